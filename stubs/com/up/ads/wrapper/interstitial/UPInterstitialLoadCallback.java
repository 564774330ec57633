// Stand-in for the ad network's SDK, which cannot be had here: the callbacks the app implements.
package com.up.ads.wrapper.interstitial;

public interface UPInterstitialLoadCallback {
    void onLoadFailed(String placement);

    void onLoadSuccessed(String placement);
}
