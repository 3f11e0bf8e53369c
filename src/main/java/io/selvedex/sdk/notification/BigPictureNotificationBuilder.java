/*
 * Extends the push notification builder so the expanded notification shows a large image, with the
 * big title falling back to the regular title and an optional summary line.
 */
package io.selvedex.sdk.notification;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import io.selvedex.sdk.advertising.AdvertisingIdCache;
import io.selvedex.sdk.y.PushUtils;
import io.selvedex.sdk.utils.CommonUtils;

public final class BigPictureNotificationBuilder extends PushNotificationBuilder {
	
	public BigPictureNotificationBuilder(Context context, Intent intent, AdvertisingIdCache pushInfo, Bitmap bigPicture) {
		super(context, intent, pushInfo);
		
		// Assigned before the style is applied, since the style reads this field.
		this.bigPicture = bigPicture;
		applyBigPictureStyle();
	}
	
	public final void applyBigPictureStyle() {
		Notification.BigPictureStyle style = new Notification.BigPictureStyle();
		style.setBigContentTitle(PushUtils.fromHtml(bigContentTitle));
		// An empty or missing big title is replaced by the normal title.
		if(CommonUtils.isNullOrEmpty(bigContentTitle)) {
			style.setBigContentTitle(PushUtils.fromHtml(title));
		}
		
		if(!CommonUtils.isNullOrEmpty(summaryText)) {
			style.setSummaryText(PushUtils.fromHtml(summaryText));
		}
		style.bigPicture(bigPicture);
		builder.setStyle(style);
	}
}
