/*
 * Base activity for screens that report page views. A subclass picks a PageTag, and tagPage sends
 * that tag's page name to the analytics tracker as a state event.
 */
package base;

import androidx.appcompat.app.AppCompatActivity;

import app.log.AnalyticsTracker;

/**
 * 화면 공통: 페이지 태깅
 */
public abstract class BaseActivity extends AppCompatActivity {

    public enum PageTag {
        HOME_MAIN("sec:app:main"),
        GNB("sec:app:gnb"),
        OFFER("sec:app:offer"),
        SEARCH("sec:app:search");

        private final String pageName;

        PageTag(String pageName) {
            this.pageName = pageName;
        }

        public String getPageName() {
            return pageName;
        }
    }

    /** 페이지 조회를 분석 도구에 알린다. */
    protected void tagPage(PageTag tag) {
        AnalyticsTracker.createState(tag.getPageName()).send();
    }
}
