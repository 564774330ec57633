// Stand-in for the ad network's banner: a plain solid placeholder with the word AD, displayed as
// soon as a listener is set.
package com.up.ads;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.up.ads.wrapper.banner.UPBannerAdListener;

public class UPBannerAd {
    private final TextView mView;
    private final String mPlacement;

    public UPBannerAd(Activity activity, String placement) {
        mPlacement = placement;
        mView = new TextView(activity);
        mView.setText("AD");
        mView.setGravity(Gravity.CENTER);
        mView.setTextColor(Color.BLACK);
        mView.setBackgroundColor(Color.YELLOW);
        mView.setMinHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
    }

    public void setUpBannerAdListener(UPBannerAdListener listener) {
        Log.i(UPAdsSdk.TAG, "banner displayed " + mPlacement);
        listener.onDisplayed();
    }

    public View getBannerView() {
        return mView;
    }

    public void destroy() {
        Log.i(UPAdsSdk.TAG, "banner destroyed " + mPlacement);
    }
}
