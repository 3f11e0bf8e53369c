package io.selvedex.sdk.event;

/**
 * Why an in-app message is closed. Messages closed by ON_PAUSE (7) or CLOSE_BY_SYSTEM_KILL (9) are shown again.
 */
public enum InAppEvent {
    ON_CLICK_FROM_CLOSE_BUTTON,
    OPEN_DEEPLINK_AND_CLOSE,
    OPEN_DEEPLINK,
    CLOSE_BY_SWIPE_RIGHT,
    CLOSE_BY_SWIPE_LEFT,
    KEY_DOWN_KEYCODE_BACK,
    LOAD_FAIL,
    ON_PAUSE,
    WEB_VIEW_ERROR,
    CLOSE_BY_SYSTEM_KILL,
    WEB_VIEW_HTTP_ERROR,
    ERROR
}
