/*
 * Holds the SDK's server endpoints as static fields shared by every request class. All are null
 * until assigned, except eventApiPath, which starts empty.
 */
package io.selvedex.sdk.network;

import java.util.ArrayList;
import java.util.List;

/**
 * Server URLs, set by PushBridge.configureServerEndpoints.
 */
public final class ApiUrls {
    public static String eventBaseUrl;
    public static String iamCampaignUrl;
    public static String gdprBaseUrl;
    public static String webApiBaseUrl;
    public static String eventApiPath = "";
    public static String eventApiUrl;
    public static String sdkConfigUrlFormat;
    public static String profileUrl;
    public static String profileUpdateUrl;
    public static String ciUpdateUrl;
    public static String gdprRequestUrl;
    /**
     * Format strings such as this one receive the app id or app key through String.format.
     */
    public static String eventBulkUrlFormat;
    public static String deferredDeeplinkUrlFormat;
    public static String drworksUrlFormat;
    public static String actionHistoryListUrl;
    public static String actionHistoryDeviceUrlFormat;
    public static String actionHistoryUserUrlFormat;
    public static String attributionUrlFormat;
    public static List<String> allUrls = new ArrayList<>();
}
