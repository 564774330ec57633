// Stand-in for the ad network's rewarded video: see UPAdsSdk for how loads and shows go.
package com.up.ads;

import android.app.Activity;
import android.util.Log;

import com.up.ads.wrapper.video.UPRewardVideoAdListener;
import com.up.ads.wrapper.video.UPRewardVideoLoadCallback;

public class UPRewardVideoAd {
    private static final UPRewardVideoAd INSTANCE = new UPRewardVideoAd();
    private UPRewardVideoAdListener mListener;
    private boolean mLoaded;

    public static UPRewardVideoAd getInstance(Activity activity) {
        return INSTANCE;
    }

    public void setUpVideoAdListener(UPRewardVideoAdListener listener) {
        mListener = listener;
    }

    public void load(UPRewardVideoLoadCallback callback) {
        Log.i(UPAdsSdk.TAG, "video load");
        mLoaded = !UPAdsSdk.loadFails();
        if (mLoaded) {
            callback.onLoadSuccessed();
        } else {
            callback.onLoadFailed();
        }
    }

    public void show(String placement) {
        if (!mLoaded) return;
        mLoaded = false;
        Log.i(UPAdsSdk.TAG, "video show " + placement);
        mListener.onVideoAdDisplayed();
        if (UPAdsSdk.showClicked()) mListener.onVideoAdClicked();
        if (UPAdsSdk.rewardSkipped()) {
            mListener.onVideoAdDontReward("closed before the end");
        } else {
            mListener.onVideoAdReward();
        }
        mListener.onVideoAdClosed();
    }
}
