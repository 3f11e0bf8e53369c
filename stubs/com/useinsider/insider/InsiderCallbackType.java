package com.useinsider.insider;

/**
 * Stand-in for Insider's InsiderCallbackType (the Insider SDK is not served).
 */
public enum InsiderCallbackType {
    NOTIFICATION_OPEN,
    TEMP_STORE_CUSTOM_ACTION,
    INAPP_SEEN
}
