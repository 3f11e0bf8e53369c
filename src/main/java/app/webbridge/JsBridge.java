package app.webbridge;

import android.webkit.JavascriptInterface;

import com.samsung.sec.android.prd.activity.SauceFlexActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.SecLog;

/**
 * 라이브커머스(SauceFlex) 플레이어가 부르는 JavaScript 브리지 (이름 "sauceflex").
 * 로그인 요청(1000), 상품·배너 이동(1001), 종료(1003)는 intent_action_sauce 로 메인 화면에 알린다.
 */
public class JsBridge {
    private final SauceFlexActivity activity;

    public JsBridge(SauceFlexActivity activity) {
        this.activity = activity;
    }

    /** 플레이어 입장 */
    @JavascriptInterface
    public void sauceflexEnter() {
        SecLog.logDebug("[sauceflex] enter");
        activity.runOnUiThread(activity::sendEnterMessage);
    }

    /** 로그인 요청: 메인 화면이 로그인 페이지를 연다. */
    @JavascriptInterface
    public void sauceflexMoveLogin() {
        SecLog.logDebug("[sauceflex] moveLogin");
        activity.runOnUiThread(() -> activity.sendResultBroadcast(1000, ""));
    }

    /** 상품 페이지로 이동: 메인 화면이 주소를 열고 플레이어는 PIP 로 계속 재생한다. */
    @JavascriptInterface
    public void sauceflexMoveProduct(String message) {
        SecLog.logDebug("[sauceflex] moveProduct : " + message);
        activity.runOnUiThread(() -> moveTo(message));
    }

    /** 배너 페이지로 이동 */
    @JavascriptInterface
    public void sauceflexMoveBanner(String message) {
        SecLog.logDebug("[sauceflex] moveBanner : " + message);
        activity.runOnUiThread(() -> moveTo(message));
    }

    /** PIP 전환 */
    @JavascriptInterface
    public void sauceflexPictureInPicture() {
        SecLog.logDebug("[sauceflex] pictureInPicture");
        activity.runOnUiThread(activity::enterPip);
    }

    /** 플레이어 종료 */
    @JavascriptInterface
    public void sauceflexMoveExit() {
        SecLog.logDebug("[sauceflex] moveExit");
        activity.runOnUiThread(activity::finishPip);
    }

    private void moveTo(String message) {
        activity.sendResultBroadcast(1001, linkUrl(message));
        activity.enterPip();
    }

    /** 메시지({"linkUrl": …} 또는 주소 자체)에서 이동할 주소 */
    private static String linkUrl(String message) {
        try {
            return new JSONObject(message).optString("linkUrl", "");
        } catch (JSONException e) {
            return message;
        }
    }
}
