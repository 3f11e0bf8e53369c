/*
 * Receives FCM data messages and token refreshes, and turns messages into notifications, history
 * rows, server records and an optional popup screen. A message carrying "notiDispCd" takes its own
 * path: a worker thread checks the stored push-status flags, saves a history row and shows it
 * through FcmNotifier unless quiet hours apply. Other data messages are read into the instance
 * fields, images are fetched with Glide, a notification is posted and a popup activity may be
 * started. Those fields are shared by onMessageReceived, loadImages, onImagesLoaded,
 * showNotification and startPopupActivity, so they must be reset before parsing, and the two
 * display methods clear some of them afterwards. A new token is stored, then registered on a
 * worker thread whose result is applied on the main looper.
 */
package com.samsung.sec.android.prd.push;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.adobe.marketing.mobile.CampaignClassic;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.samsung.sec.android.prd.R;
import com.samsung.sec.android.prd.activity.MainActivity;
import com.samsung.sec.android.prd.data.AppConstants;

import app.history.PushHistory;

import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutionException;

import push.PushInfoRequest;
import push.PushInfoResponse;

import org.json.JSONObject;

import app.account.AdobePushManager;

import gcs.GcsApi;

import app.log.CommonUtils2;
import app.log.SecLog;
import app.log.FcmNotifier;
import app.log.SettingsManager;

/**
 * GCM Handler
 */
public class SamsungFirebaseMessagingService extends FirebaseMessagingService {

  /**
   * Decoded values of the message now being handled, filled in onMessageReceived and read later by
   * the image and display methods; any key missing from the payload leaves its field null.
   */
  private String imageUrl;
  private String largeIconUrl;
  private String popupIconUrl;
  private String popupImageUrl;
  private String title;
  private String contentText;
  private String url;
  private String messageId;
  private String deviceId;
  private String notificationYn;
  private String pushNo;
  private String popupText;

  /**
   * Filled by the blocking loads in loadImages; each stays null when its URL is empty or the load
   * fails.
   */
  private Bitmap largeIcon;
  private Bitmap subIcon;
  private Bitmap popupImage;

  /**
   * Set in loadImages right after the blocking loads, and checked in onImagesLoaded before the
   * popup activity may start.
   */
  private boolean hasPopupImage = false;

  /**
   * Push 가능 상태인지 확인한다.
   * @param curPushStatus 푸시 수신 허용 상태
   * @return 가능하면 true
   */
  private boolean isPushStatusAllowed(String curPushStatus) {
    // When nothing is saved, the default "YNN" is converted the same way as the incoming value, so
    // the two flag strings can be compared position by position.
    String saveStatus = CommonUtils2.toYnFlags(
        SettingsManager.getInstance(this).getString(AppConstants.PrefKey.SETTINGS_PUSH_STATUS.getValue(), "YNN")
    );

    String validStatus = CommonUtils2.toYnFlags(curPushStatus);
    // Positions past the shorter string are ignored, so an empty string on either side yields
    // false.
    int minLen = Math.min(saveStatus.length(), validStatus.length());
    boolean isShowPush = false;
    // True as soon as one position is 'Y' on both sides: saved "YNN" and incoming "YYN" match at
    // index 0, while saved "NYN" and incoming "YNY" share no position and give false.
    for(int i = 0; i < minLen; i++) {
      if(saveStatus.charAt(i) == 'Y' && validStatus.charAt(i) == 'Y') {
        isShowPush = true;
        break;
      }
    }
    return isShowPush;
  }

  /**
   * 에티켓 시간이 설정되어 있고 현재 시각(HHmm)이 시작~종료 시간 사이이면 false를 반환한다.
   */
  private boolean isGcsPushAllowed() {
    boolean isAllowed = true;
    // Quiet hours apply only when the flag is "Y", in any case; otherwise the method always
    // returns true.
    if (SettingsManager.getInstance(SamsungFirebaseMessagingService.this).getString(AppConstants.PREF_GCS_PUSH_ETIQYN, "N").equalsIgnoreCase("Y")) {
      // HHmm read as a number, so 09:05 becomes 905 and can be compared with the stored bounds.
      SimpleDateFormat simpl = new SimpleDateFormat("HHmm", Locale.KOREA);
      String sTime = simpl.format(new Date());
      String startTime = SettingsManager.getInstance(SamsungFirebaseMessagingService.this).getString(AppConstants.PREF_GCS_PUSH_ETIQ_START, "");
      String endTime = SettingsManager.getInstance(SamsungFirebaseMessagingService.this).getString(AppConstants.PREF_GCS_PUSH_ETIQ_END, "");
      // With either bound empty there is no window; stored bounds that are not digits make
      // Integer.parseInt throw out of this method.
      if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
        int dTime = Integer.parseInt(sTime);
        int sTimeInt = Integer.parseInt(startTime);
        int eTimeInt = Integer.parseInt(endTime);
        SecLog.logDebug("::: isShowGCSPush :::");
        SecLog.logDebug("dTime : " + dTime);
        SecLog.logDebug("startTime : " + startTime);
        SecLog.logDebug("endTime : " + endTime);
        // An end before the start means the window crosses midnight: with start 2200 and end 0700,
        // 2330 is blocked by the first check, 630 by the second (end is inclusive here), and 800
        // is allowed. In the same-day branch the end is exclusive: with 1200 to 1300, 1230 is
        // blocked and 1300 is allowed.
        if (eTimeInt < sTimeInt) {
          if (dTime >= Integer.parseInt(startTime) && dTime < 2400)
            return false;
          if (Integer.parseInt(endTime) >= dTime)
            return false;
        } else if (dTime >= Integer.parseInt(startTime) && dTime < eTimeInt)
          return false;
      }
    }
    // Reached only when no early return fired.
    return isAllowed;
  }

  /**
   * Runs on the thread started in processGalaxyCampusPush, so the database calls here are made off
   * the main thread.
   */
  private void handleCampaignMessage(RemoteMessage remoteMessage) {
    final Map<String, String> remoteData = remoteMessage.getData();
    String curPushStatus = remoteMessage.getData().get("notiDispCd");
    // 1. 푸시 수신 허용 상태인 경우
    if (curPushStatus != null && isPushStatusAllowed(curPushStatus)) {
      // A missing or empty category is filled with "004" so the history row always has one.
      if(TextUtils.isEmpty(remoteData.get("sndCtgCd"))) {
        remoteData.put("sndCtgCd", "004");
      }

      // 푸시 이력에 저장
      AppConstants.AppState.MAIN_DATA_SOURCE.getDao().deleteOldPushHistory();
      AppConstants.AppState.MAIN_DATA_SOURCE.getDao().insertPush(
          new PushHistory(null,
              (int) (System.currentTimeMillis() / 1000L),
              remoteData.get("sndCtgCd"),
              remoteData.get("pushTtl"),
              remoteData.get("content"),
              remoteData.get("icnImgPath"),
              remoteData.get("imgPath"),
              remoteData.get("btnTxt"),
              remoteData.get("url"),
              false,
              remoteData.get("subClassName")));

      // GCS 푸시 표시 시간 설정 처리
      if (isGcsPushAllowed()) {
        FcmNotifier.showNotification(SamsungFirebaseMessagingService.this, remoteMessage.toIntent().getExtras());
      }
    }

    SecLog.logDebug("[Adobe FCM] Receive message from: " + remoteMessage.T());

    // Tracking runs for any non-empty payload whatever the status; a missing "_mId" or "_dId" is
    // put into the map as a null value.
    Map<String, String> data = remoteMessage.getData();
    if(data.size() > 0) {
      Map<String, String> trackInfo = new HashMap<>();
      trackInfo.put("_mId", data.get("_mId"));
      trackInfo.put("_dId", data.get("_dId"));

      SecLog.logDebug("[Adobe FCM] trackNotificationReceive trackInfo: " + trackInfo);
      CampaignClassic.e(trackInfo);
    }
  }

  /**
   * Only code "0000" counts as success and stores the returned pushNo; on a null response or
   * another code the flag is set false and any earlier saved sequence is left in place.
   */
  private void onRegisterResult(PushInfoResponse response) {
    if(response != null && "0000".equals(response.code)) {
      SettingsManager.getInstance(this).putBoolean(AppConstants.PrefKey.PUSH_CONFIG_REG_SUCCESS.getValue(), true);
      SettingsManager.getInstance(this).putString(AppConstants.PrefKey.PUSH_CONFIG_SEQ.getValue(), response.data.pushNo);
    } else {
      SettingsManager.getInstance(this).putBoolean(AppConstants.PrefKey.PUSH_CONFIG_REG_SUCCESS.getValue(), false);
    }
  }

  /**
   * GcsApi.registerPushConfig returns its response directly, so this method is run from the thread
   * in refreshTokenAsync, and the result is handed to the main looper for onRegisterResult.
   */
  private void registerToken(String token) {
    PushInfoRequest request = new PushInfoRequest();
    final PushInfoResponse response = GcsApi.registerPushConfig(this, request, null);

    new Handler(Looper.getMainLooper()).post(() -> {
      onRegisterResult(response);
    });

    SecLog.logDebug("[Adobe FCM] Refreshed token: " + token);
  }

  private void loadImages() {
    int width = 500;
    WindowManager windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    if (windowManager != null) {
      Display display = windowManager.getDefaultDisplay();
      Point size = new Point();
      display.getSize(size);
      width = size.x;
    }
    SecLog.logDebug("[FCM] request image " + width / 2);

    // Each load blocks until Glide finishes, at 300x300 with memory and disk cache skipped. This
    // needs a background thread, which FirebaseMessagingService provides for onMessageReceived.
    // One try covers all three loads, so a failure in an earlier load skips the later ones and
    // leaves their bitmaps null.
    try {
      if (!TextUtils.isEmpty(largeIconUrl))
        largeIcon = Glide.with(getApplicationContext())
            .asBitmap()
            .load(largeIconUrl)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .submit(300, 300)
            .get();
      if (!TextUtils.isEmpty(popupIconUrl))
        subIcon = Glide.with(getApplicationContext())
            .asBitmap()
            .load(popupIconUrl)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .submit(300, 300)
            .get();
      if (!TextUtils.isEmpty(popupImageUrl))
        popupImage = Glide.with(getApplicationContext())
            .asBitmap()
            .load(popupImageUrl)
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .submit(300, 300)
            .get();
    } catch(InterruptedException | ExecutionException e) {
      SecLog.logError("DownloadImageTask : doInBackground : " + e);
    }

    // Taken from the blocking popup load only, before the main image is requested.
    hasPopupImage = popupImage != null;

    // The main image loads asynchronously, and onImagesLoaded is called once, from whichever
    // callback fires or from the else branch, with the bitmap or null.
    if (!TextUtils.isEmpty(imageUrl)) {
      Glide.with(getApplicationContext())
          .asBitmap()
          .load(imageUrl)
          .listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
              SecLog.logDebug("[FCM] image onLoadFailed");
              // Called before the logging, so a failed main image still gives a notification, just
              // without the large picture.
              onImagesLoaded(null);
              if (e != null) {
                for (Throwable t : e.getRootCauses()) {
                  SecLog.logDebug("[FCM] image onLoadFailed:" + t);
                }
                StringWriter errors = new StringWriter();
                e.printStackTrace(new PrintWriter(errors));
                SecLog.logDebug("[FCM] image onLoadFailed cause : " + errors);
              }

              // Returning false lets Glide carry on with its normal handling of the result.
              return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
              SecLog.logDebug("[FCM] image onResourceReady " + resource.getWidth() + " / " + resource.getHeight());
              onImagesLoaded(resource);
              return false;
            }
          })
          .submit();
    } else {
      onImagesLoaded(null);
    }
  }

  /**
   * The parameter names do not match the JSON keys: with the call in onMessageReceived, "pushTtl"
   * receives the title, "content" the body text and "imgPath" the main image URL. The POST is sent
   * with empty headers, and its outcome is only logged.
   */
  private void insertPushMessage(String PUSH_ST_ID, String campaignId, String url, String content, String imageUrl, String iconImgUrl, String registerId, String isShowflag) {
    String url2 = AppConstants.API_INSERT_PUSH_MESSAGE;

    HashMap<String, String> headers = new HashMap<>();

    try {
      JSONObject param = new JSONObject();
      param.put("stId", PUSH_ST_ID);
      param.put("campaignId", campaignId);
      param.put("ntcShowYn", isShowflag);
      param.put("url", url);
      param.put("pushTtl", content);
      param.put("content", imageUrl);
      param.put("imgPath", iconImgUrl);
      param.put("pushToken", registerId);

      SecLog.logDebug("param - " + param);

      AdobePushManager.create(this)
          .setHeaders(headers)
          .jsonRequest(Request.Method.POST, url2, param)
          .sendCurrentRequest(new AdobePushManager.ResultListener() {
            @Override
            public void onResult(final String result) {
              SecLog.logDebug("Push Insert Success");
            }

            @Override
            public void onError(VolleyError error) {
              SecLog.logError("Push Insert error : " + error.getMessage());
            }
          });
    } catch(Exception e) {
      // JSON and request-building exceptions are logged here and never reach the caller.
      SecLog.logException(e);
    }
  }

  /**
   * The missing-image check only logs; the notification is still shown with whatever did load.
   */
  private void onImagesLoaded(Bitmap bitmap) {
    if ((!TextUtils.isEmpty(largeIconUrl) && largeIcon == null)
      || (!TextUtils.isEmpty(imageUrl) && bitmap == null)
      || (!TextUtils.isEmpty(popupIconUrl) && subIcon == null)
      || (!TextUtils.isEmpty(popupImageUrl) && popupImage == null)) {
      SecLog.logDebug("[FCM] push image load fail");
    }

    // showNotification clears only the main-image and large-icon fields, so the popup fields read
    // below are still set.
    showNotification(bitmap);

    // 팝업형 푸시 사용 처리
    SecLog.logDebug("onMessageReceived : data conf push : " + SettingsManager.getInstance(getApplicationContext()).getString(AppConstants.SETTING_UPDATE_PUSH_POPUP_STATUS, AppConstants.PREF_DEFAULT_POPUP_PUSH_STATUS));
    // The popup needs both the setting at "Y" and a loaded popup image; a popup icon alone does
    // not start it.
    if (SettingsManager.getInstance(getApplicationContext()).getString(AppConstants.SETTING_UPDATE_PUSH_POPUP_STATUS, AppConstants.PREF_DEFAULT_POPUP_PUSH_STATUS).equalsIgnoreCase("Y") && hasPopupImage) {
      SecLog.logDebug("ShowPopupPushActivity");
      startPopupActivity();
    }
  }

  private void showNotification(Bitmap bitmap) {
    try {
      SecLog.logDebug("showNotification 1");
      Context ctx = getApplicationContext();
      String channelID = "default";

      SecLog.logDebug("[Adobe FCM] showNotification mId: " + messageId + ", dId: " + deviceId);

      Intent notificationIntent = new Intent(this, MainActivity.class);
      notificationIntent.putExtra(AppConstants.MAIN_INTENT_NOTIFICATION_URL, url);
      notificationIntent.putExtra(AppConstants.MAIN_INTENT_NOTIFICATION_MID, messageId);
      notificationIntent.putExtra(AppConstants.MAIN_INTENT_NOTIFICATION_DID, deviceId);
      notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      // A random value below 300000 serves as both the PendingIntent request code and the
      // notification id. Each push therefore gets its own PendingIntent, whose extras
      // FLAG_UPDATE_CURRENT would otherwise overwrite, and does not replace earlier notifications
      // unless the values collide.
      int notificationId = new Random().nextInt(300000);
      PendingIntent pendingIntent = PendingIntent.getActivity(ctx, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

      NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
      if (notificationManager != null) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(ctx, channelID)
            .setAutoCancel(true)
            .setColor(ContextCompat.getColor(ctx, R.color.sec_app_main_color))
            .setContentIntent(pendingIntent)
            .setContentTitle(title)
            .setContentText(contentText)
            .setSmallIcon(R.drawable.push_small_icon);

        if(largeIcon != null) notificationBuilder.setLargeIcon(largeIcon);

        // With a picture, the collapsed line becomes the resource string and the original text
        // moves to the expanded summary; without one, BigTextStyle shows the full text when
        // expanded.
        if(bitmap != null) {
          NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle(notificationBuilder);
          bigPictureStyle.setSummaryText(contentText);
          bigPictureStyle.bigPicture(bitmap);

          notificationBuilder.setStyle(bigPictureStyle);
          notificationBuilder.setContentText(getString(R.string.push_expand_content_text));
        }else {
          NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle(notificationBuilder);
          bigTextStyle.bigText(contentText);

          notificationBuilder.setStyle(bigTextStyle);
        }

        notificationManager.notify(Integer.valueOf(notificationId), notificationBuilder.build());
      }
    } catch(Exception e) {
      SecLog.logError("showNotification exception : " + e);
    }

    // Reached even when building or posting threw, so these values never carry over to the next
    // message.
    imageUrl = null;
    largeIcon = null;
    largeIconUrl = null;
  }

  /**
   * registerToken blocks on the network call, so it gets its own thread and onNewToken returns at
   * once.
   */
  private void refreshTokenAsync(final String token) {
    new Thread(() -> {
      registerToken(token);
    }).start();
  }

  /**
   * Each such message gets a new thread that runs handleCampaignMessage.
   */
  private void processGalaxyCampusPush(RemoteMessage remoteMessage) {
    SecLog.logWarn(":::: galaxyCampusPush ::::");

    new Thread(() -> {
      handleCampaignMessage(remoteMessage);
    }).start();
  }

  /**
   * Each bitmap is sent as JPEG bytes at quality 100; a bitmap that is not loaded gives a null
   * extra. FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service
   * context.
   */
  public void startPopupActivity() {
    byte[] byteArray = null;
    if (popupImage != null) {
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      popupImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);
      byteArray = stream.toByteArray();
      SecLog.logDebug( "image byteArray : " + byteArray.length);
    }

    byte[] byteArrayIcon = null;
    if (subIcon != null) {
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      subIcon.compress(Bitmap.CompressFormat.JPEG, 100, stream);
      byteArrayIcon = stream.toByteArray();
      SecLog.logDebug("icon byteArray : " + byteArrayIcon.length);
    }

    Intent intent = new Intent(getApplicationContext(), PushActivity.class);

    intent.putExtra("title", title);
    intent.putExtra("contents", popupText);
    intent.putExtra("image", byteArray);
    intent.putExtra("subIconPath", byteArrayIcon);
    intent.putExtra("pushUrl", url);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

    startActivity(intent);

    // Cleared after launch so the next message cannot reuse this popup's images.
    popupImage = null;
    popupImageUrl = null;
    subIcon = null;
    popupIconUrl = null;
  }

  /**
   * Called when message is received.
   *
   * @param remoteMessage Object representing the message received from FCM.
   */
  @SuppressLint("WrongThread")
  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    SecLog.logDebug("From: " + remoteMessage.T());
    SecLog.logDebug("From: " + remoteMessage.getData());

    // Check if message contains a data payload.
    if (remoteMessage.getData().containsKey("source") && remoteMessage.getData().get("source").equals("Insider")){
        com.useinsider.insider.a_2.d.g(getApplicationContext(), remoteMessage);
    } else if (remoteMessage.getData().size() > 0) {
      String curPushStatus = remoteMessage.getData().get("notiDispCd");
      // Any message carrying "notiDispCd" returns early, so the final tracking call is not made
      // here; handleCampaignMessage does its own tracking.
      if (curPushStatus != null) {  // for GCS
        processGalaxyCampusPush(remoteMessage);
        return;
      }

      SecLog.logDebug("onMessageReceived : remoteMessage : " + remoteMessage.getData());
      // Resets every parsed field and bitmap so values from the previous message cannot leak into
      // this one.
      title = contentText = largeIconUrl = imageUrl = url = popupText = null;
      popupIconUrl = popupImageUrl = pushNo = notificationYn = messageId = deviceId = null;
      largeIcon = subIcon = popupImage = null;
      for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
        try {
          // Every % and + is escaped first, so decoding gives back the characters as sent:
          // "a%20b+c" becomes "a%2520b%2Bc" and decodes to "a%20b+c".
          String getValue = URLDecoder.decode(entry.getValue().replace("%", "%25").replace("+", "%2B"),"UTF-8");
          SecLog.logDebug("onMessageReceived : parsing : " + entry.getKey() + " / value : " + getValue);

          // Keys are matched exactly, case included; unknown keys are ignored.
          switch(entry.getKey()) {
            case "pushTtl":
              title = getValue;
              break;
            case "content":
              contentText = getValue;
              break;
            case "icnImgPath":
              largeIconUrl = getValue;
              break;
            case "imgPath":
              imageUrl = getValue;
              break;
            case "url":
              url = getValue;
              break;
            case "push_conts_popup":
              popupText = getValue;
              break;
            case "popup_icon_path":
              popupIconUrl = getValue;
              break;
            case "popup_img_path":
              popupImageUrl = getValue;
              break;
            case "Push_no":
              pushNo = getValue;
              break;
            case "Notification_YN":
              notificationYn = getValue;
              break;
            case "_mId":
              messageId = getValue;
              break;
            case "_dId":
              deviceId = getValue;
              break;
          }
        } catch (UnsupportedEncodingException e) {
          SecLog.logException(e);
          SecLog.logDebug("onMessageReceived UnsupportedEncodingException : " + e);
        }
      }

      // The three blocking loads finish inside loadImages, but the main image may arrive after
      // insertPushMessage has been called.
      loadImages();
      // Arguments are mapped as noted on insertPushMessage; the token read here is the one stored
      // under PrefKey.PUSH_TOKEN in onNewToken, or "" if none.
      insertPushMessage("1", pushNo, url, title, contentText, imageUrl, SettingsManager.getInstance(this).getString(AppConstants.PrefKey.PUSH_TOKEN.getValue(), ""), notificationYn);
    }

    SecLog.logDebug("[FCM] push receive");
    // Push수신 내용을 Adobe로 전달
    AdobePushManager.create(SamsungFirebaseMessagingService.this).trackNotificationReceive(remoteMessage.getData());
  }

  @Override
  public void onNewToken(String token) {
    SecLog.logDebug("[GCM] onNewToken : " + token);

    // The token is stored under two keys; the PrefKey.PUSH_TOKEN copy below is the one
    // onMessageReceived reads.
    SettingsManager.getInstance(SamsungFirebaseMessagingService.this).putString(AppConstants.PREF_PUSH_TOKEN, token);

    // Adobe에 push token 전달
    AdobePushManager.create(SamsungFirebaseMessagingService.this).registerPushToken(token);
    SettingsManager.getInstance(this).putString(AppConstants.PrefKey.PUSH_TOKEN.getValue(), token);

    // Registration runs last, after the token is saved locally.
    refreshTokenAsync(token);
  }

  @Override
  public void handleIntent(Intent intent) {
    // Every extra is logged, and keys containing "gcm.notification." are removed before the base
    // class sees the intent, so it finds no notification payload to show by itself.
    if (intent.getExtras() != null) {
      //아래로그는 광고 push 수신 정보로그 수정시 참고하여 수정하도록한다.
      for (String key : intent.getExtras().keySet()) {
        SecLog.logWarn("Key: " + key + " Value: " + intent.getExtras().get(key));

        if (key.contains("gcm.notification.")) {
          intent.removeExtra(key);
        }
      }
    }
    super.handleIntent(intent);
  }

}
