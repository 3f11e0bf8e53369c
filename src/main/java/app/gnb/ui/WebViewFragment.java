/*
 * Hosts a WebView tab loaded from the url argument. It wires a WebAppInterface, exposed to page
 * script as secapp, plus a WebClient and a ChromeClient to this fragment's listener objects. Login
 * calls from the page go out through WebViewListener, and the host answers with
 * onNativeLoginSuccess or onNativeLoginFail, which run appLogin in the page. Popup windows are
 * stacked as PopupWebViewContainer children of webViewPopup, and canGoBack and handleBackPress
 * check the top popup before the page history. A geolocation prompt saves its callback and origin
 * for the activity that receives the permission result.
 */
package app.gnb.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.samsung.sec.android.prd.activity.SamsungFamilyAppListActivity;
import com.samsung.sec.android.prd.activity.SettingActivity;
import com.samsung.sec.android.prd.activity.ux2_0.NativeMainActivity;
import com.samsung.sec.android.prd.data.AppConstants;

import app.log.SecLog;
import app.log.SettingsManager;
import app.ui.binding.WebviewLayoutBinding;
import app.ui.fragment.BaseFragment;
import app.webbridge.ChromeClient;
import app.webbridge.WebAppInterface;
import app.webbridge.WebClient;
import webview.PopupWebViewContainer;

/**
 * 메인 화면의 웹 탭(장바구니, 마이페이지): WebViewActivity 의 fragment 형태.
 * 웹 페이지의 로그인 요청은 WebViewListener 로 메인 화면에 넘기고, 결과는 onNativeLoginSuccess/Fail 로 받는다.
 */
public class WebViewFragment extends BaseFragment<WebviewLayoutBinding> {
    private static final String ARG_URL = "url";

    /**
     * Implemented by the host; in this class its methods are called from loginListener, which
     * passes the web bridge's login calls on.
     */
    public interface WebViewListener {
        /** 앱 로그인 요청 (secapp.requestAppLogin) */
        void onHomeRequested();
        /** 삼성 계정 인증 코드 요청 (secapp.requestSAAuthCode), 요청했으면 true */
        boolean onBackRequested();
        /** 웹 로그인 완료 (secapp.loginSucces) */
        void onMenuRequested();
    }

    /**
     * Null until setListener is called. loginListener checks it, so bridge login calls made before
     * then are dropped and requestSaAuth returns false.
     */
    private WebViewListener listener;
    private ChromeClient chromeClient;
    /**
     * Kept from the latest geolocation prompt so that the activity, which receives the permission
     * result, can answer it through the getter.
     */
    private GeolocationPermissions.Callback geolocationCallback;
    /**
     * Holds the prompt's originHp argument, not its origin argument.
     */
    private String geolocationOrigin;

    public WebViewFragment() {
        super(WebviewLayoutBinding::inflate);
    }

    /**
     * The URL travels in the arguments bundle, so it survives fragment re-creation; onViewCreated
     * reads it back.
     */
    public static WebViewFragment newInstance(String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(WebViewListener listener) {
        this.listener = listener;
    }

    public GeolocationPermissions.Callback getGeolocationCallback() {
        return geolocationCallback;
    }

    public String getGeolocationOrigin() {
        return geolocationOrigin;
    }

    /**
     * Sends WebAppInterface login calls on to WebViewListener; onLoginResult ignores jsonData and
     * only signals the host.
     */
    private final WebAppInterface.LoginListener loginListener = new WebAppInterface.LoginListener() {
        @Override
        public void startLogin() {
            if (listener != null) listener.onHomeRequested();
        }

        @Override
        public boolean requestSaAuth() {
            return listener != null && listener.onBackRequested();
        }

        @Override
        public void onLoginResult(String jsonData) {
            if (listener != null) listener.onMenuRequested();
        }
    };

    /**
     * The tab-change and membership calls cast the activity to NativeMainActivity and would throw
     * ClassCastException under another host. The back, settings and app-list calls work in any
     * activity.
     */
    private final WebAppInterface.AppMenuListener menuListener = new WebAppInterface.AppMenuListener() {
        @Override
        public void onBackRequested() {
            requireActivity().onBackPressed();
        }

        @Override
        public void onMenuRequested() {
            ((NativeMainActivity) requireActivity()).changeTab(NativeMainActivity.Tab.TAB_MENU);
        }

        @Override
        public void onSettingsRequested() {
            startActivity(new Intent(requireContext(), SettingActivity.class));
        }

        @Override
        public void onMembershipRequested() {
            ((NativeMainActivity) requireActivity()).onMembershipCardIconClick();
        }

        @Override
        public void onSamsungAppRequested() {
            startActivity(new Intent(requireContext(), SamsungFamilyAppListActivity.class));
        }
    };

    /**
     * The main WebView's client and every popup's client share this object. Page-loading events
     * from a popup therefore also set binding.webView's loading flag.
     */
    private final WebClient.SecWebViewListener webViewClientListener = new WebClient.SecWebViewListener() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            binding.webView.setLoading(true);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            binding.webView.setLoading(false);
        }

        @Override
        public void onLoadingShown() {
            binding.loadingProgressBarLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onLoadingHidden() {
            binding.loadingProgressBarLayout.setVisibility(View.GONE);
        }

        // Sign-in runs in the host activity. The token it returns is loaded with nextUrl into the
        // main WebView, even when a popup made the request.
        @Override
        public void onNativeLogin(WebView view, String nextUrl) {
            ((NativeMainActivity) requireActivity()).requestSASDKSignIn(token -> binding.webView.loadLoginUrl(nextUrl, token));
        }

        @Override
        public void onLogout() {
            ((NativeMainActivity) requireActivity()).logoutSamsungAccountOnlyNative();
        }

        @Override
        public void onOpenPopup(String url) {
            openPopupWebView(url);
        }

        @Override
        public void onClosePopup() {
            closePopupWebView();
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The interface is added before loadUrl, so the first page's script already finds the
        // secapp object.
        binding.webView.addJavascriptInterface(new WebAppInterface(binding.webView, requireActivity(), menuListener, loginListener), "secapp");
        // Popups reuse this ChromeClient instance in openPopupWebView, so their window and
        // geolocation requests also arrive here.
        chromeClient = new ChromeClient(requireActivity(), new ChromeClient.ChromeClientListener() {
            @Override
            public void onGeolocationPermissionPrompt(String origin, String[] permissions, int requestCode,
                                                      GeolocationPermissions.Callback callback, String originHp) {
                geolocationCallback = callback;
                geolocationOrigin = originHp;
                requireActivity().requestPermissions(permissions, requestCode);
            }

            @Override
            public WebView onCreateWindow(String url) {
                // When url is null the popup opens with no URL; the popup's WebView is returned to
                // ChromeClient.
                return openPopupWebView(url);
            }

            @Override
            public boolean onShowFileChooser(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
                return false;
            }

            @Override
            public void onCloseWindow(WebView window) {
                closePopupWebView();
            }
        });
        binding.webView.setWebViewClient(new WebClient(requireActivity(), false, webViewClientListener));
        binding.webView.setWebChromeClient(chromeClient);
        binding.webView.loadUrl(requireArguments().getString(ARG_URL));
    }

    @Override
    public void onDestroyView() {
        binding.webView.destroy();
        super.onDestroyView();
    }

    public void loadUrl(String url) {
        // With no binding the URL is dropped, not queued.
        if (binding != null) {
            binding.webView.loadUrl(url);
        }
    }

    /** 팝업이 열려 있거나 이전 페이지가 있으면 true */
    public boolean canGoBack() {
        // Popups are checked first: one open popup gives true even when the main page has no
        // history.
        return binding.webViewPopup.getChildCount() > 0 || binding.webView.canGoBack();
    }

    public void handleBackPress() {
        // While any popup is open, the back press is handled against the topmost popup (the last
        // child), and the main page's history is left alone.
        if (binding.webViewPopup.getChildCount() > 0) {
            PopupWebViewContainer popup = (PopupWebViewContainer) binding.webViewPopup.getChildAt(binding.webViewPopup.getChildCount() - 1);
            if (!popup.isDismissable()) {
                closePopupWebView();
            }
        } else {
            binding.webView.goBack();
        }
    }

    public void onNativeLoginSuccess() {
        SecLog.logDebug("[WebViewFragment] onNativeLoginSuccess");
        // Runs appLogin(token, guid) in the main page through a javascript: URL, with each value
        // in single quotes. Missing settings become empty strings.
        loadUrl("javascript:appLogin('" + SettingsManager.getInstance(requireContext()).getString(AppConstants.ACCESS_TOKEN, "")
                + "', '" + SettingsManager.getInstance(requireContext()).getString(AppConstants.ACCOUNT_GUID, "") + "')");
    }

    public void onNativeLoginFail() {
        SecLog.logWarn("[WebViewFragment] onNativeLoginFail");
        // This calls appLogin with two empty strings, the same call that onNativeLoginSuccess
        // makes when nothing is stored.
        loadUrl("javascript:appLogin('', '')");
    }

    /**
     * Each popup gets its own WebClient (flag true) and a bridge named secapppopup, and it shares
     * chromeClient. It is appended last, so the newest popup is the last child that
     * closePopupWebView and handleBackPress act on.
     */
    private WebView openPopupWebView(String url) {
        PopupWebViewContainer popup = new PopupWebViewContainer(requireContext(), binding.webViewPopup);
        if (url != null) popup.loadUrl(url);
        popup.setWebViewClient(new WebClient(requireActivity(), true, webViewClientListener));
        popup.getPopupWebView().addJavascriptInterface(new WebAppInterface(popup.getPopupWebView(), requireActivity(), menuListener, loginListener), "secapppopup");
        popup.setWebChromeClient(chromeClient);
        popup.setWebViewPopupListener(v -> closePopupWebView());
        binding.webViewPopup.addView(popup);
        binding.webViewPopup.setVisibility(View.VISIBLE);
        return popup.getPopupWebView();
    }

    /**
     * Removes and destroys only the top popup. The layer is hidden once no popups remain, so
     * calling this with none open just hides it.
     */
    private void closePopupWebView() {
        int count = binding.webViewPopup.getChildCount();
        if (count > 0) {
            PopupWebViewContainer popup = (PopupWebViewContainer) binding.webViewPopup.getChildAt(count - 1);
            binding.webViewPopup.removeView(popup);
            popup.getPopupWebView().destroy();
        }
        if (binding.webViewPopup.getChildCount() == 0) {
            binding.webViewPopup.setVisibility(View.GONE);
        }
    }
}
