/*
 * Static helpers for an Android app's WebView screens and services: URL normalising and routing,
 * custom-scheme handling, device and SIM information, push token registration, analytics events,
 * file downloads, screen brightness, system bars and small formatting tasks. Most methods stand
 * alone, but a few form chains. URL handling runs handleUrlScheme into openExternalApp and
 * openPlayStoreMarket. Device reports build on getFirstCallDate, getSerialHash, getImeiHash,
 * getMcc and getMnc, and downloadFile routes each URL kind to its own saver. The only mutable
 * shared state is the saved brightness pair, which setMaxBrightness writes and restoreBrightness
 * reads, so those two must be called in that order. Stored values go through SettingsManager and
 * network calls through AdobePushManager callbacks.
 */
package app.log;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.MailTo;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Base64InputStream;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.igaworks.v2.core.AdBrixRm;
import com.samsung.android.rubin.sdk.common.result.ApiResult;
import com.samsung.android.rubin.sdk.module.odm.RunestoneOdmResult;
import com.samsung.android.rubin.sdk.module.state.RunestoneStateApi;
import com.samsung.android.rubin.sdk.module.state.model.RunestoneState;
import com.samsung.sec.android.prd.activity.SauceFlexActivity;
import com.samsung.sec.android.prd.activity.SecApplication;
import com.samsung.sec.android.prd.activity.ux2_0.WebViewActivity;
import com.samsung.sec.android.prd.data.AppConstants;
import com.samsung.sec.android.prd.data.SnsLink;
import app.account.AdobePushManager;
import app.auth.ValueCallback2;
import app.runestone.RunestoneDataReader;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.apache.commons.io.input.ReaderInputStream;

/**
 * Holds only static members; nothing here needs an instance, and the two brightness fields are
 * shared by every caller in the process.
 */
public class CommonUtils2 {
    public static final int DEFAULT_INT = 0;
    /**
     * Brightness level saved by setMaxBrightness; -1 means nothing has been saved yet, and
     * restoreBrightness then writes nothing.
     */
    private static int originalBrightness = -1;
    /**
     * Brightness mode saved next to originalBrightness; 0 is manual mode, the only mode in which
     * restoreBrightness also puts back the level.
     */
    private static int originalBrightnessMode;

    /**
     * 쿠키 값 가져오기
     */
    public static String getCookieValue(String MY_COOKIE_NAME)
    {
        // Reads the cookies of the main site's /sec/ path from the shared WebView cookie store, so
        // only cookies visible to that path are searched.
        CookieManager cookieManager = CookieManager.getInstance();
        String cookieValue = "";
        // getCookie returns null when no cookie applies, which the null check below turns into the
        // empty-string result.
        String cookies = cookieManager.getCookie("https://www.shop.example/sec/");

        if (null != cookies) {
            // Cookies come back as "name=value; name2=value2"; each entry is tested with contains,
            // so any entry whose text includes the name matches. When several entries match, the
            // last one with a non-empty value wins.
            String[] temp = cookies.split(";");
            for (String ar1 : temp) {
                if (ar1.contains(MY_COOKIE_NAME)) {
                    // Only the piece between the first and second '=' is kept, and an entry with
                    // no value (length 1 after split) is skipped, leaving the previous result.
                    String[] temp1 = ar1.split("=");
                    if(temp1.length > 1) {
                        if (!TextUtils.isEmpty(temp1[1]))
                            cookieValue = temp1[1];
                    }
                }
            }
        }
        return cookieValue;
    }

    /**
     * Reads one string field named by response from the JSON text in data, stores it under the
     * pref key and returns it. Bad JSON, a missing key or a non-string value (the cast fails) all
     * land in the catch: the method returns "" and stores nothing.
     */
    public static String saveJsonValue(Context context, String data, String response, String pref) {
        String ret;
        try {
            JSONObject jsonObj = new JSONObject(data);
            ret = (String) jsonObj.get(response);
            SecLog.logDebug("[JavascriptInterface] " + response + " : " + ret);
            SettingsManager.getInstance(context).putString(pref, ret);
        } catch (Exception e) {
            SecLog.logDebug("errorLog : " + e.toString());
            ret = "";
        }
        return ret;
    }

    private static Double getDoubleValue(String key, JSONObject object) {
        Object objectValue;
        try {
            objectValue = object.get(key);
            return toDouble(objectValue);
        } catch (Exception e) {
            return toDouble(0);
        }
    }

    public static String parseDeferredDeeplink(String dfDeeplink) {
        Log.w("abxrm", "Deferred Deeplink origin : " + dfDeeplink);

        if(dfDeeplink.startsWith("secapp://page?link=")) {
            String encodedUrl = dfDeeplink.substring(19);
            try {
                // URLDecoder also turns '+' into a space. UTF-8 is always supported, so the empty
                // catch only satisfies the checked exception.
                dfDeeplink = URLDecoder.decode(encodedUrl, "UTF-8");
            }
            catch (UnsupportedEncodingException e) {}

        }

        Log.w("abxrm", "Deferred Deeplink parsing : " + dfDeeplink);
        return dfDeeplink;
    }

    public static Drawable loadDrawable(Context context, @DrawableRes int id) {
        // Resolves the drawable against the context's theme so theme attributes in the resource
        // are applied.
        return context.getResources().getDrawable(id, context.getTheme());
    }

    /**
     * Divides pixels by an adjusted density rather than the real one. Density 1.0 becomes 4.0, 1.5
     * becomes 3.0 and 2.0 becomes 4.0; any other density is used as is. For example, 100 px at
     * density 2.0 gives 100 / 4 = 25, and at density 3.0 gives 33.3.
     */
    public static float pxToDp(Context pContext, float pPixel) {
        float density = pContext.getResources().getDisplayMetrics().density;
        // Exact float comparisons work here because 1.0, 1.5 and 2.0 are exactly representable and
        // the density values are compared directly.
        if (density == 1.0) {
            density = (float) (density * 4.0);
        } else if (density == 1.5) {
            density = (float) (density * 2.0);
        } else if (density == 2.0) {
            density = (float) (density * 2.0);
        }
        return pPixel / density;
    }

    public static void getFirebaseToken(final TokenCallback tokenCallback) {
        // The token request is asynchronous; the callback only runs through onFirebaseTokenResult
        // and only for a successful task with a non-null token.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task-> onFirebaseTokenResult(tokenCallback, task));
    }

    public static JSONObject buildUserInfoJson(Context context, String pushToken) throws JSONException {
        // Passing a null stat makes buildPushInfoJson fall back to the stored push status setting.
        return buildPushInfoJson(context,pushToken,null);
    }

    /**
     * Reads the device's first-call date through a hidden TelephonyManager method found by
     * reflection and returns it as "yyyyMMdd". The result is "" when the year is 0000 or 1980, or
     * when any step fails (the method is missing, access is refused, or the invoke throws). Every
     * failure is only logged.
     */
    public static String getFirstCallDate(Context context) {
        int first_call_yyyy;
        String first_call_yyyymmddstr;

        first_call_yyyymmddstr="";

        try {

            // Reflection is needed because invokeOemRilRequestRawForSubscriber is not part of the
            // public SDK; getDeclaredMethod throws NoSuchMethodException on builds without it,
            // which the catch handles.
            Class<?> telephonyManagerClass = Class.forName("android.telephony.TelephonyManager");
            @SuppressLint("SoonBlockedPrivateApi")
            Method invokeOEMRilRequestRawMethod = telephonyManagerClass.getDeclaredMethod("invokeOemRilRequestRawForSubscriber", int.class, byte[].class,  byte[].class);
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // The response buffer must be allocated before the call because the hidden method
            // writes into it. Only bytes 0 to 3 are read afterwards.
            byte[] outData = new byte[8];
            byte[] cdmaFirstCallDate;

            // STEP 1. Make inData
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The four request bytes are written in this fixed order and must not be reordered;
            // DataOutputStream writes each one as a single byte.
            DataOutputStream dos      = new DataOutputStream(baos);
            dos.writeByte(81);
            dos.writeByte(13);
            dos.writeByte(0x00);
            dos.writeByte(0x04);
            byte[] runTime = baos.toByteArray();
            // STEP 2. Call define member function [invokeOemRilRequestRaw]
            invokeOEMRilRequestRawMethod.invoke(telephonyManager, 0, runTime, outData);
            // The year arrives low byte first, so the two bytes are swapped to big-endian order
            // before being combined.
            cdmaFirstCallDate = new byte[]{outData[1],outData[0]};

            // 두 바이트를 부호 없는 정수(연도)로 합친다
            first_call_yyyy = 0;
            for (int i = 0; i < 2; i++) {
                // Builds the year as an unsigned 16-bit value; the & 0xff stops sign extension of
                // negative bytes. For outData[1]=0x01 and outData[0]=0x02 the loop gives (0<<8)+1
                // = 1, then (1<<8)+2 = 258, formatted as "0258".
                first_call_yyyy = (first_call_yyyy << 8) + (cdmaFirstCallDate[i] & 0xff);
            }
            String first_call_yyyystr = String.format("%04d",first_call_yyyy);

            // Both "0000" and "1980" are treated as no recorded date and return "".
            if (("0000".equals(first_call_yyyystr)) || ("1980".equals(first_call_yyyystr))) {
                first_call_yyyymmddstr = "";
            } else {
                // Month and day come from bytes 2 and 3, each padded to two digits. With bytes 3
                // and 9 the result for the year above is "02580309". %02d on a byte prints a
                // negative value for bytes above 127.
                first_call_yyyymmddstr = first_call_yyyystr
                        + String.format("%02d", outData[2])
                        + String.format("%02d", outData[3]);
            }
        } catch (Exception err) {
            StringWriter errors = new StringWriter();
            err.printStackTrace(new PrintWriter(errors));
            Log.w("[getFirstCallDate] ", "error : "+errors);
        }

        return first_call_yyyymmddstr ;
    }
    /**
     * Builds the device record sent for push registration: site id "1", account GUID, SDK level,
     * push status, model, screen size, the given token, the test flag "N", the ANDROID_ID, the
     * first-call date and the device-login flag.
     */
    public static JSONObject buildPushInfoJson(Context context, String pushToken, String stat) throws JSONException {

        int deviceWidth = 0;
        int deviceHeight = 0;

        // If the window manager is unavailable, the resolution stays "0x0".
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            Display display = wm.getDefaultDisplay();
            Point size = new Point();
            // getSize fills the Point with the default display's size in pixels, giving a
            // resolution such as "1080x2340".
            display.getSize(size);
            deviceWidth = size.x;
            deviceHeight = size.y;
        }

        JSONObject jsonObj = new JSONObject();
        jsonObj.put("stId", "1");
        jsonObj.put("usrId", SettingsManager.getInstance(context).getString2(AppConstants.ACCOUNT_GUID, ""));
        jsonObj.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
        // A non-null stat overrides the stored push status. With null, the stored
        // SETTING_UPDATE_PUSH_STATUS value is sent, or PREF_DEFAULT_PUSH_STATUS when nothing is
        // stored.
        jsonObj.put("pushStat", stat == null ? SettingsManager.getInstance(context).getString2(AppConstants.SETTING_UPDATE_PUSH_STATUS, AppConstants.PREF_DEFAULT_PUSH_STATUS) : stat);
        jsonObj.put("mdlId", Build.MODEL);
        jsonObj.put("resolution", deviceWidth + "x" + deviceHeight);
        jsonObj.put("pushToken", pushToken);
        jsonObj.put("testYn", "N");
        // The "imei" key carries Settings.Secure.ANDROID_ID, not the value getImeiHash computes.
        jsonObj.put("imei", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        // Runs the reflective telephony query synchronously each time the JSON is built, and sends
        // "" when it fails.
        jsonObj.put("frstCallDt", CommonUtils2.getFirstCallDate(context)); // 기기 최초 통화일
        jsonObj.put("deviceLoginYn",SettingsManager.getInstance(context).getBoolean2(AppConstants.IS_DEVICE_LOGIN,false)? "Y" : "N" );// 기기등록로그인 여부

        return jsonObj;
    }

    public static String normalizeImageUrl(String imgUrl) {
        if(imgUrl != null) {
            if(imgUrl.startsWith("//")) { //"//{domain}/{directory} 혹은 //{additional_domain}{directory}"
                imgUrl = "https:" + imgUrl;
            } else if(!imgUrl.startsWith("http") && !imgUrl.startsWith("https")) { // 기타 도메인은 kdp로...
                imgUrl = "https://images.shop.example/kdp" + imgUrl;
            }
        }
        return imgUrl;
    }

    /**
     * 모든 푸쉬를 제거한다.
     */
    public static void cancelAllNotifications(Context context){

        // cancelAll removes only notifications this app posted.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager!=null) {
            notificationManager.cancelAll();
        }
    }

    public static String normalizeSamsungUrl(String destUrl) {
        // Plain alias of normalizeSiteUrl with identical results.
        return normalizeSiteUrl(destUrl);
    }

    /**
     * Makes a site link absolute. Protocol-relative links get "https:", links already starting
     * with "http" and null pass through, and relative paths are mapped to one of three base URLs
     * by their leading path segment.
     */
    public static String normalizeSiteUrl(String destUrl) {
        String curUrl = destUrl;
        if(curUrl != null) {
            if(curUrl.startsWith("//")) { //"//{domain}/{directory} 혹은 //{additional_domain}{directory}"
                curUrl = "https:" + curUrl;
            } else if(!curUrl.startsWith("http") && !curUrl.startsWith("https")) {
                if(curUrl.startsWith("/sec")) {
                    // replaceFirst takes a regex, but "/sec" and the other prefixes here contain
                    // no special characters, so they match literally.
                    curUrl = "https://www.shop.example/sec/" + curUrl.replaceFirst("/sec", "");

                } else if(curUrl.startsWith("/event/galaxycampus")) {
                    curUrl = "https://www.bizshop.example/event/galaxycampus/" + curUrl.replaceFirst("/event/galaxycampus", "");
                } else if(curUrl.startsWith("/event/samsungstore")) {
                    curUrl = "https://www.bizshop.example/event/samsungstore/" + curUrl.replaceFirst("/event/samsungstore", "");
                } else if(curUrl.startsWith("/")) {
                    // A generic root-relative path drops its leading slash before joining, so
                    // "/mypage" becomes the /sec/ base plus "mypage".
                    curUrl = "https://www.shop.example/sec/" + curUrl.replaceFirst("/", "");
                } else {
                    // A path with no leading slash is appended as is, so "cart" becomes the /sec/
                    // base plus "cart".
                    curUrl = "https://www.shop.example/sec/" + curUrl;
                }
            }
        }
        return curUrl;
    }

    /**
     * Puts back the brightness saved by setMaxBrightness. It needs the WRITE_SETTINGS grant and a
     * saved level (originalBrightness >= 0); otherwise it returns false and changes nothing.
     */
    public static boolean restoreBrightness(Context context) {
        ContentResolver cResolver = context.getContentResolver();
        SecLog.logDebug("[setBright] restoreOriginalBrightness : "+originalBrightness);
        boolean successful = false;
        try {
            if (Settings.System.canWrite(context)) {
                // The saved values are not reset afterwards, so a second restore writes the same
                // values again.
                if(originalBrightness >= 0) {
                    // The mode is restored first; the level is written only for manual mode (0),
                    // because in automatic mode the system picks the level itself. The return
                    // value reflects the last write made.
                    successful = Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, originalBrightnessMode);
                    if (originalBrightnessMode == 0) { // 밝기 설정 : "수동"
                        successful = Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, originalBrightness);
                    }
                }
            }
        } catch (Exception ignored) {

        }
        return successful;
    }

    /**
     * 현재 시간을 UTC 포맷으로 반환
     */
    public static String getUtcDateTime() {
        // The pattern has no locale argument, so digits follow the default locale. The GMT zone
        // makes the result independent of the device's time zone.
        SimpleDateFormat sdfUtc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sdfUtc.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdfUtc.format(new Date());
    }

    /**
     * Renders the whole WebView content, not just the visible part, into a new ARGB_8888 bitmap.
     * The bitmap's size and memory grow with the page's measured size.
     */
    public static Bitmap captureWebView(WebView webView) {
        // webView 크기 구하기
        int specW = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int specH = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        webView.measure(specW, specH);
        // layout must follow measure so that draw uses the measured size instead of the on-screen
        // bounds.
        webView.layout(0, 0, webView.getMeasuredWidth(), webView.getMeasuredHeight());

        //webView 비트맵 생성
        webView.setDrawingCacheEnabled(true);
        webView.buildDrawingCache();
        Bitmap mBitmap = Bitmap.createBitmap(webView.getMeasuredWidth(),
                webView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(mBitmap);

        //webView 컨텐츠의 비트맵에 그리기
        Paint mPaint = new Paint();
        mCanvas.drawBitmap(mBitmap, 0, mBitmap.getHeight(), mPaint);
        // Drawing into a Canvas backed by the new bitmap copies the rendered content into the
        // returned Bitmap.
        webView.draw(mCanvas);
        return mBitmap;
    }

    /**
     * Same GMT clock as getUtcDateTime, but with underscores only, so the result can be used
     * inside a file name.
     */
    public static String getUtcFileTimestamp(){
        SimpleDateFormat sdfUtc = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        sdfUtc.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdfUtc.format(new Date());
    }

    /**
     * 이벤트 명과, 태그 명을 입력 받아 sec.link_name 값을 전송 한다.
     * @param eventName
     * @param tagName
     */
    public static void logLinkClick(String eventName, String tagName) {
        // The string "null" in any case is treated like a missing tag, so analytics never receives
        // an empty tag.
        if(tagName==null || tagName.equalsIgnoreCase("null") || tagName.equalsIgnoreCase("")) {
            tagName = "nulltagname";
        }

        final String KEY = "sec.link_name";
        final String VALUE = "{" + tagName + "}";

        // The value is sent as "{event}:{tag}". For example eventName "home" and tagName "banner"
        // give "{home}:{banner}", and a null tag gives "{home}:{nulltagname}".
        final String value = "{" + eventName + "}:" + VALUE;
        AnalyticsTracker.createAction("app.link_click")
                .addContextData(KEY, value)
                .send();
    }


    /**
     * A flag string containing Y or N (in any case) is returned unchanged. Otherwise the first
     * character is read as a bit set and its top three bits of eight become Y or N.
     */
    public static String toYnFlags (String ynFlag) {
        // A null or empty ynFlag is not checked for: null throws NullPointerException here, and ""
        // throws ArrayIndexOutOfBoundsException at strChar[0].
        if (!ynFlag.toUpperCase().contains("Y") && !ynFlag.toUpperCase().contains("N")) {
            char[] strChar = ynFlag.toCharArray();
            // The binary digits are parsed as a decimal number only so that %08d can left-pad them
            // to eight places. For 'A' (65), "1000001" becomes 1000001, which pads to "01000001".
            String value = String.format("%08d", Integer.parseInt(Integer.toBinaryString(strChar[0])));

            StringBuilder yfnFlag = new StringBuilder();
            for (int i = 0; i < 3; i++) {
                // 49 is the char '1'. For "01000001" the first three characters "010" give "NYN".
                if (value.charAt(i) == 49) {
                    yfnFlag.append("Y");
                } else {
                    yfnFlag.append("N");
                }
            }
            ynFlag = yfnFlag.toString();
        }
        return ynFlag;
    }

    public static void logEvent(String event, String tag, String subBannerInfo) {
        // The tag is the context-data key and the banner info is wrapped in braces as the value,
        // so tag "t" and info "x" send t -> "{x}".
        final String KEY = tag;
        final String VALUE = "{" + subBannerInfo + "}";
        AnalyticsTracker.createAction(event)
                .addContextData(KEY, VALUE)
                .send();
    }

    /**
     * Splits a query string such as "a=1&b=x%20y" into an ordered map {a=1, b=x y}, URL-decoding
     * both keys and values. A repeated key keeps its first position but takes the last value.
     */
    public static Map<String, String> parseQueryToMap(String query) {
        Map<String, String> output = new LinkedHashMap<>();

        try {
            SecLog.logWarn("getHashMapFromQuery : " + query);
            // A null query throws here and the empty map is returned. A pair without '=' makes
            // substring(0, -1) throw, which stops parsing, so only the pairs before it are
            // returned.
            String[] arrParameters = query.split("&");
            for (String strTemp : arrParameters) {
                int index = strTemp.indexOf("=");
                String key = URLDecoder.decode(strTemp.substring(0, index),"UTF-8");
                String value = URLDecoder.decode(strTemp.substring(index + 1),"UTF-8");
                output.put(key,value);
            }
        } catch (Exception ex) {
        }

        return output;
    }

    /**
     * etiquetaPushYn, etiquetaPushStartTm, etiquetaPushEndTm 값을 수신하여 Shared 저장시 사용한다. 빈 값은 저장하지 않는다.
     * @param context
     * @param etiquetaPushYn
     * @param etiquetaPushStartTm
     * @param etiquetaPushEndTm
     */
    public static void savePushEtiquetteSettings(Context context, String etiquetaPushYn, String etiquetaPushStartTm, String etiquetaPushEndTm) {

        // Each value is stored independently, so a call may update only the start time and leave
        // the stored on/off flag as it was.
        if (!TextUtils.isEmpty(etiquetaPushYn)) {
            SettingsManager.getInstance(context).putString(AppConstants.PREF_GCS_PUSH_ETIQYN, etiquetaPushYn);
        }
        if (!TextUtils.isEmpty(etiquetaPushStartTm)) {
            SettingsManager.getInstance(context).putString(AppConstants.PREF_GCS_PUSH_ETIQ_START, etiquetaPushStartTm);
        }
        if (!TextUtils.isEmpty(etiquetaPushEndTm)) {
            SettingsManager.getInstance(context).putString(AppConstants.PREF_GCS_PUSH_ETIQ_END, etiquetaPushEndTm);
        }
    }


    /**
     * 요청 헤더의 인증 값을 채운다.
     *
     * @param context
     * @return 요청 헤더
     */
    public static Map<String, String> buildAuthHeaders(Context context) {
        // Builds request headers carrying an encrypted access token. When encryption throws one of
        // the listed exceptions, the returned map is empty, with no content-type headers either.
        Map<String, String> headers = new HashMap<>();
        String decrypt = "";
        // The header key is kept base64-encoded in AppConstants and decoded with the default
        // charset before use.
        String encRtpyionHeaderKey = decodeBase64(AppConstants.ENCRTPYION_HEADER_KEY);

        // The plain token is "<decoded key>|<UTC time from getUtcDateTime>", so each call yields a
        // time-dependent token.
        String temp = String.format("%s|%s", encRtpyionHeaderKey, getUtcDateTime());

        try {
            // Encrypts the token with the private key that CardNumberFormatter loads from its own
            // key bytes.
            decrypt = CardNumberFormatter.encrypt(temp, CardNumberFormatter.loadPrivateKey(CardNumberFormatter.getPrivateKeyBytes()));
            SecLog.logDebug("DUMMY!!!!!! : [hidden]");

            headers.put("Content-Type", "application/json; charset=utf-8");
            headers.put("Accept", "application/json; charset=utf-8");
            headers.put("REQ_AUTH_ACCESS_TOKEN", decrypt);
            // A fixed app-info value is sent with every request.
            headers.put("REQ_APP_INFO", "2.6.4");

        } catch (UnsupportedEncodingException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException | BadPaddingException | IllegalBlockSizeException e) {
            SecLog.logException(e);
        }

        return headers;
    }

    /**
     * Saves the current brightness mode and level, then switches to manual mode at level 255.
     * Without the WRITE_SETTINGS grant nothing changes and false is returned.
     */
    public static boolean setMaxBrightness(Context context) {
        ContentResolver cResolver = context.getContentResolver();
        boolean successful = false;
        try {
            SecLog.logDebug("[setBright] setMaxBrightness : "+Settings.System.canWrite(context));
            if (Settings.System.canWrite(context)) {
                // The defaults 0 (manual) and 128 apply only when the settings are missing. A
                // second call before restoreBrightness would save the already-maxed 255/manual
                // values over the saved ones.
                originalBrightnessMode = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
                originalBrightness = Settings.System.getInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, 128);
                Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL); //밝기 조절 변경 수동 설정
                // The result reflects only the level write; a failed mode write goes unreported.
                successful = Settings.System.putInt(cResolver, Settings.System.SCREEN_BRIGHTNESS, 255); // 최대 밝기 적용
            }
        } catch (Exception ignored) {

        }
        return successful;
    }

    /**
     * 입력된 url 주소에서 host 를 파싱해서 반환한다.
     * @param destUrl
     */
    public static String extractHost(String destUrl) {
        // Returns "" for null or malformed input, otherwise the host of the URL.
        String host = "";
        if(destUrl == null) {
            return host;
        } else {
            try {
                URL url = new URL(destUrl);
                host = url.getHost();
            } catch (MalformedURLException ignored) {
                return "";
            }
        }

        return (host.startsWith("https")) ? host.replace("https://","") : host.replace("http://","");
    }

    /**
     * Shows the status and navigation bars again. On R and later this goes through the insets
     * controller. Older releases use layout flags only, and the first setSystemUiVisibility call
     * replaces every flag set before it.
     */
    public static void showSystemUi(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Passing false keeps content drawn edge to edge behind the bars, matching the layout
            // hideSystemUi uses.
            window.setDecorFitsSystemWindows(false);
            window.getInsetsController().show(WindowInsets.Type.systemBars());
        } else {
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    /**
     * Hashes the device IMEI with CardNumberFormatter.hash. When the IMEI cannot be read (no
     * permission, no telephony, a security exception), the empty string is hashed. The result is
     * "" only if hashing itself throws.
     */
    public static String getImeiHash(Context context) {
        String getImeiNum = "";
        String getImeiHash = "";

        try {
            TelephonyManager telephonyManager =(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId is tried first; getImei is used on O and later only when it gave
            // nothing.
            getImeiNum =  telephonyManager.getDeviceId() == null ? "" : telephonyManager.getDeviceId();

            if (getImeiNum.isEmpty()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // O 버전 이상에서만 동작
                    getImeiNum = telephonyManager.getImei() == null ? "" : telephonyManager.getImei();
                }
            }
        } catch(Exception e) {
            SecLog.logException(e);
        }

        SecLog.logDebug("getImeiNum : "+getImeiNum);

        try {
            getImeiHash =   CardNumberFormatter.hash(getImeiNum);
        } catch(Exception e) {
            SecLog.logException(e);
        }

        return getImeiHash;
    }

    public static void showAlert(Context context, DialogHelper.TimePickerDialog.TimePickerCallback callback, int hour, int minute) {

        // Opens a time picker preset to hour and minute; the chosen time is reported through
        // callback.
        DialogHelper.createTimePicker(context, hour, minute)
                .setCallback(callback)
                .show();
    }

    /**
     * Builds the single-sign-on authorize link on the account host when sourceCode is present.
     * Without sourceCode, href is returned unchanged and redirectUrl is ignored.
     */
    public static String buildWebSsoLoginUrl(String redirectUrl, String sourceCode, String href) {

        final Uri.Builder builder = new Uri.Builder();
        String url;

        String clientId;

        String redirectUrl2= "";

        if (!TextUtils.isEmpty(sourceCode)) {
            // redirectUrl only picks the client id and redirect base; a null redirectUrl counts as
            // SEC.
            StoreType type = classifyEventUrl(redirectUrl);
            switch (type) {
                case GCS:
                    // The client ids come from stored settings, with "YOUR_SA_CLIENT_ID" used when
                    // none is stored.
                    clientId = SettingsManager.getInstance(SecApplication.getAppContext()).getString2(AppConstants.SA_WEB_GCS_CLIENT_ID, "YOUR_SA_CLIENT_ID");
                    redirectUrl2= "https://www.bizshop.example/event/galaxycampus/";
                    break;
                case SAMSUNGSTORE:
                    clientId = SettingsManager.getInstance(SecApplication.getAppContext()).getString2(AppConstants.SA_WEB_GCS_CLIENT_ID, "YOUR_SA_CLIENT_ID"); // 갤럭시스토어는 GCS와 동일한 client_id를 사용
                    redirectUrl2=  "https://www.bizshop.example/event/samsungstore/";
                    break;
                case SEC:
                default:
                    clientId = SettingsManager.getInstance(SecApplication.getAppContext()).getString2(AppConstants.SA_WEB_CLIENT_ID, "YOUR_SA_CLIENT_ID");
                    redirectUrl2=  "https://www.shop.example/sec/";
                    break;
            }

            // encodedAuthority sets the host literally, while appendPath and appendQueryParameter
            // percent-encode their values, so href and the redirect URI are escaped inside the
            // query.
            builder.scheme("https")
                    .encodedAuthority("account.samsung.com")
                    .appendPath("links")
                    .appendQueryParameter("key", "authorize")
                    .appendQueryParameter("source_client_id", SecApplication.getAnalyticsId())
                    .appendQueryParameter("source_code", sourceCode)
                    .appendQueryParameter("state", normalizeSiteUrl(href))
                    .appendQueryParameter("redirect_uri", redirectUrl2 + "member/loginSucces")
                    .appendQueryParameter("client_id",clientId)
                    .build();

            url = builder.toString();
            SecLog.log("[onNativeLoginSuccess] makeWebSSOGate url loading : " + url, Log.WARN);
        } else {
            url = href;
        }
        return url;
    }

    /**
     * Opens the social network app for link and returns true when an activity was started. Blog
     * links always return false, and any failure to start returns false. A value matched by no
     * case returns true without starting anything.
     */
    public static boolean openSnsApp(Context context, SnsLink link) {
        switch (link) {
            case SNS_BLOG:
                return false;
            case SNS_INSTAGRAM:
            case SNS_FACEBOOK:
                try {
                    // For these networks getApp() holds a URI that the app itself handles.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.getApp()));
                    // NEW_TASK is needed because context may be a non-activity context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (Exception e) {
                    return false;
                }
                break;
            case SNS_YOUTUBE:
                try {
                    // For YouTube, getApp() is a package name: the web URL is opened but limited
                    // to that package, so startActivity fails when the app is missing.
                    context.startActivity(new Intent(
                            Intent.ACTION_VIEW).setData(Uri.parse(link.getWeb()))
                            .setPackage(link.getApp()));
                } catch (Exception e) {
                    return false;
                }
                break;
            case SNS_KAKAOTALK:
                try {
                    // For KakaoTalk, getApp() is an intent: URI, which is parsed into a full
                    // Intent before starting.
                    context.startActivity(Intent.parseUri(link.getApp(), Intent.URI_INTENT_SCHEME));
                } catch (Exception e) {
                    return false;
                }
                break;
        }

        return true;
    }

    /**
     * 디바이스의 MCC 정보 가져오기
     * @param context
     */
    public static String getMcc(Context context) {
        // Returns the first three digits of the SIM operator code, falling back to the
        // gsm.operator.numeric system property, or null when neither has at least three
        // characters. For "12345" the result is "123".
        String mcc = null;
        final String simOperator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        if (simOperator != null && simOperator.length() >= 3) {

            if (simOperator.length() == 3) {
                mcc = simOperator;
            } else {
                mcc = simOperator.substring(0, 3);
            }

        } else {

            String numeric = SystemProperty.getSystemProperty("gsm.operator.numeric");

            // SystemProperty.getSystemProperty must not return null here, or length() throws.
            if (numeric.length() >= 3)
                mcc = numeric.substring(0, 3);
        }

        return mcc;
    }

    /**
     * 입력받은 url 을 호출한다.
     * @param context
     * @param url
     */
    public static void openUrl(Context context, String url) {
        // Opens url with whatever handles ACTION_VIEW. A missing handler or an unparsable URL is
        // silently ignored, so callers get no signal of failure.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * 디바이스의 MNC 정보 가져오기
     * @param context
     */
    public static String getMnc(Context context) {
        // Returns the two digits after the MCC. For "12345" the result is "45". Three-digit MNCs
        // are cut to two, and null is returned when neither source has five characters.
        String mnc = null;

        final String simOperator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();

        if (simOperator != null && simOperator.length() >= 5) {
            mnc = simOperator.substring(3,5);
        } else {
            String numeric = SystemProperty.getSystemProperty("gsm.operator.numeric");
            if (numeric.length() >= 5) {
                mnc = numeric.substring(3, 5);
            }
        }

        return mnc;
    }

    /**
     * web browser로 전환 한다.
     * @param context
     * @param url : 입력 받은 url 을 browser 에서 열어 준다.
     */
    public static boolean openInBrowser(Context context, String url) {
        // An empty package name means the system picks the handler.
        return openUrlInBrowser(context, url, "");
    }


    /**
     * 디바이스 모델명에서 공백을 제거 하고  반환
     */
    public static String getModelWithoutSpaces() {
        // Strips ordinary spaces only, so "Model X 5" becomes "ModelX5".
        return  Build.MODEL.replace(" ", "");
    }

    /**
     * 입력받은 url을 지정된 외부 브라우저를 열어서 표시한다.
     * @param context
     * @param url
     * @param pkgName
     */
    public static boolean openUrlInBrowser(Context context, String url, String pkgName) {

        Set<String> set = new HashSet<>(Arrays.asList("com.android.chrome",
                "org.mozilla.firefox",
                "com.microsoft.emmx",
                "com.opera.browser",
                "com.brave.browser",
                "com.sec.android.app.sbrowser",
                "com.opera.mini.native",
                "com.duckduckgo.mobile.android",
                "com.kiwibrowser.browser",
                "com.vivaldi.browser",
                "com.ecosia.android",
                "org.torproject.torbrowser",
                "com.tencent.mtt",
                "com.UCMobile.intl",
                "sogou.mobile.explorer",
                "com.qihoo.browser",
                "com.naver.whale",
                "com.nhn.android.search"));
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(url));

            if (!TextUtils.isEmpty(pkgName)){
                if(set.contains(pkgName)) { // 기본 브라우저 리스트
                    browserIntent.setPackage(pkgName);
                    // This extra names the calling app as the package, so the browser can reuse a
                    // tab for the same application id.
                    browserIntent.putExtra("com.android.browser.application_id", pkgName);
                }
            }

            context.startActivity(browserIntent);
            return true;
        } catch (Exception e) {
            openUrl(context, url);
            return false;
        }
    }

    /**
     * 한국 설정(지역) 단말인지
     */
    public static boolean isKR(Context context) {
        // Compares only the country code of the default locale, so the language is ignored.
        return Locale.KOREA.getCountry().equals(Locale.getDefault().getCountry());
    }

    /**
     * User-Agent 에 붙일 WebView 정보
     */
    public static String getBrowserInfo() {
        PackageInfo webViewPackage = WebView.getCurrentWebViewPackage();
        // Starts with a space so the caller can append it straight to a User-Agent, for example "
        // package/version". Returns "" when no WebView package is reported.
        return webViewPackage == null ? "" : " " + webViewPackage.packageName + "/" + webViewPackage.versionName;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 정수를 Comma(,) 가 포함된 문자열로 반환
     * @param i
     */
    public static String formatNumberWithComma(int i) {
        // Uses the default locale's grouping symbol: 1234567 gives "1,234,567", 999 gives "999"
        // and -1000 gives "-1,000".
        DecimalFormat myFormatter = new DecimalFormat("#,###");
        return myFormatter.format(i);
    }

    /**
     * json 오브젝트 중 productList 를 파싱하여 ArrayList<CommerceProductModel>로 반환 한다
     * @param jsonObject
     * @throws JSONException
     */
    public static ArrayList<AdBrixRm.CommerceProductModel> parseCommerceProducts(JSONObject jsonObject) throws JSONException {

        ArrayList<AdBrixRm.CommerceProductModel> productModelArrayList = new ArrayList<>();

        // A missing productList or a non-array value throws, and nothing is returned for the
        // object.
        JSONArray jsonArray = (JSONArray) jsonObject.get("productList");
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject object = (JSONObject) jsonArray.get(i);
            AdBrixRm.AttrModel attrModel = null;
            // Attribute parsing errors are swallowed per product, so a bad attrModel leaves that
            // product's attrs null without dropping it.
            try {
                attrModel = parseAttrModel(object);
            } catch (Exception ignored) { }

            // Missing strings become "" and missing numbers 0.0 through the helpers. quantity is
            // cast directly, so a missing or non-integer quantity throws and aborts the whole
            // list.
            productModelArrayList.add(new AdBrixRm.CommerceProductModel()
                    .setProductID(getJsonString("productId", object))
                    .setProductName(getJsonString("productName", object))
                    .setPrice(getDoubleValue("price", object))
                    .setDiscount(getDoubleValue("discount", object))
                    .setCurrency(AdBrixRm.Currency.KR_KRW)
                    .setQuantity((Integer) object.get("quantity"))
                    .setCategory(new AdBrixRm.CommerceCategoriesModel()
                            .setCategory(getJsonString("category", object))
                            .setCategory(getJsonString("categorySub", object)))
                    .setAttrModel(attrModel));

        }

        return productModelArrayList;
    }

    public static void registerPushToken(Context context) {
        // The stored token is read before the asynchronous request, so the comparison in
        // onPushTokenResult uses the value from the moment of this call.
        final String pre_PushManager_token = SettingsManager.getInstance(context).getString2(AppConstants.PREF_PUSH_TOKEN, "");

        // Registration happens only when Firebase returns a token that differs from the stored
        // one, or when nothing is stored.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task-> onPushTokenResult(pre_PushManager_token, context, task ));

    }

    /**
     * Like toYnFlags, but always yields four letters. A flag that already contains Y or N gets an
     * extra "N", so "YNY" becomes "YNYN"; otherwise the first character's bits are read as an
     * eight-bit value and its top four bits become Y or N.
     */
    public static String toYnFlagsPadded(String ynFlag) {

        StringBuilder getChTel_ynFlag = new StringBuilder();
        if (!ynFlag.contains("Y") && !ynFlag.contains("N")) {
            char[] strChar = ynFlag.toCharArray();
            char[] getChTel_ohbFlage = Integer.toBinaryString(strChar[0]).toCharArray();
            // A character below 8 has fewer than four binary digits, so all four top bits are 0
            // and the result is "NNNN".
            if(getChTel_ohbFlage.length < 4){
                getChTel_ynFlag.append("NNNN");
            } else {
                // One N is written for each leading zero missing from toBinaryString, then the
                // rest of the four places are read from the digits. For 'A', "1000001" has 7
                // digits: one N, then '1','0','0' give "NYNN".
                for(int i = 0; i < (8 - getChTel_ohbFlage.length); i++){
                    getChTel_ynFlag.append("N");
                }
                for(int i = 0; i < ( 4-(8 - getChTel_ohbFlage.length) ); i++){
                    if(getChTel_ohbFlage[i] == '1'){
                        getChTel_ynFlag.append("Y");
                    } else {
                        getChTel_ynFlag.append("N");
                    }
                }
            }
        } else {
            getChTel_ynFlag.append(ynFlag).append("N");
        }
        return getChTel_ynFlag.toString();
    }

    /**
     * 플레이 스토어의 앱 상세 화면을 연다. valueSource 가 있으면 referrer 로 전달한다.
     * @param context
     * @param valueSource
     */
    public static void openPlayStore(Context context, String valueSource) {
        Uri marketUri;
        // With a valueSource, the store page URL carries referrer "secdeeplink=<valueSource>"
        // (percent-encoded by the builder); without it, a plain details URL is used.
        if (valueSource != null && !valueSource.isEmpty()) {
            final Uri.Builder builder = new Uri.Builder();
            builder.scheme("https")
                    .encodedAuthority("play.google.com")
                    .appendPath("store")
                    .appendPath("apps")
                    .appendPath("details")
                    .appendQueryParameter("id", context.getPackageName())
                    .appendQueryParameter("referrer", "secdeeplink=" + valueSource);

            marketUri = builder.build();
        } else {
            marketUri = Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName());
        }

        try {
            SecLog.logDebug("[updateGooglePlay] uri : " + marketUri);
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            // CLEAR_TOP together with NEW_TASK lets this start from a non-activity context; a
            // missing handler is only logged.
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(marketIntent);
        } catch (Exception e) {
            SecLog.logException(e);
        }
    }

    /**
     * Fetches home recommendations and reports the raw response text, or null on any failure, to
     * callback. A null callback means nothing is requested.
     */
    public static void fetchRecommendProducts(final ValueCallback2<String> callback) {
        if (callback == null)
            return;

        final Context context = SecApplication.getAppContext();

        final String guid = SettingsManager.getInstance((context)).getString2(AppConstants.ACCOUNT_GUID, "");
        // The Handler runs on the main thread, so the cookie reads, the request setup and
        // getRunestoneMisc all run there.
        final Handler handler = new Handler(Looper.getMainLooper());
        final long startTime = System.currentTimeMillis();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The ecid cookie may be set by the page after this call, so the runnable reposts
                // itself every 200 ms. After 5000 ms it proceeds with whatever it has, possibly
                // "".
                String ecid = getCookieValue("s_ecid");
                // 쿠키가 아직 없으면 최대 5초까지 200ms 간격으로 다시 확인
                if (TextUtils.isEmpty(ecid) && System.currentTimeMillis() - startTime < 5000) {
                    handler.postDelayed(this, 200);
                } else {
                    try {
                        String url = AppConstants.API_GET_HOME_RECOMMEND_PRODUCT;

                        Map<String, String> headers = new HashMap<>();
                        headers.put("Guid", guid);

                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("stId", "1");
                        jsonObject.put("stGbCd", "10");
                        jsonObject.put("stContextPath", "/sec/");
                        jsonObject.put("isSecApp", true);
                        jsonObject.put("isSecIos", false);
                        // getRunestoneMisc may return null; JSONObject.put with null removes the
                        // key, so "runestoneMisc" is then left out of the body.
                        jsonObject.put("runestoneMisc", getRunestoneMisc());
                        jsonObject.put("ecid", ecid);

                        SecLog.logDebug("getRecommendProducts : " + jsonObject);

                        AdobePushManager.create(context)
                                .setHeaders(headers)
                                .jsonRequestWithListener(Request.Method.POST, url, jsonObject)
                                .sendCurrentRequest(new AdobePushManager.ResultListener() {
                                    @Override
                                    public void onResult(String response) {
                                        SecLog.logDebug("HomeFragment : getRecommendProducts onSuccess : " + response);

                                        try {
                                            // A callback that throws is called a second time, with
                                            // null, before the exception is logged.
                                            callback.onResult(response);
                                        } catch (Exception e) {
                                            callback.onResult(null);
                                            SecLog.logException(e);
                                        }
                                    }

                                    @Override
                                    public void onError(VolleyError error) {
                                        // Errors always reach the callback as null; the
                                        // VolleyError itself is only logged.
                                        callback.onResult(null);
                                        if (error != null)
                                            SecLog.logError("HomeFragment : getRecommendProducts onError : " + error.toString());
                                    }
                                });

                    } catch (Exception e) {
                        // Any exception while building the request body also reports null.
                        callback.onResult(null);
                        SecLog.logException(e);
                    }
                }
            }
        });
    }

    /**
     * Returns JSON string of AI data
     * @return JSON string
     */
    public static String getRunestoneJson(Context context) {
        Gson gson = new Gson();
        List<RunestoneOdmResult> runestoneOdmResults = new ArrayList<>();
        // Starts from the JSON of an empty list, "[]", which is returned when the feature is off
        // or reading fails.
        String json = gson.toJson(runestoneOdmResults);

        try {
            // check if user intended to enable AI
            boolean enable = isRunestoneEnabled(context);
            if(enable) {
                // Results are read only when isRunestoneEnabled confirms both the service state
                // and the user's setting.
                runestoneOdmResults = RunestoneDataReader.readOdmResults(context, AppConstants.RUNESTON_KEY);
                json = new Gson().toJson(runestoneOdmResults);
            }
        } catch (Exception e) {
        }

        return json;
    }

    /**
     * Hashes the build serial with CardNumberFormatter.hash. Build.SERIAL is tried first, and
     * Build.getSerial is used on O and later when the serial is empty or "unknown".
     */
    public static String getSerialHash() {
        String getSerialNum=""; // 시리얼번호 받는 변수
        String getSerialHash=""; // 시리얼번호에 대한 hash값을 받는 변수

        try {
            getSerialNum = Build.SERIAL == null ? "" : Build.SERIAL;

            if ((getSerialNum.isEmpty()) || (getSerialNum.equals("unknown")) ) {
                // getSerial throws a SecurityException without phone-state permission; the catch
                // keeps the earlier value, and the empty string is then hashed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Build.getSerial() 은 API 26(안드로이드 8.0)부터 사용 가능
                    getSerialNum = Build.getSerial() == null ? "" : Build.getSerial();
                }
            }
        } catch (Exception e) {
            SecLog.logException(e);
        }

        SecLog.logDebug("getSerialNum : " + getSerialNum);

        try {
            getSerialHash = CardNumberFormatter.hash(getSerialNum);
        } catch (Exception e) {
            SecLog.logException(e);
        }

        return getSerialHash;
    }

    /**
     * Chooses the store by substring tests on the whole URL, checking the galaxycampus base before
     * the samsungstore base; everything else, including null, is SEC.
     */
    private static StoreType classifyEventUrl(String url) {
        if (url == null) return StoreType.SEC;

        // galaxycampus 검사
        if (url.contains("https://www.bizshop.example/event/galaxycampus/")) {
            return StoreType.GCS;
        }

        // samsungstore 검사
        if (url.contains("https://www.bizshop.example/event/samsungstore/")) {
            return StoreType.SAMSUNGSTORE;
        }

        // 기본값
        return StoreType.SEC;
    }

    /**
     * Returns "" both for a missing key and for a value that is not a String (the cast fails), so
     * callers cannot tell those cases apart.
     */
    private static String getJsonString(String key, JSONObject json) {
        try {
            return (String) json.get(key);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * From the first result in getRunestoneJson, parses its "data" text as an array and returns
     * the "misc" of the entry with the highest cnt among three feature codes. Returns null when
     * there are no results, no matching entry, or any parse error.
     */
    public static String getRunestoneMisc() {
        try {
            String jsonString = CommonUtils2.getRunestoneJson(SecApplication.getAppContext());
            JSONArray jsonArray = new JSONArray(jsonString);
            if (jsonArray.length() == 0) {
                return null;
            }
            JSONObject jsonObject = jsonArray.getJSONObject(0);
            String dataArr = jsonObject.getString("data");
            JSONArray dataArray = new JSONArray(dataArr);

            String targetFeat1 = "online.store.lg";
            String targetFeat2 = "online.store.ss";
            String targetFeat3 = "purchase_intent.kwd";

            int maxCnt = -1;
            String misc = null;

            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject dataObj = dataArray.getJSONObject(i);
                // optString and optInt keep missing fields from throwing: a missing feature code
                // never matches, a missing cnt counts as 0, and a missing misc is null.
                String feat = dataObj.optString("feature_code");
                int cnt = dataObj.optInt("cnt", 0);
                String mis = dataObj.optString("misc", null);

                if ((targetFeat1.equals(feat) || targetFeat2.equals(feat) || targetFeat3.equals(feat))) {
                    // A strict greater-than keeps the earliest of equal counts. For entries
                    // lg/3/"A", kwd/5/"B", ss/5/"C" the result is "B".
                    if (cnt > maxCnt) {
                        maxCnt = cnt;
                        misc = mis;
                    }
                }
            }
            return misc;

        }  catch (Exception e) {
            SecLog.logException(e);
            return null;
        }
    }

    /**
     * Deletes a file, or a directory after its whole content, depth-first. It stops at the first
     * failed delete and returns false, leaving the remaining items.
     */
    private static boolean deleteRecursive(File fileOrDirectory) {
        boolean isDeleted;
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            // list() returns null for an unreadable directory, which throws NullPointerException
            // here; clearCache catches it.
            for (String child : fileOrDirectory.list()) {
                isDeleted = deleteRecursive(new File(fileOrDirectory, child));

                if (!isDeleted)
                    return false;
            }
            return fileOrDirectory.delete();

        } else {
            return fileOrDirectory != null && fileOrDirectory.isFile() && fileOrDirectory.delete();
        }
    }

    /**
     * Returns target itself when it does not exist. Otherwise a numbered sibling: "a.pdf" becomes
     * "a_1.pdf", then "a_2.pdf" and so on; "notes" with no dot becomes "notes_1".
     */
    private static File uniqueFile(File target) {
        if (!target.exists()) return target;

        String name = target.getName();
        String base = name;
        String ext = "";

        // The last dot is taken, so "a.tar.gz" becomes "a.tar_1.gz". A name starting with a dot,
        // such as ".cfg", gets an empty base and becomes "_1.cfg".
        int dot = name.lastIndexOf('.');
        if (dot != -1) {
            base = name.substring(0, dot);
            ext = name.substring(dot);    // includes "."
        }

        int i = 1;
        File candidate;
        do {
            candidate = new File(target.getParent(), base + "_" + i + ext);
            // The check and later file creation are not atomic, so a file created between them by
            // another writer is not detected.
            i++;
        } while (candidate.exists());

        return candidate;
    }

    /**
     * APP(웹)단으로 디바이스 정보를 json 형태로 전송한다. 권한이 없으면 권한을 요청하고 null 을 반환한다.
     */
    @SuppressLint("HardwareIds")
    public static String buildPhoneInfoJson(Activity activity ) throws JSONException {
        /** USIM 전화번호(없는경우 공백 반환) */
        String mobileNum = "";

        JSONObject phoneInfoData = new JSONObject();

        TelephonyManager telmanager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        int deviceLevel = android.os.Build.VERSION.SDK_INT;
        SecLog.logError("asd: android.os.Build.VERSION.SDK_INT = "+ deviceLevel);
        //권한 체크 "android.permission.READ_PHONE_STATE" 전화 정보를 읽을때 필요함.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED ) {

            phoneInfoData.put("permission", "N"); // 권한 허용 체크 연동모듈 적용
            // Request code 10001 identifies this request in the activity's
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS}, 10001);
            return null;
        } else {
            phoneInfoData.put("permission", "Y");
            // Before API 33 the number comes from getLine1Number and is kept only if it starts
            // with "+82", which is rewritten to a leading 0.
            if (deviceLevel < Build.VERSION_CODES.TIRAMISU) {
                if (telmanager != null) {
                    String line1Number = telmanager.getLine1Number();
                    if (line1Number != null && line1Number.startsWith("+82")) {
                        // replace swaps every "+82" in the string, so "+8210..." becomes "010...".
                        mobileNum = line1Number.replace("+82", "0");
                        SecLog.logError("mobileNum : " + mobileNum);
                    } else {
                        SecLog.logError("Phone number not found.");
                    }
                }
            }else {
                // From API 33 the first active subscription with a non-empty number is used. A
                // null list is treated as empty, leaving the number "".
                SubscriptionManager subscriptionManager = SubscriptionManager.from(activity);
                List<SubscriptionInfo> activeSubscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();

                for (SubscriptionInfo subscriptionInfo : activeSubscriptionInfoList != null ? activeSubscriptionInfoList : new ArrayList<SubscriptionInfo>()) {
                    String dataPhoneNumber = subscriptionInfo.getNumber();
                    if (!TextUtils.isEmpty(dataPhoneNumber)) {
                        // Unlike the older branch, a number without "+82" is kept as is here.
                        mobileNum = dataPhoneNumber.replace("+82", "0");
                        SecLog.logError("mobileNum@ : "+ mobileNum);
                        break;
                    }
                }
            }
        }

        phoneInfoData.put("mdlId",getDeviceModel());
        phoneInfoData.put("mblNm", mobileNum);
        // These calls repeat the reflective first-call query and both hash computations on every
        // report.
        phoneInfoData.put("frstCall", getFirstCallDate(activity));
        phoneInfoData.put("serialno", getSerialHash());
        phoneInfoData.put("carrierid", SystemProperty.getSystemProperty("ro.boot.carrierid"));
        phoneInfoData.put("imei", getImeiHash(activity));

        if(telmanager != null) {
            // mcc and mnc are added only when a TelephonyManager exists, although getMcc and
            // getMnc query it again themselves.
            phoneInfoData.put("mcc", getMcc(activity));
            phoneInfoData.put("mnc", getMnc(activity));
        }

        SecLog.logDebug("[partner] returnData : " + phoneInfoData);
        return phoneInfoData.toString();
    }

    /**
     * Starts SauceFlexActivity from the application context, which requires NEW_TASK. isClear is
     * sent as the EXTRA_ENTER_PIP extra.
     */
    public static void openSauceFlex(String url, boolean isClear) {
        Context context = SecApplication.getAppContext();

        Intent intent = new Intent(context, SauceFlexActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("EXTRA_ENTER_PIP", isClear);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Opens the store app's details page for packageName. If no app handles market: links, a toast
     * tells the user instead.
     */
    public static void openPlayStoreMarket(String packageName) {
        Context context = SecApplication.getAppContext();
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        try {
            marketIntent.setData(Uri.parse("market://details?id=" + packageName));
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(marketIntent);
        } catch (Exception e) {
            SecLog.logException(e);
            Toast.makeText(context, "이 앱은 google play 스토어에서 사용할 수 있어요.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Makes accessibility services announce the view as a button by reporting Button's class name,
     * without changing the view's behaviour.
     */
    public static void setButtonAccessibility(View view) {
        if (view == null) return;

        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(@NonNull  View host, @NonNull AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());        // 버튼으로 인식
            }
        });
    }

    /**
     * Null or empty URLs are ignored. Recognised live-player links open SauceFlexActivity;
     * everything else opens WebViewActivity with the URL as an extra.
     */
    public static void openInAppWebView(Context context, String url) {
        if (url == null || url.isEmpty())
            return;

        if (isSauceFlexUrl(url)) {
            CommonUtils2.openSauceFlex(url, false);
        } else {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        }
    }

    /**
     * Reports the view as a plain View to accessibility services, for example to stop a clickable
     * layout being announced as something else.
     */
    public static  void setViewAccessibility(View view) {
        if (view == null) return;

        ViewCompat.setAccessibilityDelegate(view, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(@NonNull  View host, @NonNull AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(View.class.getName());
            }
        });
    }
    /**
     * Tries to open url with an external app, using the WebView's context. When that fails it
     * opens the store page for packageName and returns false.
     */
    public static boolean openExternalApp(String url, WebView webView, String packageName) {
        boolean result = true;

        try {
            Intent fbIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            fbIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            webView.getContext().startActivity(fbIntent);
        } catch (Exception e) {
            result = false;
            CommonUtils2.openPlayStoreMarket(packageName);
        }

        return result;
    }

    /**
     * API 호출 필요 여부 판단 (저장된 버전 값이 없거나 2.6.4와 다르면 호출)
     * @param key : API 별 key값 (SharedPreferences에 키 값 기록 필요)
     * @param context
     */
    public static boolean checkApiVersion(String key, Context context) {
        String savedVersion = SettingsManager.getInstance(context).getString2(key, "");
        if (TextUtils.isEmpty(savedVersion)) {
            SecLog.logWarn("::: checkApiVersion ::: " + key + "  :: call");
            return true;
        } else if (!"2.6.4".equals(savedVersion)){
            SecLog.logWarn("::: checkApiVersion ::: " + key + "  :: call");
        } else {
            SecLog.logWarn("::: checkApiVersion ::: " + key + "  :: pass");
        }


        return !"2.6.4".equals(savedVersion);
    }

    /**
     * Handles non-web schemes for a WebView. true means the URL was handled here and must not be
     * loaded; false lets the WebView load it. tel:, sms: and mailto: start activities outside any
     * try block, so ActivityNotFoundException reaches the caller.
     */
    public static boolean handleUrlScheme(Context context, String url, WebView webView) {

        if(url.startsWith("tel:")) {
            // ACTION_DIAL only opens the dialer with the number filled in; no call is placed and
            // no call permission is needed.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse(url));
            context.startActivity(callIntent);
            return true;
        } else if(url.startsWith("sms:")) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
            context.startActivity(intent);
            return true;
        } else if(url.startsWith("fb:")) {
            // fb: and socar-v2: always return true, because openExternalApp falls back to the
            // store page when the app is missing.
            openExternalApp(url, webView, "com.facebook.katana");
            return true;
        } else if(url.startsWith("socar-v2:")) {
            openExternalApp(url, webView, "socar.Socar");
            return true;
        } else if(url.startsWith("intent:")) {
            try {
                // BROWSABLE is added, and component and selector are cleared, so the parsed intent
                // can reach only activities that accept browser links, not a component named in
                // the URI.
                Intent parsedIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                parsedIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                parsedIntent.setComponent(null);
                parsedIntent.setSelector(null);
                context.startActivity(parsedIntent);
                return true;
            } catch (ActivityNotFoundException e) {
                SecLog.logException(e);
                try {
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);

                    if (intent.getStringExtra("browser_fallback_url") != null) {
                        webView.loadUrl(intent.getStringExtra("browser_fallback_url"));
                        return true;
                    } else {
                        CommonUtils2.openPlayStoreMarket(intent.getPackage());
                        return true;
                    }
                } catch (URISyntaxException ex) {
                    // If the URI cannot be parsed again, execution falls through to return false.
                    ex.printStackTrace();
                }
            } catch (Exception e) {
                SecLog.logException(e);
            }
        } else if(url.startsWith("market://")) {
            try {
                // Only the id parameter is kept, so other market query parameters are dropped.
                CommonUtils2.openPlayStoreMarket(Uri.parse(url).getQueryParameter("id"));
                return true;
            } catch (Exception e) {
                SecLog.logException(e);
            }
        } else if( url.startsWith("mailto:")) {
            // The mail intent carries the recipient, subject, CC and body as separate extras with
            // a text/html type, rather than passing the mailto URI on.
            final MailTo mt = MailTo.parse(url);
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/html");
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{mt.getTo()});
            i.putExtra(Intent.EXTRA_SUBJECT, mt.getSubject());
            i.putExtra(Intent.EXTRA_CC, mt.getCc());
            i.putExtra(Intent.EXTRA_TEXT, mt.getBody());
            context.startActivity(i);
            return true;
        } else if (url.startsWith("smsto:") || url.startsWith("mms:") || url.startsWith("mmsto:")) {
            Uri uri = Uri.parse(url);
            Intent messageIntent = new Intent(Intent.ACTION_VIEW, uri);
            messageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(messageIntent);
            return true;
        } else if (url.startsWith("samsungapps://") || url.startsWith("amzn://") || url.startsWith("http://apps.samsung.com") ||  url.startsWith("voc://") || url.startsWith("samsunghealth://") || url.startsWith("penup://") || url.startsWith("themestore://")) {
            try {
                openUrl(context,url);
                return true;
            } catch (ActivityNotFoundException e) {
                SecLog.logException(e);
            }
        }

        return false;
    }

    /**
     * true when any cookie entry for the business site's host contains the membership-level name,
     * whatever its value.
     */
    public static boolean hasGalcamsMembership() {
        CookieManager cookieManager = CookieManager.getInstance();
        String cookies = cookieManager.getCookie("www.bizshop.example");

        if (null != cookies) {
            String[] temp = cookies.split(";");
            for (String ar1 : temp) {
                if (ar1.contains("galcamsMbrLvlCd")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Enters full-screen mode. On R and later the system and navigation bars are hidden but come
     * back briefly on a swipe. Older releases set immersive-sticky flags one by one.
     */
    public static void hideSystemUi(Activity activity) {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false);
            window.getInsetsController().hide(WindowInsets.Type.systemBars());
            window.getInsetsController().hide(WindowInsets.Type.navigationBars());
            window.getInsetsController().setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        } else {
            View decorView = window.getDecorView();
            // This first call replaces all existing flags; each later call ORs its flag into the
            // current value, so all six end up set.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_FULLSCREEN);
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        }
    }

    /**
     * Returns the first SnsLink whose web string occurs anywhere in url, in enum order, or null
     * when none matches; a null url throws.
     */
    public static SnsLink findSnsType(String url) {
        for (SnsLink sns : SnsLink.values()) {
            if (url.contains(sns.getWeb()))
                return sns;
        }
        return null;
    }

    /**
     * Goes through String.valueOf, so Integer 3 gives 3.0 and "2.5" gives 2.5. null becomes "null"
     * and throws NumberFormatException.
     */
    public static Double toDouble(Object o)  {
        String val = String.valueOf(o);
        return Double.parseDouble(val);
    }

    /**
     * Logs the user out locally: clears all WebView cookies, revokes the access token on the
     * server when one is stored, then blanks the stored account fields.
     */
    public static void clearLoginSettings(Context context) {
        SecLog.logDebug("clearLoginSettings");
        // Cookie removal is asynchronous, and its callback ignores the result.
        CookieManager.getInstance().removeAllCookies(success -> onCookieRemoved(success));

        // The token must be read before it is cleared further down, or the revoke request would be
        // skipped.
        String accessToken = SettingsManager.getInstance(context).getString2(AppConstants.ACCESS_TOKEN, "");

        if (!TextUtils.isEmpty(accessToken)) {
            Map<String, String> params = new HashMap<>();
            Map<String, String> headers = new HashMap<>();

            headers.put("Content-Type", "application/x-www-form-urlencoded");
            params.put("access_token", accessToken);
            params.put("client_id", SettingsManager.getDefault().getString2(AppConstants.SA_WEB_CLIENT_ID, "YOUR_SA_CLIENT_ID"));
            String url = AppConstants.URL_PREFIX + "eu-auth2.samsungosp.com/auth/oauth2/revoke";

            // The revoke is sent fire-and-forget; its result is only logged, and local logout goes
            // ahead whether or not it succeeds.
            AdobePushManager.create(context)
                    .setHeaders(headers)
                    .stringRequest(Request.Method.POST, url, params)
                    .sendStringRequest(new AdobePushManager.ResultListener() {
                        @Override
                        public void onResult(String response) {
                            SecLog.logDebug("revoke access token success : " + response);
                        }

                        @Override
                        public void onError(VolleyError error) {
                            SecLog.logDebug("revoke access token error : " + error);
                        }
                    });
        }

        SettingsManager.getInstance(context).putBoolean(AppConstants.LOGIN_STATUS, false);
        SettingsManager.getInstance(context).putBoolean(AppConstants.GCS_MEMBER, false);
        SettingsManager.getInstance(context).putString(AppConstants.REFRESH_TOKEN, "");
        SettingsManager.getInstance(context).putString(AppConstants.ACCESS_TOKEN, "");
        SettingsManager.getInstance(context).putString(AppConstants.SSO_TOKEN, "");

        SettingsManager.getInstance(context).putString(AppConstants.DISPLAY_NAME, "");
        SettingsManager.getInstance(context).putString(AppConstants.FAMILY_NAME, "");
        SettingsManager.getInstance(context).putString(AppConstants.GIVEN_NAME, "");
        SettingsManager.getInstance(context).putString(AppConstants.SSO_TOKEN,"");
        SettingsManager.getInstance(context).putString(AppConstants.REFRESH_TOKEN_EXPIRES_IN ,"");
        SettingsManager.getInstance(context).putString(AppConstants.ACCESS_TOKEN_EXPIRES_IN, "");
        SettingsManager.getInstance(context).putString(AppConstants.ACCOUNT_GUID, "");
        SettingsManager.getInstance(context).putString("MEMBER_TIER","");
        SettingsManager.getInstance(context).putString("MEMBER_TIER_NM", "");
        SettingsManager.getInstance(context).putString("MEM_ID", "");
        // Counters are reset to "0" rather than "", and the push etiquette flag to "N", so readers
        // of those keys get a default value instead of an empty one.
        SettingsManager.getInstance(context).putString("MEMBERSHIP_POINT_BALANCE","0");
        SettingsManager.getInstance(context).putString(AppConstants.CI,"");
        SettingsManager.getInstance(context).putString("MEMBER_COMMIT_CNT", "0");
        SettingsManager.getInstance(context).putString(AppConstants.SA_CLIENT_LOGIN_STATE, "");
        SettingsManager.getInstance(context).putBoolean(AppConstants.PREF_DIALOG_SHOWING, false);

        SettingsManager.getInstance(context).putString(AppConstants.PREF_GCS_PUSH_ETIQYN, "N");

        SettingsManager.getInstance(context).putBoolean(AppConstants.PREF_DRAWER_FIRST_OPEN_CHK, false);

        SettingsManager.getInstance(context).putBoolean(AppConstants.FIRST_GCS_BLOCK, false);
    }

    /**
     * The flags value 0 asks for basic application info only; NameNotFoundException is the sole
     * signal of absence.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * <p>버전 정보를 담고 있는 String v1, v2를 비교하여 v1이 크면 1, v2가 크면 -1, 같으면 0을 반환한다.</p>
     *<p>버전정보에 버전의 길이는 제한하지 않는다. 둘 중 하나라도 비어 있으면 0을 반환한다.</p>
     *
     * @param oldVersion
     * @param newVersion
     * @return (v1 vs v2) v1이 작으면 -1, v2가 작으면 1, 같으면 0
     */
    public static int compareVersions(String oldVersion, String newVersion) {

        int iOldVersion = 0;
        int iNewVersion = 0;
        int compareNumber = 0;

        if (TextUtils.isEmpty(oldVersion) || TextUtils.isEmpty(newVersion)) {
            return compareNumber;
        }

        String[] arrOldVersion = oldVersion.split("\\.");
        String[] arrNewVersion = newVersion.split("\\.");

        int minLength = Math.min(arrOldVersion.length, arrNewVersion.length);
        for (int i = 0; i < minLength; i++) {
            iOldVersion = Integer.valueOf(arrOldVersion[i]);
            iNewVersion = Integer.valueOf(arrNewVersion[i]);
            if (iOldVersion < iNewVersion) {
                compareNumber = -1;
                break;
            } else if (iOldVersion > iNewVersion) {
                compareNumber = 1;
                break;
            }
        }

        if (0 == compareNumber && arrOldVersion.length != arrNewVersion.length) {
            compareNumber = (arrOldVersion.length > arrNewVersion.length) ? 1 : -1;
        }

        return compareNumber;
    }

    /**
     * Constant true, for callers that need a fixed enabled flag.
     */
    public static boolean isEnabled() {
        return true;
    }

    /**
     * Shows a toast, then decodes and saves the base64 data on a new background thread. It must be
     * called on a thread with a Looper, usually the main thread, because of the toast.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void downloadBase64File(String target, String fileName, String mimeType) {
        Context context = SecApplication.getAppContext();
        Toast.makeText(context, "파일을 다운로드합니다.", Toast.LENGTH_SHORT).show();

        new Thread(() -> saveBase64File(fileName, mimeType, target, context)).start();
    }

    /**
     * Constant false, for callers that need a fixed disabled flag.
     */
    public static boolean isDisabled() {
        return false;
    }

    /**
     * Returns true whenever no exception escapes, even if deleteRecursive reported that some file
     * could not be deleted.
     */
    public static boolean clearCache(Context context) {
        try {
            CommonUtils2.deleteRecursive(context.getCacheDir());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A plain substring test on the whole URL, so the markers also match inside query strings; a
     * null url throws.
     */
    public static boolean isLoginUrl(String url) {
        return url.contains("member/indexLogin/") || url.contains("member/accountLogin");
    }

    /**
     * true only when the host and path equal the main /sec/ page exactly. Query and fragment are
     * ignored, so "?x=1" still matches, but a path of "/sec" without the trailing slash does not.
     */
    public static boolean isMainSiteUrl(String url) {
        if(url == null) return false;

        Uri urlUri = Uri.parse(url);
        Uri pathUri = Uri.parse("https://www.shop.example/sec/");

        return Objects.equals(pathUri.getPath(), urlUri.getPath()) &&
                Objects.equals(pathUri.getHost(), urlUri.getHost());
    }

    /**
     * Routes a WebView download by URL kind. blob: URLs become a script handed to callback, which
     * the caller must run in the page. data: URLs are decoded and saved directly on O and later,
     * and are dropped below O. Other URLs go to DownloadManager with the page's cookies and
     * User-Agent.
     */
    public static void downloadFile(Context context, String url, String userAgent, final String contentDisposition, String mimeType, final ValueCallback2<String> callback) {

        try {
            SecLog.logWarn("url : "+url);
            SecLog.logWarn("userAgent : "+userAgent);
            SecLog.logWarn("mimeType : "+mimeType);
            SecLog.logWarn("contentDisposition : "+contentDisposition);

            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("blob")) {
                    // An empty file name is passed, so the blob file is later saved under a
                    // generated timestamp name.
                    String blobData = CommonUtils2.buildBlobDownloadScript(url, "", mimeType);
                    callback.onResult(blobData);
                } else if (url.startsWith("data")) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        CommonUtils2.downloadBase64File(url, "", mimeType);
                    }
                } else {
                    String fileName = "";
                    String regexParsed;

                    // A quoted filename="..." in the Content-Disposition is preferred; otherwise
                    // the header is URL-decoded, cut at its last ';', and URLUtil guesses a name.
                    regexParsed = parseFileName(contentDisposition);

                    String encoded = contentDisposition;
                    if (regexParsed.isEmpty()) {
                        try {
                            encoded = URLDecoder.decode(encoded, "UTF-8");
                        } catch (UnsupportedEncodingException err) {
                            SecLog.logException(err);
                        }

                        if (!encoded.isEmpty() && encoded.contains(";"))
                            encoded = encoded.substring(0, encoded.lastIndexOf(";"));

                        fileName = URLUtil.guessFileName(url, encoded, mimeType);
                    } else {
                        fileName = regexParsed;
                    }

                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                    request.setMimeType(mimeType);
                    // The WebView cookies for the URL are forwarded so downloads behind a login
                    // use the same session as the page.
                    request.addRequestHeader("cookie", CookieManager.getInstance().getCookie(url));
                    request.addRequestHeader("User-Agent", userAgent);
                    request.setDescription("Downloading file...");
                    request.setTitle(fileName);

                    request.allowScanningByMediaScanner();
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    // The saved file's name is guessed from the URL and header, while the
                    // notification title uses fileName.
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, encoded, mimeType));

                    DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                    // enqueue returns at once; DownloadManager shows progress and a completion
                    // notification itself.
                    dm.enqueue(request);
                    Toast.makeText(context, "파일을 다운로드합니다.", Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            SecLog.logException(e);
        }
    }

    /**
     * Requires the active network to report both internet capability and validation, so a
     * captive-portal Wi-Fi without validation counts as unavailable.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }

        Network network = connectivityManager.getActiveNetwork();
        if (network == null) {
            return false;
        }

        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
        return networkCapabilities != null &&
                networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
    }

    public static int dpToPxInt(Context context, float dp) {
        // The float result is truncated by the cast: 10 dp at density 2.75 gives 27.5, which
        // becomes 27.
        return (int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics()
        );
    }

    /**
     * redirect_url 파라미터 중 SA Web 메인으로 오는 url 인지 체크한다.
     * @param inputUrl : redirect_url 파라미터
     */
    public static boolean isSecRedirect(String inputUrl) {
        if(inputUrl == null) return false;

        try {
            Uri uri = Uri.parse(inputUrl);
            // getQueryParameter already decodes once, so a double-encoded value such as
            // "%252Fsec%252F" becomes "%2Fsec%2F" and then "/sec/", which returns true. A missing
            // parameter returns false.
            String redirectUrl = uri.getQueryParameter("redirect_url");
            if (redirectUrl == null) return false;

            //redirect_url 이 "/sec/" 와 일치하는지 체크
            String returnUrl = URLDecoder.decode(redirectUrl, "UTF-8");
            return "/sec/".equals(returnUrl);

        } catch (Exception e) {
            SecLog.logException(e);
            return false;
        }
    }

    public static String parseFileName(String contentDisposition) {
        String result = "";

        if (contentDisposition != null) {
            // Only a quoted filename is matched: 'attachment; filename="a b.pdf"' gives "a b.pdf",
            // while an unquoted filename=a.pdf or a filename* form gives "".
            Pattern pattern = Pattern.compile("filename=\"([^\"]+)\"");
            Matcher matcher = pattern.matcher(contentDisposition);
            if (matcher.find()) {
                result = matcher.group(1);
            }
        }

        return result;
    }

    /**
     * true only when the state call succeeds, the current state's text is "OK" and the user
     * setting for supported apps is explicitly TRUE. Any other result or exception gives false.
     */
    public static boolean isRunestoneEnabled(Context context) {
        try {
            RunestoneStateApi stateApi = new RunestoneStateApi(context);
            ApiResult state = stateApi.getRunestoneState();

            if (state instanceof ApiResult.SUCCESS) {
                SecLog.logWarn("asd : " + state.toSuccess().getData());
                RunestoneState ref = (RunestoneState) state.toSuccess().getData();

                // check this enabled/disabled to reflect user's intent
                if (ref.getCurrentRubinState().toString().equals("OK")
                        && Boolean.TRUE.equals(ref.isEnabledInSupportedApps())) {
                    return true;
                }
            }
        } catch (Exception ignored) {}

        return false;
    }

    /**
     * 이용기간 노출 형식 변경 (yyyy.MM.dd  ~  yyyy.MM.dd)
     * @param periodFrom : 회원가입 이용기간 시작 날짜
     * @param periodTo : 회원가입 이용기간 종료 날짜
     * @param pattern : 변경 전 날짜 형식
     * @param resultPattern : 변경 후 날짜 형식
     */
    public static String formatDateRange(String periodFrom, String periodTo, String pattern, String resultPattern) {

        String formattedDateRange = "";
        if(TextUtils.isEmpty(periodFrom) || TextUtils.isEmpty(periodTo)) {
            return formattedDateRange;
        }

        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.KOREA);
            SimpleDateFormat formatter = new SimpleDateFormat(resultPattern, Locale.KOREA);

            Date start = dateFormat.parse(periodFrom);
            Date end = dateFormat.parse(periodTo);

            if (start != null && end != null) {
                formattedDateRange = formatter.format(start) + " ~ " + formatter.format(end);
            }
        } catch (Exception e) {
            return formattedDateRange;
        }
        return formattedDateRange;
    }

    /**
     * SignIn App 설치 여부 확인
     * @param context
     */
    public static boolean isSignInAppInstalled(Context context) {
        // The package counts as installed only when it is found and reports a non-zero
        // versionCode.
        final String SIGNIN_NAME = "com.sybebex.app.signin";

        PackageManager pm = context.getPackageManager();

        int versionCode = 0;
        try {
            versionCode = pm.getPackageInfo(SIGNIN_NAME, PackageManager.GET_META_DATA).versionCode;
        } catch(PackageManager.NameNotFoundException e) {
            SecLog.logException(e);
        }

        if(versionCode != 0) {
            return true;
        }

        return false;
    }

    /**
     * Returns length random characters drawn from digits and ASCII letters, using a SHA1PRNG
     * SecureRandom. Zero gives "" and a negative length gives null. The method is synchronized, so
     * concurrent callers run one at a time.
     */
    public static synchronized String generateRandomString(int length) {
        String returnValue = null;

        try {
            SecureRandom prng = SecureRandom.getInstance("SHA1PRNG");

            char chars2[];
            chars2 = new char[length];
            int i = length;
            // The array is filled from the end towards index 0.
            while (i != 0) {
                char c;

                i--;
                //generating random characters
                c = (char)(prng.nextInt(123 - 32) + 32);

                if(Character.isLetter(c) || Character.isDigit(c)) { // letters and numbers only
                    if((c >= 0xdc00) && (c <= 0xdfff)) { //low surrogate character
                        if(i == 0) {
                            i++;
                        } else {
                            chars2[i] = c;
                            i--;
                            chars2[i] = (char)(prng.nextInt(128) + 55296); // 앞자리에 high surrogate
                        }

                    } else if ((c >= 0xd800) && (c <= 0xdb7f)) { //high surrogate character
                        if(i == 0) {
                            i++;
                        } else {
                            chars2[i] = (char) (prng.nextInt(128) + 56320); // 뒷자리에 low surrogate
                            i--;
                            chars2[i] = c;
                        }
                    } else if ((c >= 0xdb80) && (c <= 0xdbff)) { //private high surrogate character
                        i++;
                    } else {
                        chars2[i] = c;
                    }
                } else { // random characters
                    // A rejected character undoes the decrement, so that position is drawn again;
                    // the loop runs until length accepted characters are stored.
                    i++;
                }
            }

            returnValue = new String(chars2);
        } catch (GeneralSecurityException e) {
            SecLog.logError("GeneralSecurityException occurred"+e);
        } catch (Exception e) {
            SecLog.logError("Exception occurred "+e);
        }

        return returnValue;
    }

    /**
     * Only http and https links can match. A link then matches if it contains either player host
     * or the broadcast path marker; a null link throws.
     */
    public static boolean isSauceFlexUrl(String link) {
        if (!link.startsWith("http://") && !link.startsWith("https://"))
            return false;

        if (link.contains("player.sauceflex.com") ||
                link.contains("sflex.us") ||
                link.contains("broadcasts/lksamsung-"))
            return true;

        return false;
    }

    /**
     * Shows a short failure toast and must run on a Looper thread, which is why saveBase64File
     * posts it to the main thread.
     */
    private static void showDownloadFailed(Context context) {
        Toast.makeText(context, "다운로드에 실패했습니다.", Toast.LENGTH_SHORT).show();
    }

    /**
     * 앱 현재 버전 값 반환
     * @return : 앱 버전 값
     */
    public static String getAppVersion(Context context) {
        // Returns the installed versionName, or "" if the app's own package cannot be found.
        String appVersion = "";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("CommonUtils", "getAppVersion : error : " + e.getMessage());
        }
        return appVersion;
    }

    /**
     * Non-activity contexts are assumed alive; an Activity counts as alive only when it is neither
     * destroyed nor finishing.
     */
    public static boolean isContextAlive(Context context) {
        if (context == null)
            return false;

        if (context instanceof Activity) {
            Activity activity = (Activity)context;
            return !activity.isDestroyed() && !activity.isFinishing();
        }

        return true;
    }

    /**
     * Parse json string and returns AttrModel class
     * @param jsonObject JSONObject
     * @return AttrModel class
     * @throws JSONException Json parse Exception
     */
    public static AdBrixRm.AttrModel parseAttrModel(JSONObject jsonObject) throws JSONException {

        AdBrixRm.AttrModel attrModel = new AdBrixRm.AttrModel();
        JSONObject jsonArray = null;

        try {
            jsonArray = (JSONObject)jsonObject.get("attrModel");
        } catch (JSONException e) {
            SecLog.logDebug("selvedex attrModel null :");
            return attrModel;
        }

        ArrayList<String> names = new ArrayList<>();
        // Keys are collected first so the loop can pair each index with a name; length() equals
        // the number of keys, so every key is read once.
        Iterator<String> iterator = jsonArray.keys();
        while(iterator.hasNext()){
            names.add(iterator.next());
        }

        for (int i = 0; i < jsonArray.length(); i++) {
            attrModel.setAttrs(names.get(i), jsonArray.get(names.get(i)));
        }

        return attrModel;
    }

    /**
     * 푸시의 뱃지값을 알려 줌. 활성 알림 수에서 1을 뺀 값을 반환하고, 알림이 없으면 0을 반환한다.
     * @param context
     */
    public static int getBadgeCount(Context context) {
        NotificationManager notificationManager =
                (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        int badge;
        if (notificationManager != null && notificationManager.getActiveNotifications() != null && notificationManager.getActiveNotifications().length > 0) {
            badge = notificationManager.getActiveNotifications().length-1;
        } else {
            badge = 0;
        }
        SecLog.logDebug("[getBadgeCounterOfPushMessages] "+badge);
        return badge;
    }

    /**
     * For a blob: URL, returns a javascript: snippet that fetches the blob inside the page, reads
     * it as a data URL and passes it, with fileName and mimeType, to secapp.getBase64FromBlobData.
     * The result only reaches native code if the page has an object named secapp with that method.
     */
    public static String buildBlobDownloadScript(final String target, String fileName, String mimeType) {
        final String blobUrl = target;

        if (blobUrl.startsWith("blob")) {
            String script = "javascript: var xhr = new XMLHttpRequest();"
                    + "xhr.open('GET', '" + blobUrl + "', true);"
                    + "xhr.setRequestHeader('Content-type','" + mimeType + ";charset=UTF-8');"
                    + "xhr.responseType = 'blob';"
                    + "xhr.onload = function(e) {"
                    + "    if (this.status == 200) {"
                    + "        var blobFile = this.response;"
                    + "        var reader = new FileReader();"
                    + "        reader.readAsDataURL(blobFile);"
                    + "        reader.onloadend = function() {"
                    + "            base64data = reader.result;"
                    + "            secapp.getBase64FromBlobData(base64data, '" + fileName + "', '" + mimeType + "');"
                    + "        }"
                    + "    }"
                    + "};"
                    + "xhr.send();";

            return script;
        } else {
            // Any other URL gets a harmless script that only writes a console message.
            String error = "javascript: console.log('It is not a Blob URL');";

            return error;
        }
    }

    // 수신 base64 데이터를 mime type에 알맞은 확장자의 파일로 다운로드 폴더에 저장하고 완료 알림을 띄운다
    private static void saveBase64File(String fileName, String fileMimeType, String base64, Context context) {
        try {
            SecLog.logDebug("convertBase64StringToFileAndStoreIt fileName : " + fileName + ", fileMimeType : " + fileMimeType); // 파일명 : 파일 확장자

            // The locale's date-time text is made file-name friendly: the first ", " becomes "_",
            // the remaining spaces "_", and colons "-".
            String refineTimeStamp = DateFormat.getDateTimeInstance().
                    format(new Date()).
                    replaceFirst(", ", "_").
                    replaceAll(" ", "_").
                    replaceAll(":", "-");

            // MimeTypeMap has no extension for some vendor document types; those three are mapped
            // by hand and anything else unknown gets "bin".
            String tempExtension = MimeTypeMap.getSingleton().getExtensionFromMimeType(fileMimeType);

            // mime type이 기존에 매칭되는 확장자가 없고 기본값 bin파일로 떨어진 경우 별도처리
            if(tempExtension == null || tempExtension.equals("bin")) {
                switch (fileMimeType) {
                    case "application/vnd.samsung.sdocx":
                        tempExtension  = "sdocx";
                        break;
                    case "application/vnd.samsung.sshow":
                        tempExtension  = "sshow";
                        break;
                    case "application/vnd.samsung.ssheet":
                        tempExtension  = "ssheet";
                        break;
                    default:
                        tempExtension  = "bin";
                        break;
                }
            }
            // Generated names use a fixed prefix plus the timestamp and extension; a given name is
            // passed through uniqueFile, so existing downloads are not overwritten.
            final String fileExtraName = tempExtension;

            File file;
            if(fileName == null || fileName.isEmpty()) {
                // 파일명 없는 경우 : 생성명 + 타임스탬프 + 확장자 적용
                file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/"
                        + "쇼핑몰_다운로드_" + refineTimeStamp + "." + fileExtraName );
            } else {
                // 전송받은 파일명을 사용하나, 동일한 파일명이 존재할 경우 고유한 이름을 가지므로 새롭게 처리 필요
                file = uniqueFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName));
            }

            // base64 데이터 포멧에 따라 서식 확인
            // 1) data:{mimeType};base64, ...
            // 2) raw Base64
            String prefix = "data:" + fileMimeType + ";base64,";

            // 1) 서식인 경우 순수 base64 영역만 정제
            String rawBase64 = base64.startsWith(prefix)
                    ? base64.substring(prefix.length())
                    : base64;

            // commons-io ReaderInputStream turns the string into UTF-8 bytes, and
            // Base64InputStream decodes them lazily as the loop reads.
            InputStream inputStream = new Base64InputStream( new ReaderInputStream( new StringReader(rawBase64), StandardCharsets.UTF_8 ), Base64.DEFAULT );

            // Append mode adds to an existing file; uniqueFile normally gives a fresh file.
            FileOutputStream outputStream = new FileOutputStream(file, true);
            byte[] buffer = new byte[8192]; // Use a buffer for efficient read/write
            int bytesRead;
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }

            outputStream.flush();
            outputStream.close();
            inputStream.close();

            if(file.exists()) {
                // 저장된 파일을 열 수 있는 인텐트
                Intent intent = new Intent(Intent.ACTION_VIEW);

                // The FileProvider authority must match the provider declared in the manifest, or
                // getUriForFile throws and the failure toast is shown.
                Uri fileURI = FileProvider.getUriForFile(context, "com.samsung.sec.android.prd.fileprovider", file);
                intent.setDataAndType(fileURI, fileMimeType);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so it always
                // opens the newest download.
                final PendingIntent contentIntent = PendingIntent.getActivity(context, 1, Intent.createChooser(intent,"Open File"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                String CHANNEL_ID = "MYCHANNEL";

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                // Android Oreo 이상에서는 알림을 생성하려면 NotificationChannel 객체가 필요합니다.
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "name", NotificationManager.IMPORTANCE_LOW);
                Notification notification =
                        new Notification.Builder(context, CHANNEL_ID)
                                .setContentText("다운로드가 완료되었습니다.")
                                .setContentTitle(file.getName())
                                .setContentIntent(contentIntent)
                                .setChannelId(CHANNEL_ID)
                                .setSmallIcon(android.R.drawable.stat_sys_download_done) // System 다운로드 아이콘 사용
                                .build();

                // The scan broadcast makes the new file show up in gallery and file apps.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file))); // 미디어 스캐너에 파일 등록

                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                    // The fixed notification id 1 means each completed download replaces the
                    // previous download notification.
                    notificationManager.notify(1, notification);
                }
            }
        } catch (Exception e) {
            // Toasts cannot be shown from this worker thread, so the failure message is posted to
            // the main looper.
            new Handler(Looper.getMainLooper()).post(() -> showDownloadFailed(context));
            SecLog.logException(e);
        }
    }

    public static String decodeBase64(String value) {
        // DEFAULT accepts line breaks in the input. Invalid base64 throws
        // IllegalArgumentException. The bytes are read as text in the platform default charset.
        byte[] decodedBytes = Base64.decode(value, Base64.DEFAULT);
        String decodedString = new String(decodedBytes);

        return decodedString;
    }

    /**
     * A failed task or a null token is silently dropped, so tokenCallback may never be called.
     */
    private static void onFirebaseTokenResult(TokenCallback tokenCallback, Task<String> task) {
        if (!task.isSuccessful())
            return;

        String token = task.getResult();
        SecLog.logDebug("[GCM] getFirebaseToken : " + token );

        if (token != null ) {
            tokenCallback.onResult(token);
        }
    }

    public static String getSeoulDate() {
        // Today's date in the Seoul time zone, formatted "yyyy.MM.dd", whatever the device's time
        // zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        sdf.setTimeZone(TimeZone.getTimeZone("Asia/Seoul"));
        return sdf.format(new Date());
    }

    private static void onPushTokenResult(String pre_PushManager_token, Context context, Task<String> task) {
        if (!task.isSuccessful())
            return;

        String token = task.getResult();
        SecLog.logDebug("[GCM] checkPushToken token : " + token + " / preToken : " + pre_PushManager_token);

        if (token != null) {
            // Skips registration only when a stored token exists and equals the new one; an empty
            // stored token always registers.
            if((!pre_PushManager_token.isEmpty()) && (pre_PushManager_token.equals(token))) {
                return;
            } else {
                AdobePushManager.create(context).registerPushToken(token);
            }
        }
    }

    /**
     * Result of the asynchronous cookie removal started by clearLoginSettings; it is not acted on.
     */
    private static void onCookieRemoved(Boolean success) {

    }

    /**
     * Receives a non-null push token from getFirebaseToken.
     */
    public interface TokenCallback {
        void onResult(String token);
    }

    /**
     * Store area chosen by classifyEventUrl, which sets the client id and redirect base in
     * buildWebSsoLoginUrl; SEC is also the default.
     */
    public enum StoreType {
        GCS,
        SAMSUNGSTORE,
        SEC
    };
}
