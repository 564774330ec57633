// Stand-in for the ad network's SDK, which cannot be had here: the callbacks the app implements.
package com.up.ads.wrapper.banner;

public interface UPBannerAdListener {
    void onClicked();

    void onDisplayed();
}
