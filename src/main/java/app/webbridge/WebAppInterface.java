/*
 * Exposes native app functions to pages loaded in the web view through methods marked
 * @JavascriptInterface, which the page calls by name. These calls arrive on the WebView's
 * background bridge thread. Anything that touches the view or the window is posted to the UI
 * thread, while settings reads and writes, analytics events and push-token registration run
 * directly. Most event methods parse a JSON string, read fields with JSONObject.get, and log and
 * swallow NullPointerException or JSONException, so a bad payload never reaches the page as an
 * error. Navigation, login and menu actions go to the two listener interfaces supplied by the host
 * screen, and several getters return through logAndReturn so each value sent back is logged with
 * its method name.
 */
package app.webbridge;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;

import androidx.annotation.RequiresApi;
import androidx.print.PrintHelper;

import com.igaworks.v2.core.AbxCommerce;
import com.igaworks.v2.core.AbxCommon;
import com.igaworks.v2.core.AdBrixRm;
import com.samsung.android.rubin.sdk.RunestoneSDK;
import com.samsung.sec.android.prd.data.AppConstants;
import com.samsung.sec.android.prd.webkit.SamsungWebView;
import com.useinsider.insider.a_2;

import io.selvedex.sdk.R;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.account.AdobePushManager;
import app.log.CommonUtils2;
import app.log.DialogHelper;
import app.log.InsiderEventBridge;
import app.log.PermissionUtils;
import app.log.SecLog;
import app.log.SettingsManager;

public class WebAppInterface {

    /**
     * Each callback is chosen by dispatchMenuAction from the string the page sends to callAppMenu,
     * and always runs on the UI thread because that dispatch is posted to the view.
     */
    public interface AppMenuListener {
        void onBackRequested();
        void onMenuRequested();
        void onSettingsRequested();
        void onMembershipRequested();
        void onSamsungAppRequested();
    }

    /**
     * startLogin and requestSaAuth are called on the bridge thread, and the boolean from
     * requestSaAuth goes straight back to the page. onLoginResult is posted to the UI thread with
     * the raw login JSON.
     */
    public interface LoginListener {
        void startLogin();
        boolean requestSaAuth();
        void onLoginResult(String jsonData);
    }

    SamsungWebView webView;
    /**
     * Cast to Activity in updateNotiFlags on API 33 and above when a notification permission
     * request is needed. It is also cast in the system UI helpers, which only run when it is an
     * Activity.
     */
    Context context;
    /**
     * May be null; every use checks for null, so a missing listener turns the matching page call
     * into a no-op.
     */
    AppMenuListener menuListener;
    /**
     * May be null; in that case requestAppLogin and the login-result notification do nothing, and
     * requestSAAuthCode returns false.
     */
    LoginListener loginListener;


    public WebAppInterface(SamsungWebView webView, Context context, AppMenuListener menuListener, LoginListener loginListener) {
        this.webView = webView;
        this.context = context;
        this.menuListener = menuListener;
        this.loginListener = loginListener;
    }

    /**
     * 로그인 완료 처리
     * @param jsonData 로그인 결과 json
     */
    @JavascriptInterface
    public void loginSucces(final String jsonData) {
        SecLog.logDebug("[JavascriptInterface] loginSucces");
        // save login
        try {
            // Each of the three blocks reparses the JSON and catches its own errors, so a missing
            // key in one block does not stop the others. JSONObject.get throws JSONException for
            // an absent key.
            JSONObject json = new JSONObject(jsonData);
            String loginSucces = (String) json.get("loginSucces");
            // "N" clears the stored login settings. Any other value logs the analytics user in
            // with the GUID already in settings. This payload's userId is only saved to
            // ACCOUNT_GUID in the second block, so reordering the blocks changes which GUID is
            // passed here.
            if(loginSucces.equals("N")) {
                CommonUtils2.clearLoginSettings(context);
            } else {
                AdBrixRm.login(SettingsManager.getInstance(context).getString2(AppConstants.ACCOUNT_GUID, ""));
            }
            SecLog.logDebug("[JavascriptInterface] loginSucces : " + loginSucces);

            // This cast needs the field to be a JSON boolean.
            boolean isWelcomePopupTarget = (Boolean) json.get("isWelcomePopupTarget");
            SettingsManager.getInstance(context).putBoolean("welcomePopUpShow", isWelcomePopupTarget);
            SecLog.logDebug("[JavascriptInterface] isWelcomePopupTarget : " + isWelcomePopupTarget);

        } catch (NullPointerException | JSONException e) {
            SecLog.logDebug("errorLog : " + e.toString());
        }

        try {
            JSONObject json = new JSONObject(jsonData);

            String client_tp = (String) json.get("client_tp");
            // Access and refresh tokens are stored only for the "SDC" client type, while userId is
            // stored for every client type that parses this far.
            if(client_tp.equals("SDC")) {
                CommonUtils2.saveJsonValue(context, jsonData, "accessToken", AppConstants.ACCESS_TOKEN);
                CommonUtils2.saveJsonValue(context, jsonData, "refreshToken", AppConstants.REFRESH_TOKEN);
            }
            CommonUtils2.saveJsonValue(context, jsonData, "userId", AppConstants.ACCOUNT_GUID);
        } catch (NullPointerException | JSONException e) {
            SecLog.logDebug("errorLog : " + e.toString());
        }

        // 멤버 여부를 저장하고, 멤버가 아니면 저장된 PushToken 을 등록한다.
        try {
            JSONObject json = new JSONObject(jsonData);
            String galcamsMbr = (String) json.get("galcamsMbr");
            // Member status is only ever set to true here. For non-members, the previously stored
            // push token is registered, and nothing happens when that token is null or empty.
            if (Objects.equals(galcamsMbr, "Y")) {
                SettingsManager.getInstance(context).putBoolean(AppConstants.GCS_MEMBER, true);
            } else {
                String pushToken = SettingsManager.getInstance(context).getString2(AppConstants.PREF_PUSH_TOKEN, null);
                if (!TextUtils.isEmpty(pushToken)) {
                    AdobePushManager adobePushManager = AdobePushManager.create(context);
                    adobePushManager.registerPushToken(pushToken);
                }
            }
        } catch (NullPointerException | JSONException e) {
            SecLog.logDebug("errorLog : " + e);
        }
        // Posted so the listener runs on the UI thread. It fires even when every block above
        // failed to parse.
        webView.post(() -> notifyLoginSuccess(jsonData));
    }

    /**
     * 앱 로그인을 요청한다.
     */
    @JavascriptInterface
    public void requestAppLogin() {
        SecLog.logDebug("[JavascriptInterface] requestAppLogin");
        if(loginListener != null) {
            // Runs on the bridge thread, so any UI work in startLogin has to be moved to the UI
            // thread by the listener.
            loginListener.startLogin();
        }
    }

    @JavascriptInterface
    public boolean requestSAAuthCode() {
        SecLog.logDebug("[JavascriptInterface] requestSAAuthCode");
        if(loginListener != null) {
            return loginListener.requestSaAuth();
        }
        return false;
    }

    /**
     * 런스톤 앱 설정 화면으로 이동한다.
     */
    @JavascriptInterface
    public void goRuneStoneSetting() {
        SecLog.logDebug("[JavascriptInterface] goRuneStoneSetting");
        try {
            // Opens the settings page for this app's own package, passed as both package
            // arguments. FLAG_ACTIVITY_NEW_TASK allows the start from a non-Activity context. Any
            // exception is logged rather than thrown back to the page.
            RunestoneSDK.INSTANCE.moveToAppsPage(
                    context,
                    "com.samsung.sec.android.prd",
                    "com.samsung.sec.android.prd",
                    Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (Exception e) {
            SecLog.logException(e);
        }
    }

    /**
     * 첨부파일을 저장한다.
     * @param fileName 파일이름
     * @param contentType 컨텐츠 유형
     * @param data data
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @JavascriptInterface
    public void getBase64FromBlobData(String fileName, String contentType, String data) {
        SecLog.logDebug("[JavascriptInterface] getBase64FromBlobData");
        // Decoding and saving are done entirely by CommonUtils2.downloadBase64File; nothing is
        // returned to the page.
        CommonUtils2.downloadBase64File(fileName, contentType, data);
    }

    /**
     * 알림 설정 업데이트
     * @param param 알림 동의 여부 플래그
     * @return 항상 true
     */
    @JavascriptInterface
    public boolean updateNotiFlags(String param) {
        SecLog.logDebug("[JavascriptInterface] updateNotiFlags : " + param);
        // "YNN" is used when nothing is stored. Both the old and new flags are normalized with
        // toYnFlags before comparing, so only a difference in the normalized form counts as a
        // change.
        String currentFlag = SettingsManager.getInstance(context).getString2(AppConstants.PrefKey.SETTINGS_PUSH_STATUS.getValue(), "YNN");
        boolean isChanged = PermissionUtils.isNotiFlagChanged(CommonUtils2.toYnFlags(currentFlag), CommonUtils2.toYnFlags(param));

        // 지원하지 않는 OS 에서는 registering 까지만 처리한다.
        if (isChanged && !PermissionUtils.hasNotificationPermission(context)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                ((Activity)context).requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 0);
            }
        }
        // The raw param is stored, not its normalized form; getNotiFlags normalizes it again when
        // it is read.
        SettingsManager.getInstance(context).putString(AppConstants.PrefKey.SETTINGS_PUSH_STATUS.getValue(), param);

        AdobePushManager adobePushManager = AdobePushManager.create(context);
        // An absent token reaches registerPushTokenAsync as an empty string, and the method
        // returns true whatever that registration does.
        String pushToken = SettingsManager.getInstance(context).getString2(AppConstants.PrefKey.PUSH_TOKEN.getValue(), "");
        adobePushManager.registerPushTokenAsync(pushToken);

        return true;
    }

    /**
     * 현재 기기의 알림설정 정보를 반환한다.
     */
    @JavascriptInterface
    public String getNotiFlags() {
        SecLog.logDebug("[JavascriptInterface] getNotiFlags");
        String result = SettingsManager.getInstance(context).getString2(AppConstants.PrefKey.SETTINGS_PUSH_STATUS.getValue(), "YNN");
        return CommonUtils2.toYnFlags(result);
    }

    /**
     * 푸시 수신 이력 목록을 JSON 으로 반환한다.
     */
    @JavascriptInterface
    public String getPushHistoryList(String param) {
        SecLog.logDebug("[JavascriptInterface] getPushHistoryList : " + param);

        String result;
        // A null or empty param returns the full history; any other value is passed to
        // getPushHistory as the filter. Either list is serialized with the shared GSON instance.
        if(null == param || "".equals(param)) {
            result = AppConstants.GSON.toJson(AppConstants.AppState.MAIN_DATA_SOURCE.getDataSource().getAllPushHistory());
        } else {
            result = AppConstants.GSON.toJson(AppConstants.AppState.MAIN_DATA_SOURCE.getDataSource().getPushHistory(param));
        }
        return result;
    }

    @JavascriptInterface
    public boolean startWebBrowser(String param) {
        // The result is logged with the method name, for example "startWebBrowser : true", and
        // returned unchanged.
        return logAndReturn(CommonUtils2.openInBrowser(context, param));
    }

    @JavascriptInterface
    public void share(String param) {
        SecLog.logDebug("[JavascriptInterface] share : " + param);
        // share item
        try {
            JSONObject json = new JSONObject(param);
            ArrayList<AdBrixRm.CommerceProductModel> cpm = CommonUtils2.parseCommerceProducts(json);
            String sharingChannel = (String) json.get("share_channel");
            AdBrixRm.AttrModel attrModel = CommonUtils2.parseAttrModel(json);

            AdBrixRm.CommerceSharingChannel channel;
            // Channel names are matched exactly; any unrecognized name is reported as ETC.
            switch (sharingChannel) {
                case "kakao":
                    channel = AdBrixRm.CommerceSharingChannel.KakaoTalk;
                    break;
                case "facebook":
                    channel = AdBrixRm.CommerceSharingChannel.Facebook;
                    break;
                case "copyUrl":
                    channel = AdBrixRm.CommerceSharingChannel.copyUrl;
                    break;
                default:
                    channel = AdBrixRm.CommerceSharingChannel.ETC;
                    break;
            }
            // Only the first parsed product is reported for a share.
            AbxCommerce.share(channel, cpm.get(0), attrModel);
        } catch (NullPointerException | JSONException e) {
             SecLog.logDebug("errorLog : " + e.toString());
        }
    }

    @JavascriptInterface
    public void signUp(String param) {
        SecLog.logDebug("[JavascriptInterface] signUp : " + param);
        // SignUp Item
        try {
            JSONObject json = new JSONObject(param);
            AdBrixRm.AttrModel attrModel = CommonUtils2.parseAttrModel(json);

            AdBrixRm.CommonProperties.SignUp properties = new AdBrixRm.CommonProperties.SignUp().setAttrModel(attrModel);
            // Sign-ups are always reported with the ETC channel and only the parsed attribute
            // model.
            AbxCommon.signUp(AdBrixRm.CommonSignUpChannel.ETC, properties);
        } catch (NullPointerException | JSONException e) {
            SecLog.logDebug("errorLog : " + e.toString());
        }
        // Sits after the try block, so it runs even when the payload fails to parse.
        a_2.d.E();
    }

    @JavascriptInterface
    public void login(String param) {
        SecLog.logDebug("[JavascriptInterface] login : " + param);
        // login item
        try {
            JSONObject json = new JSONObject(param);
            String userId = (String) json.get("user_id");
            // The id comes from the payload's user_id, whereas loginSucces uses the GUID held in
            // settings.
            AdBrixRm.login(userId);
        } catch (NullPointerException | JSONException e) {
            SecLog.logDebug("errorLog : " + e.toString());
        }
    }

    @JavascriptInterface
    public void logout() {
        SecLog.logDebug("[JavascriptInterface] logout");
        AdBrixRm.logout();
    }

    @JavascriptInterface
    public void productView(String param) {
        SecLog.logDebug("[JavascriptInterface] productView : " + param);
        // product view
        try {
            JSONObject json = new JSONObject(param);
            ArrayList<AdBrixRm.CommerceProductModel> cpm = CommonUtils2.parseCommerceProducts(json);
            AdBrixRm.AttrModel attrModel = CommonUtils2.parseAttrModel(json);

            // Only the first parsed product is reported as viewed.
            AbxCommerce.productView(cpm.get(0), attrModel);
        } catch (NullPointerException | JSONException e) {
            SecLog.logDebug("errorLog : " + e.toString());
        }
        // Forwarded with the raw param whether or not the AbxCommerce event above succeeded.
        InsiderEventBridge.handleEvent(param, InsiderEventBridge.EventType.VISIT_PRODUCT_DETAIL);
    }

    @JavascriptInterface
    public void addToCart(String param) {
        SecLog.logDebug("[JavascriptInterface] addToCart : " + param);
        // addTocart
        try {
            JSONObject json = new JSONObject(param);

            ArrayList<AdBrixRm.CommerceProductModel> cpm = CommonUtils2.parseCommerceProducts(json);
            AdBrixRm.AttrModel attrModel = CommonUtils2.parseAttrModel(json);
            // Unlike productView, share and addToWishList, the whole product list is reported.
            AbxCommerce.addToCart(cpm, attrModel);
        } catch (NullPointerException | JSONException e) {
            SecLog.logDebug("errorLog : " + e.toString());
        }
        InsiderEventBridge.handleEvent(param, InsiderEventBridge.EventType.ADD_TO_CART);
    }

    @JavascriptInterface
    public void search(String param) {
        SecLog.logDebug("[JavascriptInterface] search : " + param);
        // search item
        try {
            JSONObject json = new JSONObject(param);

            ArrayList<AdBrixRm.CommerceProductModel> cpm = CommonUtils2.parseCommerceProducts(json);
            AdBrixRm.AttrModel attrModel = CommonUtils2.parseAttrModel(json);
            String keyword = (String) json.get("searchKeyword");
            // The keyword comes from searchKeyword; no InsiderEventBridge event is sent for
            // searches.
            AbxCommerce.search(keyword, cpm, attrModel);
        } catch (NullPointerException | JSONException e) {
            SecLog.logDebug("errorLog : " + e.toString());
        }
    }

    @JavascriptInterface
    public void addToWishList(String param) {
        SecLog.logDebug("[JavascriptInterface] addToWishList : " + param);
        // add wish
        try {
            JSONObject json = new JSONObject(param);

            ArrayList<AdBrixRm.CommerceProductModel> cpm = CommonUtils2.parseCommerceProducts(json);
            AdBrixRm.AttrModel attrModel = CommonUtils2.parseAttrModel(json);
            AbxCommerce.addToWishList(cpm.get(0), attrModel);
        } catch (NullPointerException | JSONException e) {
            SecLog.logDebug("errorLog : " + e.toString());
        }
    }

    @JavascriptInterface
    public void customEvent(String param) {
        SecLog.logDebug("[JavascriptInterface] customEvent : " + param);
        // customEvent
        try {
            JSONObject json = new JSONObject(param);

            String event = (String) json.get("eventName");
            AdBrixRm.AttrModel attrModel = CommonUtils2.parseAttrModel(json);

            AdBrixRm.event(event, attrModel);
        } catch (NullPointerException | JSONException e) {
            SecLog.logDebug("errorLog : " + e.toString());
        }
        // Every custom event, whatever its eventName, is also forwarded to InsiderEventBridge as
        // CANCEL_ADD_TO_CART.
        InsiderEventBridge.handleEvent(param, InsiderEventBridge.EventType.CANCEL_ADD_TO_CART);
    }

    @JavascriptInterface
    public void purchase(String param) {
        SecLog.logDebug("[JavascriptInterface] purchase : " + param);
        // purchase
        try {
            JSONObject json = new JSONObject(param);
            ArrayList<AdBrixRm.CommerceProductModel> cpm = CommonUtils2.parseCommerceProducts(json);
            AdBrixRm.AttrModel attrModel = CommonUtils2.parseAttrModel(json);
            AdBrixRm.CommonProperties.Purchase purchase = new AdBrixRm.CommonProperties.Purchase();
            purchase.setAttrModel(attrModel);
            AbxCommon.purchase((String) json.get("orderId"),
                    cpm,
                    CommonUtils2.toDouble(json.get("orderSale")),
                    CommonUtils2.toDouble(json.get("discount")),
                    CommonUtils2.toDouble(json.get("deliver_charge")),
                    AdBrixRm.CommercePaymentMethod.CreditCard,
                    purchase);
        } catch (NullPointerException | JSONException e) {
            SecLog.logDebug("errorLog : " + e.toString());
        }
        InsiderEventBridge.handleEvent(param, InsiderEventBridge.EventType.PURCHASE);
    }

    @JavascriptInterface
    public void visitProductDetailPage(String param) {
        // No analytics parsing happens here; only the raw param goes to InsiderEventBridge.
        InsiderEventBridge.handleEvent(param, InsiderEventBridge.EventType.VISIT_PRODUCT_DETAIL);
    }

    @JavascriptInterface
    public void visitCartPage(String param) {
        InsiderEventBridge.handleEvent(param, InsiderEventBridge.EventType.VISIT_CART_PAGE);
    }

    @JavascriptInterface
    public void refund(String param) {
        SecLog.logDebug("[JavascriptInterface] refund : " + param);
        try {
            JSONObject json = new JSONObject(param);

            ArrayList<AdBrixRm.CommerceProductModel> cpm = CommonUtils2.parseCommerceProducts(json);
            AdBrixRm.AttrModel attrModel = CommonUtils2.parseAttrModel(json);
            AbxCommerce.refund((String) json.get("orderId"),
                    cpm,
                    CommonUtils2.toDouble(json.get("penaltyCharge")),
                    attrModel);
        } catch (NullPointerException | JSONException e) {
            SecLog.logDebug("errorLog : " + e.toString());
        }
    }

    private void printPage() {
        // The job name is the app name, " Document_" and a UTC timestamp; ".png" is appended when
        // the bitmap is handed to the printer.
        final String JOB_NAME = context.getString(R.string.app_name) + " Document_" + CommonUtils2.getUtcFileTimestamp();

        // capture bitmap of full webview
        Bitmap b = CommonUtils2.captureWebView(webView);
        Canvas c = new Canvas(b);
        webView.draw(c);

        PrintHelper photoPrinter = new PrintHelper(context);
        // SCALE_MODE_FIT shrinks or grows the capture so the whole image fits one page.
        photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);

        photoPrinter.printBitmap(JOB_NAME + ".png", b); // the Bitmap to print
    }

    @JavascriptInterface
    public void appOrderContentPrint() {
        SecLog.logDebug("[JavascriptInterface] appOrderContentPrint");
        // Posted because capturing and drawing the view must happen on the UI thread.
        webView.post(this::printPage);
    }

    @JavascriptInterface
    public String getAppSAClientConnect() {
        boolean isLogin = SettingsManager.getInstance(context).getBoolean2(AppConstants.IS_DEVICE_LOGIN, false);
        boolean isProgressing = SettingsManager.getInstance(context).getBoolean2(AppConstants.SA_CLIENT_PROGRESSING, false);
        JSONObject json = new JSONObject();
        try {
            // Progressing takes precedence over logged-in. With both flags true the result is
            // {"connectSAClient":"LOGINPROGRESSING"}; with both false it is DISCONNECT.
            if (isProgressing) {
                json.put("connectSAClient","LOGINPROGRESSING");
            } else if (isLogin) {
                json.put("connectSAClient", "CONNECT");
            } else {
                json.put("connectSAClient", "DISCONNECT");
            }
        } catch (JSONException e) {
            SecLog.logException(e);
        }

        return logAndReturn(json.toString());
    }

    // Logs the calling bridge method's name with the value and returns the value unchanged.
    <T> T logAndReturn(T val) {
        // Depth 3 is taken as the frame of the bridge method that called logAndReturn. Routing the
        // call through another helper would shift the stack and log that helper's name instead.
        int stackpos = 3;

        SecLog.log("[JavascriptInterface] " +
                Thread.currentThread().getStackTrace()[stackpos].getMethodName() + " : " + val, 5);

        return (val);
    }

    @JavascriptInterface
    public boolean updateSecNotiFlags(String param) {
        SecLog.logDebug("[JavascriptInterface] updateSecNotiFlags : " + param);
        // The same value is written to a primary key and a backup key; getSecNotiFlags reads only
        // the primary, falling back to PREF_DEFAULT_PUSH_STATUS.
        SettingsManager.getInstance(context).putString(AppConstants.SETTING_UPDATE_PUSH_STATUS, param);
        SettingsManager.getInstance(context).putString(AppConstants.SETTING_UPDATE_PUSH_STATUS_BACKUP, param);

        String pushToken = SettingsManager.getInstance(context).getString2(AppConstants.PREF_PUSH_TOKEN, "");
        // A stored token is registered directly; without one, CommonUtils2.registerPushToken is
        // asked to obtain and register a token. The method returns true in both cases.
        if (!TextUtils.isEmpty(pushToken)) {
            AdobePushManager adobePushManager = AdobePushManager.create(context);
            adobePushManager.registerPushToken(pushToken);
        } else {
            CommonUtils2.registerPushToken(context);
        }

        return true;
    }

    @JavascriptInterface
    public String getSecNotiFlags() {
        return logAndReturn(SettingsManager.getInstance(context).getString2(AppConstants.SETTING_UPDATE_PUSH_STATUS, AppConstants.PREF_DEFAULT_PUSH_STATUS));
    }

    @JavascriptInterface
    public void setGCSPushEtiquette(String isOnPushETIQ, String startPushETIQTime_HHmm, String endPushETIQTime_HHmm) {
        SecLog.logDebug("[JavascriptInterface] setGCSPushEtiquette : etiqYn : " + isOnPushETIQ + " ,etiqStartTime : " + startPushETIQTime_HHmm + " ,etiqEndTime : " + endPushETIQTime_HHmm);
        // Checking and storing the on/off flag and the HHmm start and end times are left entirely
        // to CommonUtils2.savePushEtiquetteSettings.
        CommonUtils2.savePushEtiquetteSettings(context, isOnPushETIQ, startPushETIQTime_HHmm, endPushETIQTime_HHmm);
    }

    @JavascriptInterface
    public void printRequest(String param) {
        SecLog.logDebug("SecAppJavascriptInterface : printRequest : " + param);
        // Posted because the WebView's print adapter has to be created on the UI thread.
        webView.post(() -> printWebContent(param));
    }

    private void printWebContent(String param) {
        PrintManager printManager = (PrintManager) webView.getContext()
                .getSystemService(Context.PRINT_SERVICE);

        // The page's string is used unchanged as the print job name. Default attributes leave
        // paper and layout choices to the print dialog.
        String jobName = param; // 인쇄 작업명
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(jobName);
        printManager.print(jobName, printAdapter, new PrintAttributes.Builder().build());
    }

    @JavascriptInterface
    public String getAppVersion() {
        // This getter and the three after it return CommonUtils2's result through logAndReturn, so
        // each value also appears in the log under the bridge method's name.
        return logAndReturn(CommonUtils2.getAppVersion(context));
    }

    @JavascriptInterface
    public boolean clearAppCache() {
        return logAndReturn(CommonUtils2.clearCache(context));
    }

    @JavascriptInterface
    public boolean setMaxBrightness() {
        return logAndReturn(CommonUtils2.setMaxBrightness(context));
    }

    @JavascriptInterface
    public boolean restoreOriginalBrightness() {
        return logAndReturn(CommonUtils2.restoreBrightness(context));
    }

    /**
     * 앱메뉴를 오픈한다.
     * @param param 팝업메뉴타입
     */
    @JavascriptInterface
    public void callAppMenu(String param) {
        SecLog.logDebug("[JavascriptInterface] callAppMenu : " + param);
        // Posted because the menu callbacks change UI; the action string is matched in
        // dispatchMenuAction.
        webView.post(() -> dispatchMenuAction(param));
    }

    /**
     * 앱 뱃지(red-dot)초기화
     */
    @JavascriptInterface
    public void resetBadgeCounterOfPushMessages() {
        SecLog.logDebug("[JavascriptInterface] resetBadgeCounterOfPushMessages");
        // The badge is reset by cancelling notifications through CommonUtils2; no counter is
        // written here.
        CommonUtils2.cancelAllNotifications(context);
    }

    /**
     * 웹뷰에 URL 을 로드한다.
     * @param param 로드할 URL 또는 경로
     */
    @JavascriptInterface
    public void loadUrlAppWeb(String param) {
        SecLog.logDebug("[JavascriptInterface] loadUrlAppWeb : " + param);
        // Posted because loadUrl must run on the UI thread; loadAppUrl decides whether the value
        // is loaded at all.
        webView.post(() -> loadAppUrl(param));
    }

    /**
     * 푸시 메시지 뱃지 개수를 반환한다.
     */
    @JavascriptInterface
    public String getBadgeCounterOfPushMessages() {
        // The count is returned to the page as text, for example 3 becomes "3".
        return logAndReturn(String.valueOf(CommonUtils2.getBadgeCount(context)));
    }

    /**
     * 웹뷰 줌 기능 설정한다.
     */
    @JavascriptInterface
    public void setWebViewZoomSetting(String param) {
        SecLog.logDebug("[JavascriptInterface] appOrderContentPrint : " + param);
        View view = webView;
        // With no web view there is nothing to post to, so the call is dropped.
        if(null == view) return;
        view.post(() -> applyZoomSetting(param));
    }

    /**
     * 웹뷰 줌 설정을 적용한다.
     */
    private void applyZoomSetting(String param) {
        WebSettings webSettings = webView.getSettings();

        // Only the exact, case-sensitive strings ENABLE and DISABLE change anything; any other
        // value leaves both zoom settings as they were.
        if(param.equals("ENABLE")) {
            webSettings.setBuiltInZoomControls(true); // 내장된 브라우저 컨트롤을 사용할 수 있습니다.
            webSettings.setSupportZoom(true); // 두손가락 줌 기능 설정
        } else if(param.equals("DISABLE")) {
            webSettings.setBuiltInZoomControls(false); // 내장된 브라우저 컨트롤을 사용하지 않습니다.
            webSettings.setSupportZoom(false); // 두손가락 줌 기능 설정
        }
    }

    @JavascriptInterface
    public void showTimePicker(String param, int hour, int minute) {
        // The chosen time is sent back by calling a page function whose name is param.
        CommonUtils2.showAlert(context, new DialogHelper.TimePickerDialog.TimePickerCallback() {

            private void callJs(String s, int h, int m) {
                // For param "onTime", h 9 and m 5 this loads javascript:onTime('9', '5'), so hour
                // and minute reach the page as strings without zero padding.
                webView.loadUrl("javascript:" +s+ "('" + h + "', '"+m+"')");
            }

            @Override
            public void onCancel() {
                // 'Cancel' button clicked.
            }
            @Override
            public void onTimeSet(int h, int m) {
                SecLog.logDebug("[JavascriptInterface] showTimePicker : onTimeSet ::  H : " + h + "  M : " + m);
                // Posted because loadUrl must run on the UI thread, and the dialog callback may
                // arrive elsewhere.
                webView.post(() -> callJs(param, h, m));
            }
        }, hour, minute);
    }

    /**
     * 알림 권한 허용 여부를 반환한다.
     * @return 허용 시 "Y", 아니면 "N"
     */
    @JavascriptInterface
    public String getSecNotiPermission() {
        // Returns "Y" or "N" from the current permission state each time it is called; nothing is
        // cached.
        return logAndReturn(PermissionUtils.hasNotificationPermission(context) ? "Y" : "N");
    }

    private void notifyLoginSuccess(final String json) {
        if(loginListener!=null) {
            loginListener.onLoginResult(json);
        }
    }

    private void hideSystemUiNow() {
        // Only reached after hideSystemUi has checked that context is an Activity.
        Activity activity = (Activity)context;
        CommonUtils2.hideSystemUi(activity);
    }

    private void showSystemUiNow() {
        // Only reached after showSystemUi has checked that context is an Activity.
        Activity activity = (Activity)context;
        CommonUtils2.showSystemUi(activity);
    }

    private void loadAppUrl(String param) {
        // Null or empty values are ignored.
        if(TextUtils.isEmpty(param)) return;

        // A value not already starting with the base URL is treated as a path and appended to it,
        // then the host check decides whether to load. For example, "/cart" becomes the base plus
        // "/cart" and loads. "evil.example" becomes the base plus "evil.example" and is rejected
        // because the next character after the base is 'e'.
        if(!param.startsWith("https://www.shop.example")) {
            param = "https://www.shop.example" + param;
            if(isAppHostUrl(param)) webView.loadUrl(param);
        } else {
            if(isAppHostUrl(param)) webView.loadUrl(param);
        }
    }

    private boolean isAppHostUrl(String url) {
        String base = "https://www.shop.example";
        if(!url.startsWith(base)) return false;
        // Accepts only the bare base or the base followed by '/', '?', '#' or a backslash, so a
        // longer host name that merely begins with the base text does not match.
        return url.length() == base.length() || "/?#\\".indexOf(url.charAt(base.length())) >= 0;
    }

    @JavascriptInterface
    public void hideSystemUi(){
        SecLog.logDebug("[JavascriptInterface] hideSystemUi");
        if(context instanceof Activity) {
            // A main-looper Handler runs the window change on the UI thread. The call is skipped
            // entirely when context is not an Activity.
            new Handler(Looper.getMainLooper()).post(this::hideSystemUiNow);
        }
    }

    @JavascriptInterface
    public void showSystemUi(){
        SecLog.logDebug("[JavascriptInterface] showSystemUi");
        if(context instanceof Activity) {
            // Same threading and Activity check as hideSystemUi.
            new Handler(Looper.getMainLooper()).post(this::showSystemUiNow);
        }
    }


    @JavascriptInterface
    public String getSAClientLoginState() {
        // Returns SA_CLIENT_LOGIN_NONE when no login state has been stored.
        return logAndReturn(SettingsManager.getInstance(context).getString2(AppConstants.SA_CLIENT_LOGIN_STATE, AppConstants.SA_CLIENT_LOGIN_NONE));
    }


    private void dispatchMenuAction(final String actionType) {
        if(menuListener != null) {
            // Action strings are matched exactly, and any unmatched string does nothing, as does a
            // null listener.
            switch(actionType) {
                case "back":
                    menuListener.onBackRequested();
                    break;
                case "menu":
                    menuListener.onMenuRequested();
                    break;
                case "settings":
                    menuListener.onSettingsRequested();
                    break;
                case "memberShip":
                    menuListener.onMembershipRequested();
                    break;
                case "samsungApp":
                    menuListener.onSamsungAppRequested();
                    break;
            }
        }
    }

}
