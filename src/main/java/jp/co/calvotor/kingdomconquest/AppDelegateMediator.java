/*
 * Acts as a static bridge that exposes device, memory, clipboard, orientation, browser, status-bar
 * and timer operations to its callers. Most methods reach the current activity through
 * KCApplication.getContext(), and several cast it to KCRootActivity or Activity, so that context
 * must be the root activity. Missing values come back as empty or placeholder strings rather than
 * null, except for the clipboard reads. The handler must be created with createHandler before
 * setStatusBarHidden and setTimer will do anything. The ad-counter and analytics entry points are
 * empty.
 */
package jp.co.calvotor.kingdomconquest;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.UUID;

import jp.co.calvotor.kingdomconquest.analytics.LotarisStub;
import jp.co.calvotor.kingdomconquest.appdriver.AppDriverManager;
import jp.co.calvotor.kingdomconquest.sound.SoundPlayer;
import jp.co.calvotor.kingdomconquest.ui.UI;
import jp.co.calvotor.kingdomconquest.ui.UIProxy;
import jp.co.calvotor.kingdomconquest.utility.GoogleCheckOutBridge;

public class AppDelegateMediator extends LotarisStub {

	/**
	 * Stays null until createHandler runs, and while it is null, setStatusBarHidden and setTimer
	 * silently do nothing.
	 */
	static Handler handler = null;

	// Used by setStatusBarHidden() and getStatusBarHidden().
	static boolean statusBarHidden = false;

	/**
	 * Build.MODEL values for which isUseCustomIndicator returns false. They are matched exactly
	 * and case-sensitively.
	 */
	private static final List<String> customIndicatorExcludedModels = Arrays
			.asList("T-01C", "IS03", "**DUMMY**");
	/**
	 * Build.MODEL values for which isUseForcingRemove returns true. They are matched exactly.
	 */
	private static final List<String> forcingRemoveModels = Arrays.asList(
			"SBM104SH", "SBM107SH", "Galaxy Nexus", "Nexus S", "**DUMMY**");

	/**
	 * Empty, like the other counter and session methods below, which keep their signatures but
	 * perform no work.
	 */
	public static void startUPADCounter(Context context, String APPLI_KEY) {
		// no-op
	}

	public static void actionADCounter(String CONTENTS_CODE) {
		// no-op
	}

	// Lotaris
	public static void initLotaris(Context in_context) {
		// no-op
	}

	// Lotaris
	public static void endSessionLotaris() {
		// no-op
	}

	// Lotaris
	public static void pausedLotaris() {
		// no-op
	}

	// Lotaris
	public static void deleteLotaris() {
		// no-op
	}

	// Lotaris
	public static void postLotaris(String level, String current, String arg) {
		// no-op
	}

	// Lotaris
	public static void beginSessionLotaris() {
		// no-op
	}

	public static boolean isHdpiHigher() {
		if (KCApplication.getInstance() == null) {
			return false;
		}
		// The cast assumes the application context is the root activity.
		KCRootActivity act = (KCRootActivity) KCApplication.getContext();
		if (act == null) {
			return false;
		} else {
			DisplayMetrics metrics = new DisplayMetrics();
			act.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// Returns true only above DENSITY_HIGH (240), so a 320 dpi screen gives true and a 240
			// dpi screen gives false.
			return metrics.densityDpi > DisplayMetrics.DENSITY_HIGH;
		}
	}

	public static int getScaledStatusBarHeight() {
		KCApplication app = KCApplication.getInstance();
		int result = 0;
		if (app == null) {
			return 0;
		} else {
			// A non-positive scale is treated as 1. For example, an offset of 50 with scale 2
			// gives 25, and an offset of 25 with scale 2 truncates to 12.
			float scale = 0f < app.getScale() ? app.getScale() : 1;
			result = (int) (((KCRootActivity) KCApplication.getContext())
					.getStatusBarOffset() * (1 / scale));
		}
		return result;
	}

	public static String encodeURIComponent(String str) {
		// Only letters, digits and "_-!.~'()*" are left unencoded, so reserved characters such as
		// "/", "?", "&", "=", "%" and "#" are escaped and a space becomes %20.
		return Uri.encode(str);
	}

	public static void createHandler() {
		// Binds to the Looper of the calling thread, so this must be called on a thread that has
		// one, such as the UI thread.
		handler = new Handler();
	}

	public static String getPackageName() {
		KCApplication app = KCApplication.getInstance();
		if (app != null) {
			return app.getPackageName();
		} else {
			return "";
		}
	}

	/**
	 * Returns the version name rather than a numeric code.
	 */
	public static String getVersionCodeString() {
		KCApplication app = KCApplication.getInstance();
		if (app != null) {
			return app.getVersionName();
		} else {
			return "";
		}
	}

	public static String getModelString() {
		return android.os.Build.MODEL;
	}

	public static String getOSVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	public static boolean isAPILevel9orOver() {
		return Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD;
	}

	public static boolean isAPILevel11orOver() {
		return Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean isAPILevel14orOver() {
		return Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	/**
	 * Returns true only for API levels 11, 12 and 13.
	 */
	public static boolean isAPILevelFrom11to13Inclusive() {
		return Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB
				&& Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.HONEYCOMB_MR2;
	}

	public static boolean isAPILevel19orOver() {
		return Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT;
	}

	public static boolean isUseCustomIndicator() {
		return !customIndicatorExcludedModels.contains(Build.MODEL);
	}

	public static boolean isUseForcingRemove() {
		return forcingRemoveModels.contains(Build.MODEL);
	}

	public static String getIMEI() {
		String imei = null;
		imei = ((TelephonyManager) KCApplication.getContext()
				.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		// A null device ID becomes "" so that stringWithUUID can test for it with equals.
		if (imei == null) {
			imei = "";
		}
		return imei;
	}

	public static String getMacAddress() {
		String macAddr = null;
		macAddr = ((WifiManager) KCApplication.getContext().getSystemService(
				Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();

		if (macAddr == null) {
			macAddr = "";
		}
		return macAddr;
	}

	public static String stringWithUUID() {
		// 端末がMacID or IMEI を持っていれば、生成し、返す。
		// 持っていなければ、空文字を返す。
		String imei = getIMEI();
		// IMEI takes precedence over the MAC address. nameUUIDFromBytes builds a name-based
		// version 3 UUID, so the same identifier always yields the same string, using the platform
		// default charset for getBytes.
		UUID uuid = null;
		if (!imei.equals("")) {
			uuid = UUID.nameUUIDFromBytes(imei.getBytes());
			return uuid.toString();
		} else {
			String macID = getMacAddress();
			if (!macID.equals("")) {
				uuid = UUID.nameUUIDFromBytes(macID.getBytes());
				return uuid.toString();
			} else {
				// ID情報がないときは、空文字を返す。
				return "";
			}
		}
	}

	public static int getTotalMemory() {
		// All four memory methods report KiB truncated to int. For example, 8,388,608 bytes gives
		// 8192. If maxMemory is Long.MAX_VALUE (no limit), the division leaves low 32 bits of all
		// ones, and the cast gives -1.
		long totalMemory = Runtime.getRuntime().totalMemory() / 1024;
		return (int) totalMemory;
	}

	public static int getUsedMemory() {
		// Used memory is the allocated heap minus its free portion. It ignores any heap that has
		// not yet been claimed up to maxMemory.
		long usedMemory = (Runtime.getRuntime().totalMemory() - Runtime
				.getRuntime().freeMemory()) / 1024;
		return (int) usedMemory;
	}

	public static int getMaxMemory() {
		long maxMemory = Runtime.getRuntime().maxMemory() / 1024;
		return (int) maxMemory;
	}

	public static int getFreeMemory() {
		long freeMemory = Runtime.getRuntime().freeMemory() / 1024;
		return (int) freeMemory;
	}

	public static void setExecInvalidate(boolean flag) {
		Game.setExecInvalidateFlag(flag);
	}

	public static void setExecLobbyFlag(boolean flag) {
		Game.setExecLobbyFlag(flag);
	}

	public static boolean isLoadSEEnable() {
		return SoundPlayer.isSELoadEnable();
	}

	public static void refreshIncrementalData() {
		ZipDataLoader.reset();
	}

	public static String getAndroidID() {
		String androidID = Settings.Secure.getString(KCApplication.getContext()
				.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A null ID is replaced by the fixed text "no_androidID" so callers always get a non-null
		// string.
		if (androidID == null) {
			androidID = "no_androidID";
		}
		return androidID;
	}

	public static String getAndroidSIMID() {
		String simID = ((TelephonyManager) KCApplication.getContext()
				.getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
		if (simID == null) {
			simID = "no_sim";
		}
		return simID;
	}

	public static String getPayloadString() {
		return GoogleCheckOutBridge.getPayloadString();
	}

	public static String getDeviceLanguageString() {
		// Locale.toString gives forms such as "ja_JP" or "en_US".
		return Locale.getDefault().toString();
	}

	@SuppressWarnings("deprecation")
	private static boolean sendClipBoard_GB(String str) {
		// Returns false only when a NullPointerException is caught, for example when there is no
		// context or clipboard service.
		boolean result = false;
		try {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) KCApplication
					.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(str);
			result = true;
		} catch (NullPointerException e) {
		}
		return result;
	}

	@SuppressLint("NewApi")
	private static boolean sendClipBoard_HC(String str) {
		boolean result = false;
		try {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) KCApplication
					.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			// The copied text is used both as the clip's label and as its content.
			ClipData clip = ClipData.newPlainText(str, str);
			clipboard.setPrimaryClip(clip);
			result = true;
		} catch (NullPointerException e) {
		}
		return result;
	}

	@SuppressWarnings("deprecation")
	public static String getClipBoard_GB() {
		String text = null;
		try {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) KCApplication
					.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			// Yields null when the clipboard holds no text.
			text = (clipboard.getText() == null) ? null : clipboard.getText()
					.toString();
		} catch (NullPointerException e) {
		}
		return text;
	}

	@SuppressLint("NewApi")
	public static String getClipBoard_HC() {
		String text = null;
		try {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) KCApplication
					.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			// Returns null when there is no clip or when the clip is not plain text.
			if (!clipboard.hasPrimaryClip()) {
				return text;
			}
			ClipData clip = clipboard.getPrimaryClip();
			ClipDescription clipDesc = clip.getDescription();
			if (!clipDesc.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
				return text;
			}
			// Only the first item is read. An item without text makes getText return null, and the
			// resulting NullPointerException is caught, so the method returns null.
			ClipData.Item item = clip.getItemAt(0);
			text = item.getText().toString();
		} catch (NullPointerException e) {
		}
		return text;
	}

	// null安全
	public static void sendClipBoard(String str, boolean endflag) {
		// Uses the pre-Honeycomb text clipboard below API 11 and ClipData from API 11 onward. A
		// toast appears only when endflag is set and the copy succeeded.
		boolean result;
		if (isAPILevel11orOver() != true) {
			result = sendClipBoard_GB(str);
		} else {
			result = sendClipBoard_HC(str);
		}
		if (endflag == true && result == true) {
			// Looks up the framework string by name, where 0 means it does not exist.
			int num = Resources.getSystem().getIdentifier("text_copied",
					"string", "android");
			Context context = KCApplication.getInstance()
					.getApplicationContext();
			// Newer systems no longer have that string; the app's own copy of it is shown instead.
			if (num == 0) {
				num = R.string.text_copied;
			}
			Toast toast = Toast.makeText(context, num, Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	// null安全
	public static String getClipBoard() {
		// Returns null when the clipboard has no plain text or when an error is swallowed.
		String result;
		if (isAPILevel11orOver() != true) {
			result = getClipBoard_GB();
		} else {
			result = getClipBoard_HC();
		}
		return result;
	}

	public static int getPurchaseJsonSize() {
		return GoogleCheckOutBridge.getPurchaseJsonSize();
	}

	public static String getPurchaseJsonString() {
		return GoogleCheckOutBridge.getPurchaseJsonString();
	}

	public static void sendConsumePurchase() {
		GoogleCheckOutBridge.sendConsumePurchase();
	}

	public static void execAppDriver(String identifier) {
		AppDriverManager.startAdActivity(identifier);
	}

	public static void execInvalidate() {
		// Posts an invalidate only below API 11. On API 11 and later, this method does nothing.
		if (isAPILevel11orOver() != true) {
			((UIProxy) UI.getUIView()).getClient().getView().postInvalidate();
		}
	}

	public static void allInvFlagClear() {
		Game.allInvFlagClear();
	}

	public static String getSimCountryIso() {
		String countryISO = ((TelephonyManager) KCApplication.getContext()
				.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
		// Null and empty values both map to "no_simCountryIso".
		if (countryISO == null || countryISO.length() == 0) {
			countryISO = "no_simCountryIso";
		}
		return countryISO;
	}

	public static String getCarrierName() {
		String carrierName = ((TelephonyManager) KCApplication.getContext()
				.getSystemService(Context.TELEPHONY_SERVICE))
				.getSimOperatorName();
		// Only the empty string is mapped to "without SIM card".
		if (carrierName.equals("")) {
			carrierName = "without SIM card";
		}
		return carrierName;
	}

	public static boolean isTablet() {
		// The size bits must exceed SCREENLAYOUT_SIZE_LARGE (3), so only XLARGE (4) counts. A
		// LARGE screen returns false.
		return (KCApplication.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * 実行画面向き設定
	 * 
	 * @param orientation
	 *            画面向き (3 または 4)
	 */
	public static void setOrientation(int orientation) {
		KCApplication app = KCApplication.getInstance();
		if (app != null) {
			// A value of 4 selects landscape. Any other value, including 3, selects reverse
			// landscape on API 9 and later, and plain landscape below that, where reverse
			// landscape is not available.
			switch (orientation) {
			case 4:
				((Activity) KCApplication.getContext())
						.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				break;
			default:
				if (isAPILevel9orOver() != true) {
					((Activity) KCApplication.getContext())
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else {
					((Activity) KCApplication.getContext())
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
				}
				break;
			}
		}
	}

	/**
	 * 実行画面向き取得
	 * 
	 * @return orientation (3 または 4)
	 */
	public static int getOrientation() {
		// Defaults to 3 when there is no application. Below API 9, setOrientation(3) requests
		// landscape, so this then reports 4.
		int orientation = 3;
		KCApplication app = KCApplication.getInstance();
		if (app != null) {
			switch (((Activity) KCApplication.getContext())
					.getRequestedOrientation()) {
			case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
				orientation = 4;
				break;
			case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
				orientation = 3;
				break;
			default:
				orientation = 3;
				break;
			}
		}
		return orientation;
	}

	public static void openStandardBrowser(String url) {
		if (KCApplication.getInstance() != null) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				// Targets the stock browser component directly. If it is not installed,
				// startActivity throws and the catch falls back to openURL, which lets the system
				// choose a handler.
				intent.setClassName("com.android.browser",
						"com.android.browser.BrowserActivity");
				((KCRootActivity) KCApplication.getContext())
						.startActivity(intent);
			} catch (Exception e) {
				openURL(url);
			}
		}
	}

	// 通常遷移
	public static void openURL(String url) {
		// Does nothing when no application instance exists.
		if (KCApplication.getInstance() != null) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			((KCRootActivity) KCApplication.getContext()).startActivity(intent);
		}
	}

	public static boolean getStatusBarHidden() {
		return statusBarHidden;
	}

	/*
	 * null安全 ステータスバーを設定する。 Activity上で参照するときはgetStatusBarHidden()で
	 * 
	 * @param statusBarHidden true で隠す、false で表示。
	 * 
	 * @param animationDelay StatusBarRunnable に渡すフラグ
	 */
	public static void setStatusBarHidden(boolean statusBarHidden,
			boolean animationDelay) {
		// Acts only on a change of value, so repeated calls with the same value post nothing. The
		// flag is updated at once, so getStatusBarHidden reports the new value before the runnable
		// runs about 33 ms later.
		if (AppDelegateMediator.handler != null
				&& AppDelegateMediator.statusBarHidden != statusBarHidden) {
			AppDelegateMediator.statusBarHidden = statusBarHidden;
			AppDelegateMediator.handler
					.postDelayed(new StatusBarRunnable(animationDelay), 33);
		}
	}

	/*
	 * null安全 タイマー処理登録
	 * 
	 * @param interval インターバル
	 * 
	 * @param id　タイマーID
	 * 
	 * @param tag　タグ
	 * 
	 * @param repeat　true で繰り返し、false で１回だけ
	 */
	public static void setTimer(float interval, int id, int tag, boolean repeat) {
		// The handler is used only as a gate. The task runs on a new Timer's own background
		// thread, not on the handler's thread.
		if (AppDelegateMediator.handler != null) {
			Timer timer = new Timer();
			// Converts seconds to milliseconds. For example, 0.5 gives 500, and 0.0004 truncates
			// to 0. A negative interval makes Timer throw IllegalArgumentException.
			long interval_ = (long) (1000 * interval);
			// In repeat mode, the first run comes after one interval, and later runs follow at a
			// fixed rate.
			if (repeat)
				timer.scheduleAtFixedRate(new TimerCallTask(id, tag), interval_,
						interval_);
			else
				timer.schedule(new TimerCallTask(id, tag), interval_);
		}
	}

}
