/*
 * Static helpers for an Android SDK: hex MD5 and a SHA-256 numeric bucket, UTC timestamp parsing,
 * a Wi-Fi/cellular connectivity check, deeplink query reading and rewriting, and the checks that
 * decide whether tracking is disabled. The deeplink methods share isAdtouchUrl and the same '#'
 * rewrite before reading query parameters. The disable check runs handleGdprForget first, then
 * getDrState and isSdkPaused, all reading flags from the DataRegistry passed in. The class holds
 * no fields, so calls share no state beyond that registry and the Activity intent.
 */
package io.selvedex.sdk.z;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;

import io.selvedex.sdk.action.ActionFlags;
import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.preference.PreferenceEntry;
import io.selvedex.sdk.preference.PreferenceKey;
import io.selvedex.sdk.datastore.DataRegistry;
import io.selvedex.sdk.utils.CommonUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

public final class SdkUtils {

    // ----------------------------------------------------------------------------------------------------
    // md5
    // ----------------------------------------------------------------------------------------------------

    public static String md5(String message) {
        StringBuilder sb = new StringBuilder();

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() with no argument uses the platform default charset, so non-ASCII input
            // can hash differently from sha256Bucket, which always encodes UTF-8; a null message
            // throws NullPointerException here.
            md.update(message.getBytes());
            byte[] respByte = md.digest();

            for (int i = 0; i < respByte.length; i++) {
                // Masking with 0xFF turns the signed byte into 0..255 so %02X always yields two
                // digits, e.g. byte -1 becomes 255 and then "FF"; the 16 digest bytes give 32
                // characters.
                String s = String.format("%02X", 0xFF & respByte[i]);
                sb.append(s);
            }

            return sb.toString().toLowerCase(Locale.ENGLISH);
        } catch (NoSuchAlgorithmException e) {
            AbxLog.e(e, true);
        }

        // Reached only when the MD5 algorithm is unavailable; callers get an empty string instead
        // of a hash.
        return "";
    }

    // ----------------------------------------------------------------------------------------------------
    // deeplink
    // ----------------------------------------------------------------------------------------------------

    public static HashMap parseDeeplinkParams(String uriString) {
        // Percent escapes are decoded once before parsing, so an encoded '?' or '&' inside the
        // link becomes a real query delimiter.
        Uri uri = Uri.parse(Uri.decode(uriString));

        // Opaque URIs such as "mailto:x" have no readable query, so an empty map is returned
        // rather than throwing from getQueryParameter.
        if (uri == null || !uri.isHierarchical()) {
            AbxLog.e("ERROR :: Uri is null or parameter doesn't exist in ...", true);
            return new HashMap();
        }

        String decodedString = uri.toString();
        if (decodedString.contains("#")) {
            decodedString = decodedString.replaceAll("\\#", "%32");
            uri = Uri.parse(decodedString);
        }

        HashMap<String, String> dp = new HashMap<>();
        // The payload is the rewritten string, so it carries "%32" wherever the input had '#'.
        dp.put("abx:deeplink_payload", uri.toString());
        String abxTid = uri.getQueryParameter("abx_tid");
        String abxTrackerId = uri.getQueryParameter("abx_tracker_id");

        // Absent or empty values add no key, so the map holds between one and three entries.
        if (!CommonUtils.isNullOrEmpty(abxTid)) {
            dp.put("abx:deeplink_adkey", abxTid);
        }

        if (!CommonUtils.isNullOrEmpty(abxTrackerId)) {
            dp.put("abx:abx_tracker_id", abxTrackerId);
        }

        return dp;
    }

    // ----------------------------------------------------------------------------------------------------
    // sdk state
    // ----------------------------------------------------------------------------------------------------

    public static void logSdkStoppedState(DataRegistry dataRegistry) {
        int state = getDrState(dataRegistry);
        // Codes 1 to 4 from ActionFlags.stoppedStateFor get their own message; any other code is
        // logged as the normal state.
        switch (ActionFlags.stoppedStateFor(state)) {
            case 1:
                AbxLog.d("SDK STOPPED STATE :: SDK restarted by user, also  synced!", true);
                break;
            case 2:
                AbxLog.d("SDK STOPPED STATE :: SDK restarted by user, but not synced!", true);
                break;
            case 3:
                AbxLog.d("SDK STOPPED STATE :: Deleting user data requested, but not synced!", true);
                break;
            case 4:
                AbxLog.d("SDK STOPPED STATE :: Deleting user data requested, also synced!", true);
                break;
            default:
                AbxLog.d("SDK STOPPED STATE :: normal state!", true);
                break;
        }
    }

    // ----------------------------------------------------------------------------------------------------
    // sha256 hash string
    // ----------------------------------------------------------------------------------------------------

    public static int sha256Bucket(String value) {
        // An empty string returns -1 without hashing; a null value throws NullPointerException.
        if (!value.isEmpty()) {
            try {
                final MessageDigest digest = MessageDigest.getInstance("SHA-256");
                digest.update(value.getBytes(Charset.forName("UTF-8")));
                final byte[] bytes = digest.digest();

                long toLong = 0x00L;
                long eight = 8L;
                // Reads the first four digest bytes little-endian into an unsigned 32-bit value in
                // 0..4294967295, e.g. bytes 0x01, 0x02, 0x00, 0x00 give 0x0201 = 513.
                for (int x = 0; x < 4; x++) {
                    toLong |= (0xFFL & bytes[x]) << (eight * x);
                }

                // Math.pow returns a double, so the remainder is taken in floating point and then
                // narrowed; the result lies in 0..9999999, e.g. 4294967295 gives 4967295 and 513
                // stays 513.
                return (int) (toLong % Math.pow(10.0, 7.0));
            } catch (NoSuchAlgorithmException e) {
                AbxLog.e(e, true);
            }
        }

        return -1;
    }

    // ----------------------------------------------------------------------------------------------------
    // Date
    // ----------------------------------------------------------------------------------------------------

    public static long parseDateToMillis(String dateStr) {
        // Null or the literal text "null" yields 0, kept apart from the -1 that signals an
        // unparseable string.
        if (dateStr == null || dateStr.equals("null")) {
            return 0L;
        }

        long millis = 0L;
        // Both formats parse in UTC; the format with milliseconds is tried first and the one
        // without is the fallback, so text lacking ".SSS" fails at the missing '.' and is retried
        // by sdf2.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        sdf2.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // DateFormat.parse(String) need not consume the whole string, so trailing text after
            // the matched pattern is ignored.
            Date date = sdf.parse(dateStr);
            if (date != null) {
                millis = date.getTime();
            }
            return millis;
        } catch (ParseException e) {
            try {
                Date date = sdf2.parse(dateStr);
                if (date != null) {
                    millis = date.getTime();
                }
                return millis;
            } catch (ParseException e2) {
                AbxLog.w("getEndDateTimeLong: parse Error", true);
            }
        }
        // -1 is returned only when both formats fail.
        return -1L;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        Network network = cm.getActiveNetwork();
        if (network != null) {
            NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);
            if (networkCapabilities != null) {
                // Only Wi-Fi or cellular transport counts; an active network on another transport
                // such as Ethernet returns false, and internet reachability is not checked.
                return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
            }
        }

        return false;
    }


    public static Uri getDeeplinkUri(Activity activity, boolean doDecode) {
        // Returns null for a missing Activity, intent or data URI, so callers must null-check the
        // result.
        if (activity == null ||
                activity.getIntent() == null ||
                activity.getIntent().getData() == null) {
            return null;
        }

        Uri uri = activity.getIntent().getData();
        // With doDecode the URI is percent-decoded once and reparsed into a new Uri; otherwise the
        // intent's own Uri is returned.
        return doDecode ? Uri.parse(Uri.decode(uri.toString())) : uri;
    }

    /**
     * @param uri deepling URI
     * @param appKey  app key
     *
     * @return true if target uri is adtouch
     */
    public static boolean isAdtouchUrl(Uri uri, String appKey) {
        return //legacy domains
                uri.toString().toLowerCase(Locale.ENGLISH).startsWith("https://" + appKey.toLowerCase(Locale.ENGLISH) + ".link.vendor-one.example") ||
                        uri.toString().toLowerCase(Locale.ENGLISH).startsWith("https://" + appKey.toLowerCase(Locale.ENGLISH) + ".link-stage.vendor-one.example") ||
                        uri.toString().toLowerCase(Locale.ENGLISH).startsWith("https://" + appKey.toLowerCase(Locale.ENGLISH) + ".link-qa.vendor-one.example") ||
                        //new domains, ap2
                        uri.toString().toLowerCase(Locale.ENGLISH).startsWith("https://" + appKey.toLowerCase(Locale.ENGLISH) + ".ap2.link.vendor-two.example") ||
                        uri.toString().toLowerCase(Locale.ENGLISH).startsWith("https://" + appKey.toLowerCase(Locale.ENGLISH) + ".ap2.link-stage.vendor-two.example") ||
                        uri.toString().toLowerCase(Locale.ENGLISH).startsWith("https://" + appKey.toLowerCase(Locale.ENGLISH) + ".ap2.link-qa.vendor-two.example") ||
                        //new domains, ap1
                        uri.toString().toLowerCase(Locale.ENGLISH).startsWith("https://" + appKey.toLowerCase(Locale.ENGLISH) + ".ap1.link.vendor-two.example") ||
                        uri.toString().toLowerCase(Locale.ENGLISH).startsWith("https://" + appKey.toLowerCase(Locale.ENGLISH) + ".ap1.link-stage.vendor-two.example") ||
                        uri.toString().toLowerCase(Locale.ENGLISH).startsWith("https://" + appKey.toLowerCase(Locale.ENGLISH) + ".ap1.link-qa.vendor-two.example");
    }

    // Returns a Uri without the "abx_tid" and "abx_tracker_id" query parameters.
    // If the URI matches the adtouch pattern based on the appKey, ensures "is_used_abx_applink" is included.
    //
    // @param uri The original Uri potentially containing the tracking query parameters.
    // @param appKey The application key used to determine adtouch URL matching.
    // @return A new Uri with specific query parameters removed.
    public static Uri removeSelvedexParams(Uri uri, String appKey) {
        // Unlike stripSelvedexParams this works on the encoded form and never percent-decodes the
        // input.
        Uri parsedUri = Uri.parse(uri.toString());
        String decodedString = parsedUri.toString();
        if (decodedString.indexOf('#') != -1) {
            decodedString = decodedString.replaceAll("\\#", "%32");
            parsedUri = Uri.parse(decodedString);
        }

        String uriString = uri.toString();

        // Opaque URIs are returned as a fresh parse of the original string, untouched.
        if (parsedUri == null || !parsedUri.isHierarchical()) {
            return Uri.parse(uriString);
        }

        // Remove abx_tid
        if (parsedUri.getQueryParameter("abx_tid") != null) {
            Uri.Builder builder = parsedUri.buildUpon().clearQuery();
            // The encoded query is non-null here because abx_tid was found; every pair whose text
            // contains "abx_tid" anywhere is dropped, and count decides whether '&' goes before
            // the next kept pair.
            String[] paramPaires = parsedUri.getEncodedQuery().split("&");
            int count = 0;
            StringBuilder newQuery = new StringBuilder();
            for (String paramPair : paramPaires) {
                if (!paramPair.contains("abx_tid")) {
                    if (count != 0) {
                        newQuery.append("&");
                    }
                    newQuery.append(paramPair);
                    count++;
                }
            }
            builder.encodedQuery(newQuery.toString());
            parsedUri = builder.build();
            // uriString now follows the rebuilt URI, so any "%32" from the '#' rewrite stays in
            // the result; with no removal the original text is kept.
            uriString = parsedUri.toString();
        } else {
            AbxLog.d("abx_tid doesn't exist", true);
        }

        // Remove abx_tracker_id
        if (parsedUri.getQueryParameter("abx_tracker_id") != null) {
            Uri.Builder builder = parsedUri.buildUpon().clearQuery();
            String[] paramPaires = parsedUri.getEncodedQuery().split("&");
            int count = 0;
            StringBuilder newQuery = new StringBuilder();
            for (String paramPair : paramPaires) {
                if (!paramPair.contains("abx_tracker_id")) {
                    if (count != 0) {
                        newQuery.append("&");
                    }
                    newQuery.append(paramPair);
                    count++;
                }
            }
            builder.encodedQuery(newQuery.toString());
            parsedUri = builder.build();
            uriString = parsedUri.toString();
        } else {
            AbxLog.d("abx_tracker_id doesn't exist", true);
        }

        // Append is_used_abx_applink if it's an adtouch URL
        if (isAdtouchUrl(parsedUri, appKey)) {
            if (!CommonUtils.isNullOrEmpty(uriString)) {
                if (parsedUri.getQueryParameter("is_used_abx_applink") == null) {
                    Uri updatedUri = Uri.parse(uriString).buildUpon()
                            .appendQueryParameter("is_used_abx_applink", "true")
                            .build();
                    uriString = updatedUri.toString();
                }
            }
        }

        // Both branches return the same Uri; this check only adds the error log when no tracking
        // data was present.
        if (parsedUri.getQueryParameter("abx_tid") == null &&
                parsedUri.getQueryParameter("abx_tracker_id") == null &&
                !isAdtouchUrl(parsedUri, appKey)) {
            AbxLog.e("Check Tracker Parameters :: There is no Deeplink information in Activity!", true);
            return Uri.parse(uriString);
        }

        return Uri.parse(uriString);
    }

    // Strips the "abx_tid" and "abx_tracker_id" query parameters from the Activity's intent data.
    // If the URI is an adtouch URL (based on the appKey), ensures "is_used_abx_applink" is appended.
    //
    // @param activity The Activity containing the original data Uri in its Intent.
    // @param appKey The application key used to determine adtouch URL matching.
    public static void stripSelvedexParams(Activity activity, String appKey) {
        if (activity == null ||
                activity.getIntent() == null ||
                activity.getIntent().getData() == null) {
            return;
        }

        // Two copies are kept: uri is decoded and used to read parameter values, while uriString
        // is rewritten by text replacement.
        Uri uri = activity.getIntent().getData();
        String encodedString = uri.toString();
        uri = Uri.parse(Uri.decode(encodedString));

        String decodedString = uri.toString();
        // The '#' rewrite applies only to uri; uriString keeps its '#' so the stored intent data
        // keeps its fragment.
        if (decodedString.indexOf('#') != -1) {
            decodedString = decodedString.replaceAll("\\#", "%32");
            uri = Uri.parse(decodedString);
        }

        String uriString = activity.getIntent().getDataString();

        if (CommonUtils.isNullOrEmpty(uriString)) {
            AbxLog.w("uriString is null or empty", true);
            return;
        }

        // Decoding uriString too makes its text match the decoded values from getQueryParameter,
        // so the patterns below can find them.
        uriString = Uri.decode(uriString);

        if (uri == null || !uri.isHierarchical()) {
            return;
        }

        String parameterName;

        if (uri.getQueryParameter("abx_tid") != null) {
            // Pattern.quote keeps regex metacharacters in the value literal.
            parameterName = "abx_tid=" + uri.getQueryParameter("abx_tid");
            String regex;
            if (uri.getQuery().length() == parameterName.length()) {
                // in case of only param exist
                regex = "\\?" + Pattern.quote(parameterName);
            } else if (uriString != null && uriString.length() - parameterName.length() == uriString.indexOf(parameterName)) {
                // parameter is 'last index param'
                regex = "&" + Pattern.quote(parameterName);
            } else {
                regex = Pattern.quote(parameterName) + "&";
            }
            if (!CommonUtils.isNullOrEmpty(uriString)) {
                uriString = uriString.replaceFirst(regex, "");
            }

        } else {
            AbxLog.w("abx_tid doesn't exist", true);
        }

        // uri still holds abx_tid, so when both parameters exist the sole-parameter branch cannot
        // match and the last-or-middle test runs against the already edited uriString.
        if (uri.getQueryParameter("abx_tracker_id") != null) {
            parameterName = "abx_tracker_id=" + uri.getQueryParameter("abx_tracker_id");
            String regex = "";

            // in case of only param exist
            if (uri.getQuery().length() == parameterName.length()) {
                regex = "\\?" + Pattern.quote(parameterName);
            } else {
                if (uriString != null && uriString.length() - parameterName.length() == uriString.indexOf(parameterName)) {// parameter is 'last index param'
                    regex = "&" + Pattern.quote(parameterName);
                } else {// Parameter has other parameter after it
                    regex = Pattern.quote(parameterName) + "&";
                }
            }
            if (!CommonUtils.isNullOrEmpty(uriString)) {
                uriString = uriString.replaceFirst(regex, "");
            }
        } else {
            AbxLog.w("abx_tracker_id doesn't exist", true);
        }

        // Append is_used_abx_applink if it's an adtouch URL
        if (isAdtouchUrl(uri, appKey)) {
            if (!CommonUtils.isNullOrEmpty(uriString)) {
                // The flag check reads the decoded original uri, not the edited string.
                if (uri.getQueryParameter("is_used_abx_applink") == null) {
                    uriString = Uri.parse(uriString).buildUpon().appendQueryParameter("is_used_abx_applink", "true").build().toString();
                }
            }
        }

        // The intent data is replaced only when a tracking parameter existed or the link is an
        // adtouch URL; otherwise the intent is left as it was.
        if (uri.getQueryParameter("abx_tid") == null &&
                uri.getQueryParameter("abx_tracker_id") == null &&
                !isAdtouchUrl(uri, appKey)) {
            AbxLog.w("Check Tracker Parameters :: There is no Deeplink information in Activity!", true);
        } else {
            Uri updatedUri = Uri.parse(uriString);
            activity.getIntent().setData(updatedUri);
        }
    }

    // ----------------------------------------------------------------------------------------------------
    // sdk enable checks
    // ----------------------------------------------------------------------------------------------------

    public static boolean handleGdprForget(DataRegistry dr, Runnable gdprForgetAction) {
        // A null registry means no forget request is seen, so false is returned and the action
        // never runs.
        if (dr == null) {
            return false;
        }

        // if forgetme true
        boolean gdpr = dr.getLong(PreferenceKey.LONG_GDPR_FORGETME, 0L) == 1;

        if (gdpr) {
            // Until the server-sync flag is stored as 1, the action runs synchronously on every
            // call; the method returns true whenever the forget flag is set, synced or not.
            if (dr.getLong(PreferenceKey.LONG_GDPR_FORGETME_SERVER_SYNC, 0L) != 1) {
                // not synced yet, try again
                gdprForgetAction.run();
            }
            return true;
        }

        return false;
    }

    public static boolean isSdkPaused(DataRegistry dr) {
        if (dr == null) {
            return false;
        }

        // A missing key reads as 0, so the SDK counts as paused only when the stored value is
        // exactly 1.
        return dr.getLong(PreferenceKey.LONG_S3_CONFIG_SELVEDEX_PAUSE, 0L) == 1;
    }

    public static int getDrState(DataRegistry dr) {
        if (dr == null) {
            AbxLog.d("DRSTATE :: Cannot get DRState before initialized!", true);
            // A null registry gives state 1, the same code as a missing or unreadable stopped
            // flag.
            return 1;
        }

        PreferenceKey isSdkStopped = PreferenceKey.BOOLEAN_IS_SDK_STOPPED;
        Boolean stopped = null;

        try {
            // This read has no default and may throw for a missing key; the catch leaves stopped
            // null so the state falls back to 1.
            stopped = dr.getBoolean(isSdkStopped);
        } catch (PreferenceEntry.DataKeyException | DataRegistry.MissingKeyException e) {
            // stopped stays null and is handled below
        }

        if (stopped == null) {
            return 1;
        }

        boolean syncedPref = dr.getBoolean(PreferenceKey.BOOLEAN_IS_SDK_STOPPED_SERVER_SYNC, false);
        int syncedInt = syncedPref ? 1 : 0;
        int stoppedInt = stopped ? 1 : 0;
        // The sum is 0 to 3, mapping not-stopped/not-synced to 2, not-stopped/synced to 3,
        // stopped/not-synced to 4 and stopped/synced to 5; the default branch cannot be reached.
        switch (syncedInt + stoppedInt * 2 /* in integer range(0, 3) */) {
            case 0:
                return 2;
            case 1:
                return 3;
            case 2:
                return 4;
            case 3:
                return 5;
            default:
                return 1;
        }
    }

    public static boolean hasDeeplinkData(Activity activity, DataRegistry dr) {
        if (activity == null ||
                activity.getIntent() == null ||
                activity.getIntent().getData() == null) {
            return false;
        }

        Uri uri = activity.getIntent().getData();
        // Reads the raw intent data without decoding or the '#' rewrite, so parameters written
        // after '#' are not seen here.
        if (uri == null || !uri.isHierarchical()){
            return false;
        }

        final String appKey =
                dr.getString(PreferenceKey.STRING_APPKEY, null);

        // True when either tracking parameter exists or the link matches an adtouch host for the
        // stored app key.
        return uri.getQueryParameter("abx_tid") != null
                || uri.getQueryParameter("abx_tracker_id") != null
                || isAdtouchUrl(uri, appKey);
    }

    public static boolean checkDisabled(DataRegistry dr, Runnable gdprAction) {
        // A null registry counts as disabled, the opposite of isSdkPaused, which treats null as
        // not paused.
        if (dr == null) {
            AbxLog.e("dataRegistry is null", true);
            return true;
        }

        // A pending or completed forget request disables tracking before the stopped state or
        // pause flag is read.
        if (!SdkUtils.handleGdprForget(dr, gdprAction)) {
            int drState = getDrState(dr);

            // States 4 and 5 are the two codes getDrState returns when the stopped flag is true,
            // regardless of sync.
            boolean stop = (drState == 4 ||
                    drState == 5 ||
                    SdkUtils.isSdkPaused(dr));

            if (!stop) {
                return false;
            }
        }

        AbxLog.d("Tracker Disabled : true", true);
        return true;
    }
}
