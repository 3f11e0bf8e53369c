/*
 * Turns an incoming push Intent into an Android system notification, all in one pass that the
 * constructor runs. prepare first reads display settings from the controller's data registry:
 * priority, visibility, color and the small icon name. It then resolves the icons from app
 * resources and fills the text fields, either from a remote payload or from a local push's JSON
 * style properties. Finally it configures a Notification.Builder. getNotification reads that
 * builder, so it only works after prepare has reached the builder step.
 */
package io.selvedex.sdk.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.os.Build;

import io.selvedex.sdk.advertising.AdvertisingIdCache;
import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.image.BitmapLoader;
import io.selvedex.sdk.payload.NotificationPayload;
import io.selvedex.sdk.y.PushUtils;
import io.selvedex.sdk.preference.PreferenceKey;
import io.selvedex.sdk.stream.UriScheme;
import io.selvedex.sdk.ui.push.models.BigPictureNotification;
import io.selvedex.sdk.ui.push.models.BigTextNotification;
import io.selvedex.sdk.utils.CommonUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationBuilder {

	/**
	 * The text fields below are filled by prepare from whichever source matches the Intent action;
	 * PushUtils.fromHtml is applied only when they are set on the builder.
	 */
	public String bigContentTitle;
	public String contentText;
	public int notificationId;
	public String summaryText;
	public String title;

	public final Context context;
	public final AdvertisingIdCache pushInfo;
	public final Intent intent;
	public int smallIcon;
	public Bitmap largeIcon;
	public Bitmap bigPicture;
	public String bigText;
	/**
	 * Stays null when prepare returns early for an unmatched action or style.
	 */
	public Notification.Builder builder;
	public int priority;
	/**
	 * Overwritten by prepare, which uses -1 when no registry value can be read.
	 */
	public int brandColor = 0;
	public int visibility;
	public boolean vibrateEnabled = true;
	public boolean soundEnabled = true;

	/**
	 * All work happens inside the constructor, so the fields are final only once construction
	 * returns.
	 */
	public PushNotificationBuilder(Context context, Intent intent, AdvertisingIdCache pushInfo) {

		this.context = context;
		this.intent = intent;
		this.pushInfo = pushInfo;
		prepare();
	}

	public final void prepare() {
		int priority = 0;
		// Each registry read is guarded by the core check and a catch, so a controller that is not
		// started leaves the default value in place.
		if (pushInfo.controller.core != null) {
			try {
				priority = (int) pushInfo.controller.getDataRegistry().getLong(PreferenceKey.LONG_PUSH_DB_PRIORITY, 0);
			} catch (Exception e) {
				AbxLog.d("getDataRegistry is called before controller.startcontroller. Error: " + e.toString(), true);
			}
		}
		this.priority = priority;

		int visibility = 0;
		if (pushInfo.controller.core != null) {

			try {
				visibility = (int) pushInfo.controller.getDataRegistry().getLong(PreferenceKey.LONG_PUSH_DB_VISIBILITY, 0);
			} catch (Exception e) {
				AbxLog.d("getDataRegistry is called before controller.startcontroller. Error: " + e.toString(), true);
			}

		}

		this.visibility = visibility;

		// With the default of -1, isNonZero passes and setColor(-1) is applied; only a stored 0
		// skips the color.
		int brandColor = -1;
		if (pushInfo.controller.core != null) {
			try {
				brandColor = (int) pushInfo.controller.getDataRegistry().getLong(PreferenceKey.LONG_PUSH_DB_ARGB, -1);
			} catch (Exception e) {
				AbxLog.d("getDataRegistry is called before controller.startcontroller. Error: " + e.toString(), true);
			}
		}

		this.brandColor = brandColor;

		int appIcon = getAppIcon();

		String smallIconName = "";
		if (pushInfo.controller.core != null) {

			try {
				smallIconName = pushInfo.controller.getDataRegistry().getString(PreferenceKey.STRING_PUSH_DB_SMALL_ICON_NAME, null);
				if (smallIconName == null) {
					smallIconName = "";
					AbxLog.d("ERROR :: can't get small_icon_value", true);
				}
			} catch (Exception e) {
				AbxLog.d("getDataRegistry is called before controller.startcontroller. Error: " + e.toString(), true);
			}

		}

		// Resources.getIdentifier returns 0 for an unknown name, so the `<= 0` test below falls
		// back to the launcher icon.
		if (CommonUtils.isNullOrEmpty(smallIconName)) {
			smallIcon = appIcon;
			AbxLog.d("A default small icon is set", false);
		} else {
			smallIcon = context.getResources().getIdentifier(smallIconName, "drawable", context.getPackageName());
			if (smallIcon <= 0) {
				smallIcon = getAppIcon();
				AbxLog.d("A default small icon is set", false);
			}
		}

		Bitmap largeIcon = null;
		String iconFilename = pushInfo.getIconFileName();
		if (!CommonUtils.isNullOrEmpty(iconFilename)) {
			String filename = pushInfo.getIconFileName();
			// Only the last extension is removed, so "icon.png" becomes "icon" and "a.b.png"
			// becomes "a.b", matching how drawable resources are named.
			if (filename.contains(".")) {
				String filenameRemoveExtension = filename.substring(0, filename.lastIndexOf("."));
				AbxLog.d("getImageResource file name: " + filename + " --> " + filenameRemoveExtension, true);
				filename = filenameRemoveExtension;
			}
			int resourceId = context.getResources().getIdentifier(filename, UriScheme.DRAWABLE.resourceType, context.getPackageName());
			BitmapLoader bitmapLoader = new BitmapLoader(context);
			Bitmap bitmap = null;
			try {
				final String resourceIdString = String.valueOf(resourceId);
				// The resource id is turned into a drawable URI and decoded at a 256x256 target;
				// on IOException the large icon stays null.
				bitmap = bitmapLoader.loadBitmap(UriScheme.DRAWABLE.uriPrefix + resourceIdString, 256, 256);
			} catch (IOException e) {
				AbxLog.e(e, true);
			}
			largeIcon = bitmap;
			AbxLog.d("large icon name : " + iconFilename, false);
		}

		this.largeIcon = largeIcon;

		String action = intent.getAction();
		// Remote pushes take their fields from NotificationPayload, which also supplies the
		// per-message vibrate and sound flags.
		if ("com.google.android.c2dm.intent.RECEIVE".equals(action) || "com.google.android.fcm.intent.RECEIVE".equals(action)) {
			NotificationPayload payload = new NotificationPayload(context, intent.getExtras());
			notificationId = payload.notificationId;
			vibrateEnabled = payload.genVibe;
			soundEnabled = payload.genSound;

			title = payload.title;
			contentText = payload.body;

			bigContentTitle = payload.bigTextTitle;
			bigText = payload.bigTextBody;
			summaryText = payload.summaryText;

			String largeLcon = payload.largeIconUrl;
			if (!CommonUtils.isNullOrEmpty(largeLcon)) {
				BitmapLoader loader = new BitmapLoader(context);
				try {
					// A successful download replaces the resource-based large icon; on IOException
					// the icon resolved earlier is kept.
					this.largeIcon = loader.loadBitmap(largeLcon, 256, 256);
				} catch (IOException e) {
					AbxLog.e(e, true);
				}
			}
		} else if ("com.igaworks.v2.core.pushServiceImplement.CLIENT_PUSH_RECEIVE".equals(action)) {
			// For local pushes the "style" extra selects which JSON extra holds the properties.
			String bigPushStyle = intent.getExtras().getString("style");
			if (CommonUtils.isNullOrEmpty(bigPushStyle)) {
				AbxLog.d("style is empty", false);
				return;
			}

			if ("BIG_TEXT_STYLE".equals(bigPushStyle)) {
				String bigTextProperties = intent.getExtras().getString("bigPushProperties");
				if (CommonUtils.isNullOrEmpty(bigTextProperties)) {
					AbxLog.w("ERROR :: notification properties is empty", false);
				} else {
					BigTextNotification notification = new BigTextNotification();
					try {
						// If parsing fails, the empty notification object is kept, so the getters
						// below read its unset values.
						notification = notification.setFromJSONObject(new JSONObject(bigTextProperties));
					} catch (JSONException e1) {
						AbxLog.e("ERROR :: bigTextPushProperties parsing is failed", false);
					}

					title = notification.getTitle();
					if (CommonUtils.isNullOrEmpty(title)) {
						title = PushUtils.getAppName(this.context);
					}
					contentText = notification.getContentText();
					summaryText = notification.getSummaryText();
					bigContentTitle = notification.getBigContentTitle();
					bigText = notification.getBigText();
					notificationId = notification.getEventId();
					// Local pushes always enable both vibration and sound, unlike remote ones.
					vibrateEnabled = soundEnabled = true;
				}
			} else if ("BIG_PICTURE_STYLE".equals(bigPushStyle)) {
				String bigPictureProperties = intent.getExtras().getString("bigPictureProperties");
				if (CommonUtils.isNullOrEmpty(bigPictureProperties)) {
					AbxLog.w("ERROR :: notification properties is empty", false);
				} else {
					BigPictureNotification notification = new BigPictureNotification();
					try {
						notification = notification.setFromJSONObject(new JSONObject(bigPictureProperties));
					} catch (JSONException e1) {
						AbxLog.e("ERROR :: bigPicturePushProperties parsing is failed", false);
					}

					title = notification.getTitle();
					if (CommonUtils.isNullOrEmpty(title)) {
						title = PushUtils.getAppName(this.context);
					}
					contentText = notification.getContentText();
					bigContentTitle = notification.getBigContentTitle();
					summaryText = notification.getSummaryText();
					if (!CommonUtils.notNull(bigPicture)) {
						bigText = notification.getSummaryText();
					}
					notificationId = notification.getEventId();
					vibrateEnabled = soundEnabled = true;
				}
			} else {
				AbxLog.d("Doesn't match with local notification style", false);
				return;
			}
		} else {
			AbxLog.d("Doesn't match with notification style", false);
			return;
		}

		// Below API 26 this channel-less builder is the one used.
		this.builder = new Notification.Builder(context);

		// Without the push channel only title, text and icons are applied
		boolean channelAvailable = true;
		// From API 26 a notification needs an existing channel, so the builder is recreated with
		// the channel id only when that channel is registered.
		if (Build.VERSION.SDK_INT >= 26) {
			if (hasNotificationChannel()) {
				this.builder = new Notification.Builder(context, "com.igaworks.v2.core.pushservice");
			} else {
				AbxLog.e("notificationChannel is not exist. channel name: com.igaworks.v2.core.pushservice", false);
				channelAvailable = false;
			}
		}

		// Without a channel, priority, color, sound, vibration and the tap action are not set; the
		// title, text and icons after this block are still applied.
		if (channelAvailable) {
			builder.setPriority(priority);
			builder.setVisibility(visibility);

			if (isNonZero(brandColor)) {
				builder.setColor(brandColor);
				AbxLog.d("Use custom brand color. Color : " + brandColor, false);
			}
			builder.setAutoCancel(true);

			if (this.soundEnabled) {
				builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			}

			if (this.vibrateEnabled) {
				builder.setDefaults(Notification.DEFAULT_VIBRATE);
			}

			builder.setShowWhen(true);

			Notification.Builder builder = this.builder;

			// The launcher intent carries all push extras back to the app's main activity, and its
			// action is set so the app can tell a local tap from a remote one.
			Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());

			launchIntent.putExtras(intent.getExtras());
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			String launchAction = intent.getAction();

			if ("com.igaworks.v2.core.pushServiceImplement.CLIENT_PUSH_RECEIVE".equals(launchAction)) {
				launchIntent.setAction("com.igaworks.v2.core.pushServiceImplement.LOCAL_PUSH_OPEN_CLICKED");
			} else if ("com.google.android.c2dm.intent.RECEIVE".equals(launchAction) || "com.google.android.fcm.intent.RECEIVE".equals(launchAction)) {
				launchIntent.setAction("com.igaworks.v2.core.pushServiceImplement.REMOTE_PUSH_OPEN_CLICKED");
			}

			// The notificationId is used as the request code, so notifications with different ids
			// get separate PendingIntents instead of sharing one.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, launchIntent, PushUtils.getPendingIntentFlags(context));
			builder.setContentIntent(pendingIntent);
		}
		// This `builder` is the field, because the local copy declared inside the block is out of
		// scope here.
		builder.setContentTitle(PushUtils.fromHtml(title));
		builder.setContentText(PushUtils.fromHtml(contentText));
		builder.setSmallIcon(smallIcon);
		if (this.largeIcon != null) {
			builder.setLargeIcon(this.largeIcon);
		}
	}

	/**
	 * Throws if prepare returned before creating the builder.
	 */
	public final Notification getNotification() {
		return builder.getNotification();
	}

	/**
	 * Below API 26 channels do not exist, so the check reports true.
	 */
	public final boolean hasNotificationChannel() {
		if (Build.VERSION.SDK_INT < 26) {
			return true;
		}

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		return manager.getNotificationChannel("com.igaworks.v2.core.pushservice") != null;
	}

	/**
	 * Resolves the package through the launcher intent's component and returns its application
	 * icon id, or -1 when the package lookup fails.
	 */
	public final int getAppIcon() {
		String pkg = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()).getComponent().getPackageName();
		int resource = -1;

		PackageManager pm = context.getPackageManager();
		ApplicationInfo appg;
		try {
			appg = pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
			pm.getResourcesForApplication(appg);
			resource = appg.icon;
		} catch (PackageManager.NameNotFoundException e) {
			AbxLog.e(e, true);
		}

		return resource;
	}

	/**
	 * Only the value 0 is treated as "no color"; negative ARGB values such as -1 count as set.
	 */
	public static boolean isNonZero(int color) {
		return color != 0;
	}
}
