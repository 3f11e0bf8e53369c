/*
 * Pairs each social channel with two fixed strings: an app target, which may be a URI scheme, an
 * intent URI, a package name or a plain web link, and a web URL.
 */
package com.samsung.sec.android.prd.data;

public enum SnsLink {
    SNS_FACEBOOK("fb://facewebmodal/f?href=https://www.facebook.com/pg/AcmeNewsroom", "https://www.facebook.com/AcmeKorea/"),
    SNS_YOUTUBE("com.google.android.youtube", "https://www.youtube.com/c/acmekorea"),
    SNS_TWITTER("twitter://user?user_id=123456789", "https://twitter.com/acmetomorrow"),
    SNS_INSTAGRAM("https://www.instagram.com/acmekorea", "https://www.instagram.com/acmekorea"),
    SNS_BLOG("http://news.acme.example/kr/", "https://blog.naver.com/acme_korea"),
    SNS_KAKAOTALK("intent://plusfriend/friend/@acmedotcom#Intent;scheme=kakaoplus;package=com.kakao.talk;end", "https://pf.kakao.com/_acme")
    ;
    /**
     * The fields are declared web first, but the constructor takes app first, so each constant
     * lists its app value before its web value. SNS_INSTAGRAM passes the same string for both, and
     * SNS_YOUTUBE's app value is a package name, so getApp does not always return a URI.
     */
    private String web;
    private String app;

    SnsLink(String app, String web) {
        this.app = app;
        this.web = web;
    }

    public String getApp() {
        return app;
    }

    public String getWeb() {
        return web;
    }
}
