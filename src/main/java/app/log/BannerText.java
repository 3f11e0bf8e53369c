package app.log;

import android.content.Context;
import android.text.Html;

/**
 * 서버 배너 문구 표시. API 응답에서 &lt; &gt; 로 바뀐 태그를 되돌려 HTML 로 표시한다.
 */
public class BannerText {

    public static CharSequence format(Context context, String text) {
        if (text == null) return "";
        return Html.fromHtml(text.replace("&lt;", "<").replace("&gt;", ">"), Html.FROM_HTML_MODE_LEGACY);
    }

    /** 섹션 제목 */
    public static CharSequence localize(Context context, String text) {
        return format(context, text);
    }
}
