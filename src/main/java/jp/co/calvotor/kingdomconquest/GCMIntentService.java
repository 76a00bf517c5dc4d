/*
 * Turns incoming intents carrying a "message" extra into status-bar notifications. The extra holds
 * tag-escaped text as "key:value" pairs separated by semicolons, and only the "category" and
 * "message" keys are used. A valid category, 0 to 4, selects an icon, a notification ID and a
 * PendingIntent request code. A static per-category counter supplies the number shown on the
 * notification. registerDevice and clearNotificationCounts reset those counters, and b stores the
 * string it receives in preferences.
 */
package jp.co.calvotor.kingdomconquest;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.a;

import jp.co.calvotor.kingdomconquest.preferences.Preferences;

public class GCMIntentService extends GCMBaseIntentService {

	// カテゴリ別の通知カウント
	private static int[] notificationCounts = new int[5];

	// カテゴリ別の通知アイコン
	private static final int[] categoryIcons = { R.drawable.notify_icon_0, R.drawable.notify_icon_1,
			R.drawable.notify_icon_2, R.drawable.notify_icon_3, R.drawable.notify_icon_4 };

	/**
	 * 引数はプロジェクトのIDを引数に渡す
	 */
	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}

	// カウントを0に戻す
	public static void clearNotificationCounts() {
		for (int i = 0; i < notificationCounts.length; i++) {
			// Resetting the counters makes the next notification in each category show 1 again.
			notificationCounts[i] = 0;
		}
	}

	// GCMサーバーに登録する
	public static void registerDevice(Context context) {
		clearNotificationCounts();
		a.a(context, "YOUR_GCM_SENDER_ID");
	}

	@Override
	public final void a(String errorId) {
	}

	@Override
	public final void b(String registrationId) {
		// Stores the value under the key "push_registrationId" in the app's Preferences.
		Preferences.setString("push_registrationId", registrationId);
	}

	@Override
	protected final void a(Intent intent) {
		// parse message
		String msg = intent.getStringExtra("message");
		// The "message" extra must be present, or replaceAll throws here. The tag replacements run
		// before splitting, so none of the substituted characters can act as delimiters.
		msg = msg.replaceAll("<br>|<BR>", "\n");
		msg = msg.replaceAll("<dc>|<DC>", "\"");
		msg = msg.replaceAll("<sc>|<SC>", "'");
		msg = msg.replaceAll("<cm>|<CM>", ",");
		msg = msg.replaceAll("<em>|<EM>", "―");
		// For example, "category:2;message:Hi<br>there" gives category 2 and text "Hi\nthere". A
		// later duplicate key overwrites an earlier one.
		String values[] = msg.split(";"); // セミコロンで区切る
		String text = null;
		int category = -1;
		for (String chunk : values) {
			// A value that contains ":" is cut at that colon, so "message:a:b" yields the text
			// "a".
			String set[] = chunk.split(":");
			if (set.length < 2) {
				continue;
			}
			String subject = set[0];
			String value = set[1];
			if (subject.equals("category")) {
				try {
					category = Integer.parseInt(value);
				} catch (NumberFormatException e) {
					category = -1;
				}
			} else if (subject.equals("message")) {
				text = value;
			}
		}
		// A message with no text, or with a category that is missing, non-numeric or outside 0..4,
		// is dropped without a notification.
		if (text == null || category < 0 || category >= categoryIcons.length
				|| category >= notificationCounts.length) {
			return;
		}

		Context context = getApplicationContext();

		// クリック時にメインアクティビティにインテントを投げるようにする
		Intent notificationIntent = new Intent(context, KCRootActivity.class);
		// SINGLE_TOP reuses the activity if it is already at the top instead of stacking a new
		// one. The category is the request code, so each category's notification has its own
		// one-shot intent.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context, category,
				notificationIntent, PendingIntent.FLAG_ONE_SHOT);

		Notification notification;
		NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle()
				.bigText(text);
		// The shown number is the count before this message plus one, so the third message in a
		// category shows 3.
		notification = new NotificationCompat.Builder(context)
				.setSmallIcon(categoryIcons[category]).setTicker(text)
				.setContentTitle("KingdomConquest").setContentText(text)
				.setContentIntent(contentIntent).setAutoCancel(true)
				.setNumber(notificationCounts[category] + 1)
				.setWhen(System.currentTimeMillis()).setStyle(style)
				.build();

		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// Using the category as the notification ID means a new message replaces the previous one
		// in the same category, while other categories stay visible.
		notificationManager.notify(category, notification);
		notificationCounts[category]++;
	}
}
