package com.adobe.marketing.mobile;

/**
 * Stand-in for Adobe Experience Platform Mobile's LoggingMode (the Adobe SDK is not served).
 */
public enum LoggingMode {
    DEBUG
}
