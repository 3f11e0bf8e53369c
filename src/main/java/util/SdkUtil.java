package util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Locale;

/** Device and app checks of the Samsung Account SDK. */
public class SdkUtil {
    /** The stand-alone Samsung Account app (the package the SDK's intents name). */
    private static final String SA_PACKAGE = "com.sybebex.app.signin";
    /** The Samsung Account app for IoT devices, which the SDK does not serve. */
    private static final String IOT_SA_PACKAGE = "com.sybebex.app.signin.iot";
    private static final String ACTION_PREFIX = "com.samsung.android.samsungaccount.action.";

    public static String getTheme(Context context) {
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES ? "dark" : "light";
    }

    public static String getLanguage(Context context) {
        return locale(context).getLanguage();
    }

    public static String getCountry(Context context) {
        return locale(context).getCountry();
    }

    private static Locale locale(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0);
    }

    public static boolean isSaInstalled(Context context) {
        return isInstalled(context, SA_PACKAGE);
    }

    public static boolean isIotSaInstalled(Context context) {
        return isInstalled(context, IOT_SA_PACKAGE);
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The SA app's intent action for a request type; empty for a type the SA app takes no intent for. */
    public static String getActionForServiceType(int requestId) {
        switch (requestId) {
            case 105:
                return ACTION_PREFIX + "REQUEST_SIGN_IN";
            case 107:
                return ACTION_PREFIX + "REQUEST_CHECK_ACCOUNT";
            case 112:
                return ACTION_PREFIX + "REQUEST_SERVICES_LIST";
            default:
                return "";
        }
    }

    /** The deep link into a partner's app for account linking: the partner name as scheme. */
    public static String getPartnerUri(Context context, String partnerName) {
        return partnerName.toLowerCase(Locale.ROOT) + "://samsungaccount/link";
    }

    /**
     * The value as it was given. {@code defaultValue} does not stand in for a missing one: a redirect without
     * its state or code stays without it.
     */
    public static String getConfigValue(String key, String defaultValue) {
        return key;
    }
}
