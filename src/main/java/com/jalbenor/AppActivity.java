/*
 * Connects the game engine's native calls to Android services: Google Play Games sign-in with
 * leaderboards and achievements, banner, interstitial and rewarded-video ads, in-app billing
 * through PayHelper, Facebook sharing, and event tracking sent to four analytics SDKs, with
 * outcomes reported back as named messages. Init builds the sign-in client, billing helper, ad
 * objects and banner containers that the other methods dereference, so it has to run before them,
 * including before the silent sign-in in onResume. Interstitial and rewarded ads share one scheme:
 * a ready flag, a loading flag and a retry timer decide whether a load request starts now, waits
 * or is dropped; a failed load retries after 5000 ms, a shown ad clears its ready flag, and a
 * closed one starts the next load. Sign-in results rebuild or clear the leaderboard and
 * achievement clients, which each score, achievement and UI call checks before use.
 */
package com.jalbenor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.appsflyer.AppsFlyerLib;
import com.bellebex.PayHelper;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.flurry.android.FlurryAgent;
import com.game.plugin.protocol;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.melvodor.shoot.sniper.gun.www.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.up.ads.UPAdsSdk;
import com.up.ads.UPBannerAd;
import com.up.ads.UPInterstitialAd;
import com.up.ads.UPRewardVideoAd;
import com.up.ads.wrapper.banner.UPBannerAdListener;
import com.up.ads.wrapper.interstitial.UPInterstitialAdListener;
import com.up.ads.wrapper.interstitial.UPInterstitialLoadCallback;
import com.up.ads.wrapper.video.UPRewardVideoAdListener;
import com.up.ads.wrapper.video.UPRewardVideoLoadCallback;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import utils.gamebox.req.ProtocolBase;

public class AppActivity extends BaseActivity
        implements UPRewardVideoAdListener, UPRewardVideoLoadCallback {
    final static String TAG = "loongcheerAppActivity";
    /**
     * Request codes for startActivityForResult; onActivityResult handles only RC_SIGN_IN itself
     * and passes the two UI codes on to the base class.
     */
    final static int RC_SIGN_IN = 9001;
    final static int RC_ACHIEVEMENT_UI = 9003;
    final static int RC_LEADERBOARD_UI = 9004;

    /**
     * Receives every activity result in onActivityResult, so share dialogs registered with it can
     * report success, cancel or error.
     */
    CallbackManager callbackManager;
    AppEventsLogger logger;

    private UPBannerAd mBannerAd;
    private UPInterstitialAd mInterstitialAd;
    private UPRewardVideoAd rewardedVideoAd;

    /**
     * The Load flags mean an ad is ready to show, the Loading flags below mean a load request is
     * in flight; together they gate the load methods so a request made while one is pending or
     * ready is dropped.
     */
    boolean isInterstitialAdLoad = false;
    boolean isRewardVideoLoad = false;

    boolean isInterstitialAdLoading = false;
    boolean isRewardVideoLoading = false;

    private FrameLayout mTopBannerContainer;
    private FrameLayout mBottomBannerContainer;
    /**
     * Anchor of the banner last displayed, written in the banner's onDisplayed and read by the
     * runnable it posts to pick the container.
     */
    Boolean mIsTopBanner = false;

    GoogleSignInClient mGoogleSignInClient = null;
    LeaderboardsClient mLeaderboardsClient = null;
    AchievementsClient mAchievementsClient = null;

    /**
     * One-shot delay timers for load retries; a non-null timer marks a pending delayed load, which
     * a non-reload request leaves in place and a reload request cancels.
     */
    private Timer mInterstitialLoadTimer, mRewardVideoLoadTimer;
    /**
     * Stays null until Init, and RequestBuy and SyncNetIapProducts do nothing while it is null.
     */
    private PayHelper mHelper = null;

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are forwarded to the Umeng and ad SDKs in step with the activity
        // lifecycle.
        MobclickAgent.onPause(this);
        UPAdsSdk.onApplicationPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Silent sign-in on every resume rebuilds or clears the Games clients, so a sign-out made
        // while the activity was paused is picked up here; it needs the client created in Init.
        signInSilently();
        MobclickAgent.onResume(this);
        UPAdsSdk.onApplicationResume();
    }

    @Override
    protected void Init() {
        // DEFAULT_GAMES_SIGN_IN requests the Games sign-in that the leaderboard and achievement
        // clients are built from.
        mGoogleSignInClient = GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).build());
        // Pay
        mHelper = new PayHelper();
        // The billing helper gets the Play public key from the manifest metadata read by
        // GetMetaString.
        mHelper.init(this, GetMetaString("base64PublicKey"));
        // AppsFlyer
        AppsFlyerLib.getInstance().init(GetMetaString("AF_DEV_KEY"), null, getApplicationContext());
        // IMEI and Android ID collection are switched off before startTracking, so the settings
        // are in place when tracking begins.
        AppsFlyerLib.getInstance().setCollectIMEI(false);
        AppsFlyerLib.getInstance().setCollectAndroidID(false);
        AppsFlyerLib.getInstance().startTracking(getApplication());
        // UM
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        // FB
        AppEventsLogger.activateApp(getApplication());
        logger = AppEventsLogger.newLogger(this);
        callbackManager = CallbackManager.Factory.create();
        // Flurry
        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .withCaptureUncaughtExceptions(true)
                .withContinueSessionMillis(10000)
                .withLogLevel(Log.VERBOSE)
                .build(this, GetMetaString("flurryKey"));

        UPAdsSdk.init(this, UPAdsSdk.UPAdsGlobalZone.UPAdsGlobalZoneForeign);

        // Rewarded video uses the SDK's shared instance with this activity as both display
        // listener and load callback, and its first load starts right away.
        rewardedVideoAd = UPRewardVideoAd.getInstance(this);
        rewardedVideoAd.setUpVideoAdListener(this);
        this.loadRewardedVideoAd(0, true);

        // The interstitial's placement id comes from manifest metadata; its listener reports
        // click, show and close to the game by message name.
        mInterstitialAd = new UPInterstitialAd(this, GetMetaString("UPLTV_VIDEO_INTERSTITIAL"));
        mInterstitialAd.setUpInterstitialAdListener(new UPInterstitialAdListener() {
            @Override
            public void onClicked() {
                Log.d(TAG, "mInterstitialAd onAdClicked");
                SendMessageToUnity("callback_didClickAdWithTag", "");
            }

            @Override
            public void onClosed() {
                Log.d(TAG, "mInterstitialAd onAdClosed");
                SendMessageToUnity("callback_didHideAdWithTag", "");
                // Closing starts the next load at once, since the ready flag was already cleared
                // when the ad was displayed.
                InterstitialAdLoad(0, true);
            }

            @Override
            public void onDisplayed() {
                Log.d(TAG, "mInterstitialAd onAdOpened");
                SendMessageToUnity("callback_didShowAdWithTag", "");
                // Clearing the ready flag on display makes the next show request start a new load
                // instead of showing the spent ad.
                isInterstitialAdLoad = false;
            }
        });

        InterstitialAdLoad(0,true);

        // The null check keeps a repeated Init from inflating and adding a second banner layout;
        // the layout is overlaid on the existing content by addContentView, and both containers
        // are looked up from it.
        if (mTopBannerContainer == null) {
            RelativeLayout bannerView = (RelativeLayout) getLayoutInflater().inflate(R.layout.banner_layout, null);
            super.addContentView(bannerView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mTopBannerContainer = findViewById(R.id.banner_top);
            mBottomBannerContainer = findViewById(R.id.banner_bottom);
        }
    }

    // IMPLEMENTATION
    boolean isSignedIn() {
        // Reads the account cached by Google Sign-In without a network call; a non-null account
        // counts as signed in.
        boolean signedIn = GoogleSignIn.getLastSignedInAccount(this) != null;
        Log.d(TAG, "isSignedIn : " + (signedIn ? "yes" : "no"));
        return signedIn;
    }

    void signInSilently() {
        Log.d(TAG, "signInSilently()");
        // The listener is bound to this activity, so it is removed if the activity stops before
        // the task completes.
        mGoogleSignInClient.silentSignIn().addOnCompleteListener(this,
                new OnCompleteListener<GoogleSignInAccount>() {
                    @Override
                    public void onComplete(@NonNull Task<GoogleSignInAccount> task) {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "signInSilently(): success");
                            onConnected(task.getResult());
                        } else {
                            Log.d(TAG, "signInSilently(): failure", task.getException());
                            onDisconnected();
                        }
                    }
                });
    }

    void onConnected(GoogleSignInAccount googleSignInAccount) {
        Log.d(TAG, "onConnected(): connected to Google APIs");

        // Both clients are bound to the given account and replace any earlier ones; they stay
        // non-null until onDisconnected.
        mLeaderboardsClient = Games.getLeaderboardsClient(this, googleSignInAccount);
        mAchievementsClient = Games.getAchievementsClient(this, googleSignInAccount);
    }

    void onDisconnected() {
        // Nulling the clients turns the leaderboard and achievement calls into no-ops until a
        // later sign-in succeeds.
        mLeaderboardsClient = null;
        mAchievementsClient = null;
        Log.d(TAG, "onDisconnected !");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the sign-in result is handled here without calling super; getResult throws
        // ApiException when sign-in failed or was cancelled, which clears the clients.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);

            try {
                onConnected(task.getResult(ApiException.class));
            } catch (ApiException apiException) {
                onDisconnected();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
        // Runs for every request code, including RC_SIGN_IN, so Facebook share results always
        // reach callbackManager.
        callbackManager.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void Login() {
        // The result arrives in onActivityResult(RC_SIGN_IN).
        if (!isSignedIn())
            startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    @Override
    public void ShowLeaderboard() {
        // The leaderboard intent is fetched asynchronously; the UI starts only on success, and a
        // failure is just logged.
        if (isSignedIn() && mLeaderboardsClient != null) {
            mLeaderboardsClient.getAllLeaderboardsIntent()
                    .addOnSuccessListener(new OnSuccessListener<Intent>() {
                        @Override
                        public void onSuccess(Intent intent) {
                            Log.d(TAG, "ShowLeaderboard success");
                            // RC_LEADERBOARD_UI results are not handled here and fall through to
                            // super in onActivityResult.
                            startActivityForResult(intent, RC_LEADERBOARD_UI);
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    Log.d(TAG, "ShowLeaderboard failure");
                }
            });
        }
    }

    @Override
    public void ReportScoreToLeaderboard(long score, String leaderboardId) {
        // Both checks must pass: a cached account alone is not enough, because the client is only
        // built once silent or interactive sign-in completes.
        if (isSignedIn()) {
            if (mLeaderboardsClient != null) {
                // The score is submitted without waiting for a result, and nothing is reported
                // back to the game.
                mLeaderboardsClient.submitScore(leaderboardId, score);
            }
        }
    }

    @Override
    public void ShowAchievement() {
        if (isSignedIn()) {
            if (mAchievementsClient != null) {
                // Same pattern as ShowLeaderboard: fetch the intent, start it on success, log on
                // failure.
                mAchievementsClient.getAchievementsIntent()
                        .addOnSuccessListener(new OnSuccessListener<Intent>() {
                            @Override
                            public void onSuccess(Intent intent) {
                                Log.d(TAG, "ShowAchievements success");
                                startActivityForResult(intent, RC_ACHIEVEMENT_UI);
                            }
                        }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.d(TAG, "ShowAchievements failure");
                    }
                });
            }
        }
    }

    @Override
    public void ReportAchievement(long percent, String achievementId) {
        if (isSignedIn()) {
            if (mAchievementsClient != null) {
                // Unlocks the achievement with the given id without waiting for a result; nothing
                // is sent back to the game.
                mAchievementsClient.unlock(achievementId);
            }
        }
    }

    @Override
    public boolean IsLeaderboardSupported() {
        // Any Play Services status other than SUCCESS, such as missing or outdated services,
        // reports leaderboards as unsupported.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS;
    }

    @Override
    public boolean IsIapSupported() {
        return true;
    }

    @Override
    public String GetChannel(){
        return "android_googleplay";
    }

    @Override
    public void ShowBanner(boolean isTopAnchor, String placementTag) {
        // Banner work is posted to the UI thread because it touches views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Runs after any HideBanner posted before it. A banner is created only when none
                // exists. A second call with a different anchor does not move the current banner.
                if (mBannerAd == null)
                    LoadBanner(isTopAnchor);
            }
        });
    }

    @Override
    public void HideBanner() {
        // Both containers are cleared since either may hold the view, then the ad is destroyed and
        // nulled so the next ShowBanner builds a fresh one; with no banner this does nothing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mBannerAd != null) {
                    mTopBannerContainer.removeAllViews();
                    mBottomBannerContainer.removeAllViews();
                    mBannerAd.destroy();
                    mBannerAd = null;
                }
            }
        });
    }

    void LoadBanner(boolean isTopAnchor) {
        // Creates the banner for the placement id from metadata; its view is only attached when
        // the SDK reports onDisplayed.
        mBannerAd = new UPBannerAd(this, GetMetaString("UPLTV_BANNER"));
        mBannerAd.setUpBannerAdListener(new UPBannerAdListener() {
            @Override
            public void onClicked() {
                Log.i(TAG, "mBannerAd is clicked");
            }

            @Override
            public void onDisplayed() {
                // Both containers are emptied first so the view is not left in the other one, then
                // it is added to the container matching the anchor captured when LoadBanner was
                // called.
                mTopBannerContainer.removeAllViews();
                mBottomBannerContainer.removeAllViews();
                mIsTopBanner = isTopAnchor;
                // The addView is posted to the UI thread and reads mBannerAd and mIsTopBanner only
                // when the runnable runs.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mIsTopBanner)
                            mTopBannerContainer.addView(mBannerAd.getBannerView());
                        else
                            mBottomBannerContainer.addView(mBannerAd.getBannerView());
                    }
                });
            }
        });
    }

    @Override
    public void ShowStaticInterstitialAdForTag(String placementTag) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows only a ready ad; otherwise the request becomes a load, and the game gets
                // no show callback for this call.
                if (isInterstitialAdLoad) {
                    mInterstitialAd.show();
                } else {
                    StaticInterstitialAdLoad(0, true);
                }
            }
        });
    }

    @Override
    public boolean IsStaticInterstitialAdAvailableForTag(String placementTag) {
        // The answer is the flag as it is now; a load started here is asynchronous, so this call
        // returns false and a later call may return true.
        if (!isInterstitialAdLoad)
            StaticInterstitialAdLoad(0, true);
        return isInterstitialAdLoad;
    }

    void StaticInterstitialAdLoad(int delayedTime, boolean isReload){
        // Static and ordinary interstitials share one ad object and one set of flags, so this is
        // the same load.
        InterstitialAdLoad(delayedTime,isReload);
    }

    void InterstitialAdLoad(int delayedTime, boolean isReload){
        // Order of checks: a load in flight or a ready ad ends the request; a pending delayed
        // retry is kept when isReload is false and cancelled when it is true, so a request from
        // the game replaces a waiting retry with an immediate load.
        if (isInterstitialAdLoading)
            return;

        if (isInterstitialAdLoad)
            return;

        if (mInterstitialLoadTimer != null) {
            if (!isReload)
                return;
            mInterstitialLoadTimer.cancel();
            mInterstitialLoadTimer = null;
        }

        // Example: after a failure, InterstitialAdLoad(5000, false) finds no timer and schedules
        // the load 5000 ms later; if the game calls InterstitialAdLoad(0, true) at 2000 ms, that
        // timer is cancelled and the load starts at once instead.
        if (delayedTime > 0) {
            mInterstitialLoadTimer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    // The TimerTask runs on the timer's background thread, so the flag write and
                    // the SDK load are posted back to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isInterstitialAdLoading = true;
                            RealInterstitialAdLoad();
                        }
                    });
                }
            };
            mInterstitialLoadTimer.schedule(timerTask, delayedTime);
        }
        else{
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isInterstitialAdLoading = true;
                    RealInterstitialAdLoad();
                }
            });
        }
    }

    void RealInterstitialAdLoad(){
        // Both callbacks clear the loading flag; success marks the ad ready, while failure first
        // drops any timer so the following InterstitialAdLoad(5000, false) is not stopped by its
        // pending-timer check, giving a retry every five seconds until one succeeds.
        mInterstitialAd.load(new UPInterstitialLoadCallback() {
            @Override
            public void onLoadFailed(String s) {
                Log.d(TAG, "mInterstitialAd onAdFailedToLoad");
                isInterstitialAdLoad = false;
                isInterstitialAdLoading = false;
                if (mInterstitialLoadTimer != null) {
                    mInterstitialLoadTimer.cancel();
                    mInterstitialLoadTimer = null;
                }
                InterstitialAdLoad(5000, false);
            }

            @Override
            public void onLoadSuccessed(String s) {
                Log.d(TAG, "mInterstitialAd onAdLoaded");
                isInterstitialAdLoad = true;
                isInterstitialAdLoading = false;
            }
        });
    }

    @Override
    public void ShowInterstitialAdForTag(String placementTag) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same as the static variant: show when ready, otherwise start an immediate load.
                if (isInterstitialAdLoad) {
                    mInterstitialAd.show();
                } else {
                    InterstitialAdLoad(0, true);
                }
            }
        });
    }

    @Override
    public boolean IsInterstitialAdAvailableForTag(String placementTag) {
        // Returns the current flag; the load it may start cannot change this call's answer.
        if (!isInterstitialAdLoad)
            InterstitialAdLoad(0, true);
        return isInterstitialAdLoad;
    }

    @Override
    public void ShowIncentivizedAdForTag(String placementTag) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The placement passed to show comes from manifest metadata, not from
                // placementTag.
                if (isRewardVideoLoad) {
                    rewardedVideoAd.show(GetMetaString("UPLTV_REWARD_VIDEO"));
                } else {
                    loadRewardedVideoAd(0, true);
                }
            }
        });
    }

    @Override
    public boolean IsIncentivizedAdAvailableForTag(String placementTag) {
        if (!isRewardVideoLoad)
            loadRewardedVideoAd(0, true);
        return isRewardVideoLoad;
    }

    @Override
    public void onVideoAdClicked() {
        Log.d(TAG, "RewardVideo onVideoAdClicked");
        // Interstitial and rewarded-video events use the same message names, each with an empty
        // argument.
        SendMessageToUnity("callback_didClickAdWithTag", "");
    }

    @Override
    public void onVideoAdClosed() {
        Log.d(TAG, "RewardVideo onAdClose");
        SendMessageToUnity("callback_didHideAdWithTag", "");
        // Closing starts the next rewarded load at once.
        loadRewardedVideoAd(0, true);
    }

    @Override
    public void onVideoAdDisplayed() {
        SendMessageToUnity("callback_didShowAdWithTag", "");
        // Clears the ready flag so the shown video is not offered again.
        isRewardVideoLoad = false;
    }

    @Override
    public void onVideoAdReward() {
        Log.d(TAG, "RewardVideo onRewarded");
        // A finished view and an unfinished one map to callback_didCompleteAdWithTag and
        // callback_didFailToCompleteAdWithTag respectively.
        SendMessageToUnity("callback_didCompleteAdWithTag", "");
    }

    @Override
    public void onVideoAdDontReward(String message) {
        Log.d(TAG, "RewardVideo onNoRewarded");
        SendMessageToUnity("callback_didFailToCompleteAdWithTag", "");
    }

    @Override
    public void onLoadFailed() {
        // Failure clears both flags and any timer before asking for a retry, so
        // loadRewardedVideoAd(5000, false) is not dropped and a load is tried again 5000 ms later.
        isRewardVideoLoad = false;
        isRewardVideoLoading = false;
        if (mRewardVideoLoadTimer != null) {
            mRewardVideoLoadTimer.cancel();
            mRewardVideoLoadTimer = null;
        }
        loadRewardedVideoAd(5000, false);
    }

    @Override
    public void onLoadSuccessed() {
        Log.d(TAG, "RewardVideo onRewardedVideoAdLoaded");
        isRewardVideoLoad = true;
        isRewardVideoLoading = false;
        // Success also drops the timer, so the next reload request does not meet a leftover timer.
        if (mRewardVideoLoadTimer != null) {
            mRewardVideoLoadTimer.cancel();
            mRewardVideoLoadTimer = null;
        }
    }

    void loadRewardedVideoAd(int delayedTime, boolean isReload) {
        // Same gate as InterstitialAdLoad: a load in flight or a ready ad ends the call, and a
        // pending timer survives a non-reload request but is cancelled by a reload.
        if (isRewardVideoLoading)
            return;

        if (isRewardVideoLoad)
            return;

        if (mRewardVideoLoadTimer != null) {
            if (!isReload)
                return;
            mRewardVideoLoadTimer.cancel();
            mRewardVideoLoadTimer = null;
        }

        if (delayedTime > 0) {
            mRewardVideoLoadTimer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Re-checked when the delayed task runs, since the ad may have loaded
                            // in the meantime.
                            if (!isRewardVideoLoad) {
                                isRewardVideoLoading = true;
                                rewardedVideoAd.load(AppActivity.this);
                            }
                        }
                    });
                }
            };
            mRewardVideoLoadTimer.schedule(timerTask, delayedTime);
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isRewardVideoLoad) {
                        Log.d(TAG, "rewardedVideoAd load");
                        isRewardVideoLoading = true;
                        rewardedVideoAd.load(AppActivity.this);
                    }
                }
            });
        }
    }

    @Override
    public void Track(String name) {
        // Each event name goes to Flurry, Umeng, AppsFlyer and Facebook, with no parameters
        // attached.
        FlurryAgent.logEvent(name);
        MobclickAgent.onEvent(this, name);
        AppsFlyerLib.getInstance().trackEvent(this, name, null);
        logger.logEvent(name);
    }

    @Override
    public void Track(String name, String description) {
        FlurryAgent.logEvent(name);
        // Only Umeng receives description; the other three SDKs get the bare name.
        MobclickAgent.onEvent(this, name, description);
        AppsFlyerLib.getInstance().trackEvent(this, name, null);
        logger.logEvent(name);
    }

    @Override
    public void Track(String name, HashMap<String, String> data) {
        FlurryAgent.logEvent(name, data);
        MobclickAgent.onEvent(this, name, data);
        // AppsFlyer takes a Map of objects and Facebook a Bundle, so each pair is copied into
        // both; data must be non-null because its entries are iterated.
        Map<String, Object> eventValue = new HashMap<String, Object>();
        Bundle mBundle = new Bundle();
        for (Map.Entry<String, String> entry : data.entrySet()){
            eventValue.put(entry.getKey(),entry.getValue());
            mBundle.putString(entry.getKey(),entry.getValue());
        }
        AppsFlyerLib.getInstance().trackEvent(this, name, eventValue);
        logger.logEvent(name,mBundle);
    }

    @Override
    public void RequestBuy(String productId) {
        if (mHelper != null) {
            try {
                Log.d(TAG, "launchPurchaseFlow productID: " + productId);
                // Any id containing "subs" anywhere is bought as a subscription: "vip_subs_week"
                // goes as SUBS, "coins_100" as INAPP.
                if (productId.contains("subs"))
                    mHelper.pay(AppActivity.this, productId, BillingClient.SkuType.SUBS);
                else
                    mHelper.pay(AppActivity.this, productId, BillingClient.SkuType.INAPP);
            } catch (Exception e) {
                // Exceptions thrown while starting the purchase are reported to the game as a
                // failed transaction for that id; with no helper nothing is sent.
                Log.e(TAG, "RequestBuy: " + e.getMessage());
                SendMessageToUnity("callback_failedTransaction", productId);
            }
        }
    }

    @Override
    public void CheckSubscriptionStatus() {
    }

    @Override
    public void SyncNetIapProducts(String productIds) {
        if (mHelper != null) {
            mHelper.queryPurchases();

            // productIds is one string joined with "#%#", which has no regex metacharacters, so
            // "coins_100#%#vip_subs" splits into two ids; trailing empty pieces are dropped by
            // split.
            List<String> ids = Arrays.asList(productIds.split("#%#"));
            mHelper.queryAllSkuDetails(ids, new SkuDetailsResponseListener() {
                @Override
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                    Log.d(TAG, "onSkuDetailsResponse: " + billingResult.getResponseCode() + ",debugMsg: " + billingResult.getDebugMessage());
                    // Nothing is sent to the game when the response is not OK or the list is null.
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        if (skuDetailsList != null) {
                            // Each product adds four fields, each followed by the separator: id,
                            // formatted price, title, description; one product gives
                            // "coins_100#%#price#%#title#%#description#%#", so the string ends
                            // with a separator.
                            StringBuilder productsBuilder = new StringBuilder();
                            for (SkuDetails skuDetails : skuDetailsList) {
                                productsBuilder.append(skuDetails.getSku());
                                productsBuilder.append("#%#");
                                productsBuilder.append(skuDetails.getPrice());
                                productsBuilder.append("#%#");
                                productsBuilder.append(skuDetails.getTitle());
                                productsBuilder.append("#%#");
                                productsBuilder.append(skuDetails.getDescription());
                                productsBuilder.append("#%#");
                            }
                            UBridge.SendUnityMessage("callback_updateProductIdentifiers", productsBuilder.toString());
                            Log.d(TAG, "update product " + productsBuilder.toString());
                        }
                    }
                }
            });
        }
    }

    @Override
    public void FBShareImage(String hashtag, String preview_img) {
        // preview_img is a local file path, turned into a file Uri for the photo.
        Uri imgUri = Uri.fromFile(new File(preview_img));
        SharePhoto photo = new SharePhoto.Builder().setImageUrl(imgUri).build();
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .setShareHashtag(new ShareHashtag.Builder().setHashtag(hashtag).build())
                .build();
        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);

        // Results for this callback arrive through callbackManager, which onActivityResult feeds;
        // the codes sent to the game are 1 for success, 2 for error and 3 for cancel.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                SendMessageToUnity("callback_fbShareResult", "1");
            }

            @Override
            public void onCancel() {
                SendMessageToUnity("callback_fbShareResult", "3");
            }

            @Override
            public void onError(FacebookException error) {
                SendMessageToUnity("callback_fbShareResult", "2");
            }
        });
    }

    @Override
    public void FBShareText(String caption, String hashtag) {
        // The shared link is the app_rate_url string resource with caption as the quote; result
        // codes match FBShareImage.
        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(getString(R.string.app_rate_url)))
                .setShareHashtag(new ShareHashtag.Builder().setHashtag(hashtag).build())
                .setQuote(caption)
                .build();

        ShareDialog shareDialog = new ShareDialog(this);
        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                SendMessageToUnity("callback_fbShareResult", "1");
            }

            @Override
            public void onCancel() {
                SendMessageToUnity("callback_fbShareResult", "3");
            }

            @Override
            public void onError(FacebookException error) {
                SendMessageToUnity("callback_fbShareResult", "2");
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        protocol.r(this);
        // super.onCreate runs after the protocol call, and super.onStart after postRequest, so
        // both calls come before the base-class lifecycle work.
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void onStart() {
        ProtocolBase.postRequest(this);
        super.onStart();
    }
}
