/*
 * Holds the app's shared constants: preference key strings, relative API paths for the shop and
 * search services, fixed site links and default values, plus one shared Gson instance.
 * Process-wide mutable state lives in static fields of AppState. A single host check,
 * isAllowedUrl, is reused by the two wrapper methods, so in-app display, return addresses and
 * external opening all follow one allow list of HTTPS hosts.
 */
package com.samsung.sec.android.prd.data;

import android.net.Uri;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.samsung.sec.android.prd.database.MainDataSource;

/**
 * 앱 공통 상수 (설정 키, API 경로, 기본값)
 */
public class AppConstants {

    /**
     * One Gson instance shared by all callers; Gson keeps no per-call state, so reusing it across
     * threads avoids rebuilding its adapter cache on every parse.
     */
    public static final Gson GSON = new Gson();

    /* URL */
    public static final String URL_PREFIX = "https://";
    public static final String URL_PREFIX_2 = "https://images.shop.example";
    public static final String URL_CATEGORY_IMAGE = "/kdp/category/";

    public static final String NAVIGATION_URL_CART = "https://www.shop.example/sec/cart/";
    public static final String NAVIGATION_URL_OFFER = "https://www.shop.example/sec/offer/";
    public static final String NAVIGATION_URL_MEMBERSHIP_INFO = "https://www.shop.example/sec/mypage/";

    /* Shop API (AdobePushManager 가 shop.api.base 를 앞에 붙인다) */
    public static final String API_APP_VERSION = "/app/api/v1/appVersion";
    public static final String API_APP_RECOMMEND = "/app/api/v1/appRecommend";
    public static final String API_REGISTRATION = "/app/api/v1/pushRegistration";
    public static final String API_INSERT_PUSH_MESSAGE = "/app/api/v1/pushMessage";
    public static final String API_GET_HOME_CART_LIST = "/app/api/v1/cart";
    public static final String API_GET_FAB = "/app/api/v1/fab";
    public static final String API_GET_DISPLAY_INFORMATION = "/app/api/v1/display";
    public static final String API_GET_POPUP_DATA = "/app/api/v1/popup";
    public static final String API_REGISTER_POPUP_FILTER = "/app/api/v1/popup/filter";
    public static final String API_GET_PUSH_HISTORIES = "/app/api/v1/pushHistories";
    public static final String API_RECENT_PRODUCT_LIST = "/app/api/v1/recentProducts";
    public static final String API_GET_HOME_RECOMMEND_PRODUCT = "/app/api/v1/recommendProducts";
    public static final String API_GET_GNB_CATEGORY = "/app/api/v1/gnbCategory";
    public static final String API_GET_OFFER_CATEGORY = "/app/api/v1/offerCategory";
    public static final String API_GET_OFFER_DISPLAY_INFORMATION = "/app/api/v1/offerDisplay";
    public static final String API_GET_OFFER_RTB_INFORMATION = "/app/api/v1/offerRtb";
    public static final String API_GET_INTEREST_CATEGORY = "/app/api/v1/interestCategory";
    public static final String API_INTEREST_CATEGORY_REGISTER = "/app/api/v1/interestCategory/register";
    public static final String API_INTEREST_CATEGORY_REGISTER_CHECK = "/app/api/v1/interestCategory/check";
    public static final String API_MEMBERSHIP_GETMEMBER_API = "/app/api/v1/membership/member";
    public static final String API_MEMBERSHIP_GETMEMBER_CARD_API = "/app/api/v1/membership/card";
    public static final String API_MEMBERSHIPCARD10 = "/app/api/v1/membership/card10";
    public static final String API_AUTHORIZE_TOKEN = "/app/api/v1/sa/authorizeToken";

    /* Search API (http.StringRequest 가 search.api.base 를 앞에 붙인다) */
    public static final String API_POPULAR_SEARCH = "/aisearch/api/popular";
    public static final String API_SUGGEST_SEARCH = "/aisearch/api/suggest";
    public static final String API_FEEDBACK_BY_KEWORD_CLICK = "/aisearch/api/feedback";
    public static final String API_METRIX_BY_GET_SUCCESS = "/aisearch/api/metrics";
    public static final String API_GET_RECOMMEND_KEYWORD = "/aisearch/api/recommendKeyword";

    /* 기본값 */
    public static final String PREF_DEFAULT_PUSH_STATUS = "NN";
    public static final String PREF_DEFAULT_POPUP_PUSH_STATUS = "N";
    public static final String UNKNOWN_ERROR = "unknown error";
    /**
     * Starts with a space, so it can be concatenated straight onto another user agent string and
     * still leave a separator.
     */
    public static final String USER_AGENT = " SECAPP/2.6.4";
    public static final String ENCRTPYION_HEADER_KEY = "WU9VUl9FTkNSWVBUSU9OX0hFQURFUl9LRVk=";
    public static final String RUNESTON_KEY = "YOUR_RUNESTONE_KEY";
    public static final String DISPLAY_ONCE = "ONCE";

    /* 설정 키 */
    public static final String PREF_APP_VERSION = "PREF_APP_VERSION";
    public static final String PREF_SETTING_APP_VERSION = "PREF_SETTING_APP_VERSION";
    public static final String PREF_PUSH_TOKEN = "PREF_PUSH_TOKEN";
    public static final String PREF_DIALOG_SHOWING = "PREF_DIALOG_SHOWING";
    public static final String PREF_DRAWER_FIRST_OPEN_CHK = "PREF_DRAWER_FIRST_OPEN_CHK";
    public static final String PREF_GCS_PUSH_ETIQYN = "PREF_GCS_PUSH_ETIQYN";
    public static final String PREF_GCS_PUSH_ETIQ_START = "PREF_GCS_PUSH_ETIQ_START";
    public static final String PREF_GCS_PUSH_ETIQ_END = "PREF_GCS_PUSH_ETIQ_END";
    public static final String PREF_INSTALL_REFERRER_CHECK = "PREF_INSTALL_REFERRER_CHECK";
    public static final String PREF_KEY_INSERT_PUSH_INFO_VERSION_GCS = "PREF_KEY_INSERT_PUSH_INFO_VERSION_GCS";
    public static final String PREF_KEY_REGIST_DEVICE_VERSION_GCS = "PREF_KEY_REGIST_DEVICE_VERSION_GCS";
    public static final String PREF_PERMISSION_FIRST = "PREF_PERMISSION_FIRST";
    public static final String PREF_SSL_POPUP_NOTI = "PREF_SSL_POPUP_NOTI";
    public static final String SETTING_UPDATE_PUSH_STATUS = "SETTING_UPDATE_PUSH_STATUS";
    public static final String SETTING_UPDATE_PUSH_STATUS_BACKUP = "SETTING_UPDATE_PUSH_STATUS_BACKUP";
    public static final String SETTING_UPDATE_PUSH_POPUP_STATUS = "SETTING_UPDATE_PUSH_POPUP_STATUS";
    public static final String SETTING_UPDATE_LOCAL_PUSH_STATUS = "SETTING_UPDATE_LOCAL_PUSH_STATUS";
    public static final String SETTING_UPDATE_LOCAL_PUSH_POPUP_STATUS = "SETTING_UPDATE_LOCAL_PUSH_POPUP_STATUS";
    public static final String SETTING_UPDATE_PUSH_REG_GUID = "SETTING_UPDATE_PUSH_REG_GUID";
    public static final String MAIN_POPUP_ONCE = "MAIN_POPUP_ONCE";
    public static final String MAIN_POPUP_RUN_ONCE = "MAIN_POPUP_RUN_ONCE";
    public static final String MAIN_POPUP_TODAY = "MAIN_POPUP_TODAY";

    public static final String ACCESS_TOKEN = "ACCESS_TOKEN";
    public static final String ACCESS_TOKEN_EXPIRES_IN = "ACCESS_TOKEN_EXPIRES_IN";
    public static final String REFRESH_TOKEN = "REFRESH_TOKEN";
    public static final String REFRESH_TOKEN_EXPIRES_IN = "REFRESH_TOKEN_EXPIRES_IN";
    public static final String SSO_TOKEN = "SSO_TOKEN";
    public static final String ACCOUNT_GUID = "ACCOUNT_GUID";
    public static final String LOGIN_STATUS = "LOGIN_STATUS";
    public static final String IS_DEVICE_LOGIN = "IS_DEVICE_LOGIN";
    public static final String GCS_MEMBER = "GCS_MEMBER";
    public static final String CI = "CI";
    public static final String DISPLAY_NAME = "DISPLAY_NAME";
    public static final String FAMILY_NAME = "FAMILY_NAME";
    public static final String GIVEN_NAME = "GIVEN_NAME";
    public static final String SA_WEB_CLIENT_ID = "SA_WEB_CLIENT_ID";
    public static final String SA_WEB_GCS_CLIENT_ID = "SA_WEB_GCS_CLIENT_ID";
    public static final String SA_CLIENT_LOGIN_STATE = "SA_CLIENT_LOGIN_STATE";
    public static final String SA_CLIENT_LOGIN_NONE = "NONE";
    public static final String SA_CLIENT_PROGRESSING = "SA_CLIENT_PROGRESSING";
    public static final String DEEPLINK = "DEEPLINK";
    public static final String DEFERRED_DEEP_LINK = "DEFERRED_DEEP_LINK";
    public static final String CAMPAIGN_ID = "CAMPAIGN_ID";
    public static final String CHAT_OPEN_YN = "CHAT_OPEN_YN";
    public static final String GCRM_CALL = "GCRM_CALL";
    public static final String CLOSE_ANNOUNCEMENT_BAR = "CLOSE_ANNOUNCEMENT_BAR";
    public static final String FIRST_GCS_BLOCK = "FIRST_GCS_BLOCK";
    public static final String SECOND_ONBOARDING_BLOCK = "SECOND_ONBOARDING_BLOCK";
    public static final String FROM_SPLASH_TO_MAIN = "FROM_SPLASH_TO_MAIN";
    public static final String MAIN_PUSH_DIALOG = "MAIN_PUSH_DIALOG";
    public static final String SAUCEFLEX_ENTER_PIP = "SAUCEFLEX_ENTER_PIP";

    /* Intent extra */
    public static final String MAIN_INTENT_NOTIFICATION_URL = "MAIN_INTENT_NOTIFICATION_URL";
    public static final String MAIN_INTENT_NOTIFICATION_MID = "MAIN_INTENT_NOTIFICATION_MID";
    public static final String MAIN_INTENT_NOTIFICATION_DID = "MAIN_INTENT_NOTIFICATION_DID";
    public static final String WEBVIEW_INTENT_URL_SETTING = "WEBVIEW_INTENT_URL_SETTING";

    /** 앱 안에서 여는 쇼핑몰 도메인 */
    private static final String[] ALLOWED_HOSTS = {
            "shop.example", "store.example", "campus.example", "campus-store.example", "bizshop.example",
            "sauceflex.com", "sflex.us"
    };

    /**
     * PUSH_TOKEN reuses PREF_PUSH_TOKEN, so the enum entry and the plain constant read and write
     * the same stored entry; the other three use their own name as the key string.
     */
    public enum PrefKey {
        PUSH_TOKEN(PREF_PUSH_TOKEN),
        PUSH_CONFIG_REG_SUCCESS("PUSH_CONFIG_REG_SUCCESS"),
        PUSH_CONFIG_SEQ("PUSH_CONFIG_SEQ"),
        SETTINGS_PUSH_STATUS("SETTINGS_PUSH_STATUS");

        private final String value;

        PrefKey(String value) {
            this.value = value;
        }

        /**
         * Use this rather than name(): for PUSH_TOKEN, name() gives "PUSH_TOKEN" but the key is
         * "PREF_PUSH_TOKEN"; for the other three entries the two agree.
         */
        public String getValue() {
            return value;
        }
    }

    /** 앱 실행 중 공유 상태 (state 로도 접근) */
    public static class AppState {
        /**
         * Plain static fields with no volatile or locking; each stays null or 0 until other code
         * assigns it, so every reader has to handle the unset value.
         */
        public static String DEVICE_ID;
        public static int DISPLAY_WIDTH;
        public static int DISPLAY_HEIGHT;
        public static FirebaseAuth FIREBASE_AUTH;
        public static GoogleSignInClient GOOGLE_CLIENT;
        public static MainDataSource MAIN_DATA_SOURCE;
    }

    /**
     * Every AppState field is static, so state.X and AppState.X name the same storage; this
     * instance carries no data of its own.
     */
    public static final AppState state = new AppState();

    /** 쇼핑몰 도메인(https)인지 확인한다. */
    public static boolean isAllowedUrl(String url) {
        // Null returns false before any parsing, so shouldOpenExternally(null) returns true.
        if (url == null) return false;
        // Uri.parse does not validate its input; a string with no authority, such as a relative
        // path, yields a null host and is rejected by the next check.
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        // The scheme test ignores case, so "HTTPS" passes, but the host tests below use equals and
        // endsWith, which are case-sensitive against the lower-case list.
        if (host == null || !"https".equalsIgnoreCase(uri.getScheme())) return false;
        for (String allowed : ALLOWED_HOSTS) {
            // A host passes when it equals an entry or ends with a dot plus that entry. For entry
            // E, host "m." + E passes, while "m" + E without the dot fails both tests, so a longer
            // name that merely ends with E's text is refused.
            if (host.equals(allowed) || host.endsWith("." + allowed)) return true;
        }
        return false;
    }

    /** 로그인 후 돌아갈 주소로 쓸 수 있는지 확인한다. */
    public static boolean isTrustedUrl(String url) {
        // Applies exactly the allow-list rule, so any host added to the list also passes here;
        // there is no separate list for this check.
        return isAllowedUrl(url);
    }

    /** 앱 안에서 보여줄 쇼핑몰 페이지가 아니면 true */
    public static boolean shouldOpenExternally(String url) {
        // Inverse of isAllowedUrl, so null, non-HTTPS and host-less input all count as external.
        return !isAllowedUrl(url);
    }
}
