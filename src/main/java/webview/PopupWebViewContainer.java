package webview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.samsung.sec.android.prd.webkit.SamsungWebView;

import app.ui.binding.WebviewPopupBinding;

/**
 * 팝업 WebView 한 장 (제목 줄과 닫기 버튼 + SamsungWebView). 화면의 팝업 영역(parent)에 겹쳐 올린다.
 */
public class PopupWebViewContainer extends FrameLayout {
    private final WebviewPopupBinding binding;

    public PopupWebViewContainer(Context context, ViewGroup parent) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        binding = WebviewPopupBinding.inflate(LayoutInflater.from(context), this, true);
    }

    public void loadUrl(String url) {
        binding.popupWebView.loadUrl(url);
    }

    public SamsungWebView getPopupWebView() {
        return binding.popupWebView;
    }

    public void setWebViewClient(WebViewClient client) {
        binding.popupWebView.setWebViewClient(client);
    }

    public void setWebChromeClient(WebChromeClient client) {
        binding.popupWebView.setWebChromeClient(client);
    }

    /** 닫기 버튼 */
    public void setWebViewPopupListener(View.OnClickListener listener) {
        binding.closeButton.setOnClickListener(listener);
    }

    /**
     * 뒤로 가기를 팝업 안에서 처리했는지: 팝업 페이지에 이전 페이지가 있으면 그리로 가고 true,
     * 없으면 false (팝업을 닫는다).
     */
    public boolean isDismissable() {
        if (binding.popupWebView.canGoBack()) {
            binding.popupWebView.goBack();
            return true;
        }
        return false;
    }
}
