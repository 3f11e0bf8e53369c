package app.auth;

/**
 * 검색어 목록 항목 클릭
 */
public interface StatusCallback {
    void onStatus(String query, int position);
}
