/*
 * Abstract Unity host activity that bundles platform services for a Unity game. Ad, tracking and
 * channel hooks are left abstract for subclasses, while quitting, rating, sharing, email,
 * meta-data lookup, a persistent device id and haptics are implemented here. Most store, login,
 * leaderboard and analytics hooks are empty defaults or return false. Results go back to Unity
 * through SendMessageToUnity. onCreate sets up the Unity player, then UBridge, then calls the
 * subclass's Init.
 */
package com.jalbenor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import androidx.core.content.FileProvider;

import com.melvodor.shoot.sniper.gun.www.R;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

public abstract class BaseActivity extends UnityPlayerActivity
{
    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Order matters: the superclass sets up the Unity player before UBridge.Start receives
		// this activity, and the subclass's Init runs last.
		super.onCreate(savedInstanceState);
		UBridge.Start(this);

		Init();
	}
	
	/**
	 * Called once from onCreate, after UBridge.Start; subclasses do their own setup here.
	 */
	protected abstract void Init();
	
	public abstract void ShowBanner(boolean isInsetsTop, String tag);
	public abstract void HideBanner();
	
	public abstract boolean IsStaticInterstitialAdAvailableForTag(String tag);
	public abstract boolean IsInterstitialAdAvailableForTag(String tag);
	public abstract boolean IsIncentivizedAdAvailableForTag(String tag);

	public abstract void ShowStaticInterstitialAdForTag(String tag);
	public abstract void ShowInterstitialAdForTag(String tag);
	public abstract void ShowIncentivizedAdForTag(String tag);
	
	/**
	 * The Umeng, IAP, login, leaderboard and event hooks below do nothing or report unsupported
	 * until a subclass overrides them.
	 */
	public void UmengSetUserLevel(int level)
	{
	}
	
	public void UmengLevelStart(String levelId)
	{
	}
	
	public void UmengLevelFinish(String levelId)
	{
	}
	
	public void UmengLevelFail(String levelId)
	{
	}
	
	public boolean IsIapSupported()
	{
		return false;
	}
	
	public void SyncNetIapProducts(String sku_ids)
	{
	}

	public void CheckSubscriptionStatus()
	{
	}

	/**
	 * By default no purchase happens: the product id is sent straight back to Unity's
	 * callback_completeTransaction, so Unity sees every request as completed.
	 */
	public void RequestBuy(String productId)
	{
		// 应该由平台相关的代码,调用该接口购买产品.
		SendMessageToUnity("callback_completeTransaction", productId);
	}

	public void QuitApp()
	{
		// Only the positive button gets a listener; the negative button, with a null listener,
		// just dismisses the dialog. Confirming calls finish(), which closes this activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.mt_title_message));
		builder.setMessage(getString(R.string.mt_title_quit));
		builder.setNegativeButton(getString(R.string.mt_title_cancel), null);
		builder.setPositiveButton(getString(R.string.mt_title_confirm), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				if (which == DialogInterface.BUTTON_POSITIVE)
				{
					finish();
				}
			}
		});
		builder.show();
	}

	// 评分.
	public void RateByUrl()
	{
		// The target comes from the app_rate_url string resource; startActivity throws
		// ActivityNotFoundException if no installed app can view it.
		Uri uri = Uri.parse(getString(R.string.app_rate_url));
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}

	public void Login()
	{
	}

	public boolean IsLeaderboardSupported()
	{
		return false;
	}

	public void ShowLeaderboard()
	{
	}

	public void ShowAchievement()
	{
	}

	public void ReportScoreToLeaderboard(long score, String leaderboard_id)
	{
	}

	public void ReportAchievement(long score, String achievement_id)
	{
	}
	
	public void ReYunTrackEvent(String eventName)
	{
	}

	// 分享图片.
	public void Share(String localFilePath)
	{
		Intent intent =new Intent();
		intent.setAction(Intent.ACTION_SEND);
		Uri uri;
		if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// Gives the chosen app temporary read access to the content URI.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			uri = FileProvider.getUriForFile(this, "com.melvodor.shoot.sniper.gun.www.fileprovider", new File(localFilePath));
		} else {
			uri = Uri.fromFile(new File(localFilePath));
		}

		intent.putExtra(Intent.EXTRA_STREAM, uri);
		intent.setType("image/*");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(intent, getString(R.string.mt_title_share)));
	}

	// 分享文字.
	public void FBShareText(String caption, String hashtag)
	{
	}

	// 分享图片.
	public void FBShareImage(String hashtag, String preview_img)
	{
	}

	// 发邮件.
	public void SendEmail(String subject, String receiver, String content)
	{
		// EXTRA_EMAIL must be a String array, hence the one-element array. With text/plain, apps
		// other than mail clients can also appear in the chooser.
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { receiver });
		intent.putExtra(Intent.EXTRA_TEXT, content);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.setType("text/plain");
		startActivity(Intent.createChooser(intent, getString(R.string.mt_title_mail)));
	}

	// 获取渠道.
	public abstract String GetChannel();
	
	// 获取Meta-data.
	public String GetMetaString(String key)
	{
		try {
			// Returns the value's string form, so an integer meta-data value of 3 gives "3". An
			// absent key gives an empty string. Any exception gives "not found!", for example when
			// the app has no meta-data and metaData is null.
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			Object obj = appInfo.metaData.get(key);
			return obj != null ? obj.toString() : "";
		}
		catch (Exception e) {
			return "not found!";
		}
	}

	// Send Message To Unity.
	public void SendMessageToUnity(String method, String msg)
	{
		// UnitySendMessage calls the named method, with msg as its one string argument, on the
		// Unity GameObject called __mtapplication__.
		final String cls = "__mtapplication__";
		UnityPlayer.UnitySendMessage(cls, method, msg);
	}
	
	// 统计事件.
	public abstract void Track(String eventId);
	public abstract void Track(String eventId, String label);
	public abstract void Track(String eventId, HashMap<String, String> params);

	/**
	 * Cached id; null until GetUDID first runs.
	 */
	String identity = null;
	public String GetUDID()
	{
		// Preferences are read only on the first call for this activity instance. A random UUID is
		// created and stored under _mtudid_ only when none was saved, so the id stays the same
		// across launches until app data is cleared. apply() writes in the background, so the id
		// is returned before it reaches disk.
		if (identity == null)
		{
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
			identity = prefs.getString("_mtudid_", null);
			if (identity == null)
			{
				identity = UUID.randomUUID().toString();
				SharedPreferences.Editor editor = prefs.edit();
				editor.putString("_mtudid_", identity);
				editor.apply();
			}
		}
		return identity;
	}
	
	public void TapticImpact(int style)
	{
		int vibrateAmplitude = VibrationEffect.DEFAULT_AMPLITUDE;
		switch (style) {
			case 0: vibrateAmplitude = 50; break;
			case 1: vibrateAmplitude = 150; break;
			case 2: vibrateAmplitude = 255; break;
		}
		Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
		// Devices without a vibrator return here, before any vibrate call.
		if (!vibrator.hasVibrator()) return;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Pulses always last 20 ms and the style only sets the strength (0 → 50, 1 → 150, 2 →
			// 255). Any other style leaves VibrationEffect.DEFAULT_AMPLITUDE. Before API 26 the
			// strength is ignored.
			vibrator.vibrate(VibrationEffect.createOneShot(20, vibrateAmplitude));
		} else {
			vibrator.vibrate(20);
		}
	}
}
