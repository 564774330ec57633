// Stand-in for the ad network's interstitial: see UPAdsSdk for how loads and shows go.
package com.up.ads;

import android.app.Activity;
import android.util.Log;

import com.up.ads.wrapper.interstitial.UPInterstitialAdListener;
import com.up.ads.wrapper.interstitial.UPInterstitialLoadCallback;

public class UPInterstitialAd {
    private final String mPlacement;
    private UPInterstitialAdListener mListener;
    private boolean mLoaded;

    public UPInterstitialAd(Activity activity, String placement) {
        mPlacement = placement;
    }

    public void setUpInterstitialAdListener(UPInterstitialAdListener listener) {
        mListener = listener;
    }

    public void load(UPInterstitialLoadCallback callback) {
        Log.i(UPAdsSdk.TAG, "interstitial load " + mPlacement);
        mLoaded = !UPAdsSdk.loadFails();
        if (mLoaded) {
            callback.onLoadSuccessed(mPlacement);
        } else {
            callback.onLoadFailed(mPlacement);
        }
    }

    public void show() {
        if (!mLoaded) return;
        mLoaded = false;
        mListener.onDisplayed();
        if (UPAdsSdk.showClicked()) mListener.onClicked();
        mListener.onClosed();
    }
}
