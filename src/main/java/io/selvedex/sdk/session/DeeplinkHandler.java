/*
 * Turns an incoming deeplink, from an Activity or an Intent, into a deeplink_open event. Each path
 * checks that the link carries the SDK parameters, parses its query into a map and asks the
 * DeeplinkChecker whether those parameters were already used or have expired. It then stores the
 * event id as the last deeplink and last open id, notifies its own Event observers, and passes the
 * URI string to the string observers of the shared ObserverRegistry. Finally it removes the
 * tracking parameters. The Activity path delegates this to SdkUtils, while the Intent path
 * rewrites the Intent's data itself.
 */
package io.selvedex.sdk.session;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.component.IObserver;
import io.selvedex.sdk.core.DeeplinkChecker;
import io.selvedex.sdk.core.ObserverRegistry;
import io.selvedex.sdk.datastore.DataRegistry;
import io.selvedex.sdk.model.Event;
import io.selvedex.sdk.preference.PreferenceEntry;
import io.selvedex.sdk.preference.PreferenceKey;
import io.selvedex.sdk.z.SdkUtils;
import io.selvedex.sdk.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

public final class DeeplinkHandler {

    /**
     * Receivers of each deeplink_open event, notified in the order they were added; only observers
     * present at handling time see the event.
     */
    public final ArrayList<IObserver<Event>> observers;
    public final DataRegistry settings;
    /**
     * Given the parsed parameters, a true answer stops handling with no event, no stored ids and
     * no parameter stripping.
     */
    public final DeeplinkChecker duplicateFilter;

    public DeeplinkHandler(DataRegistry registry, DeeplinkChecker deeplinkDuplicateFilter) {
        this.settings = registry;
        this.duplicateFilter = deeplinkDuplicateFilter;
        this.observers = new ArrayList<>();
    }

    public final void addObserver(IObserver<Event> observer) {
        this.observers.add(observer);
    }

    public final void handleActivity(Activity activity) {

        if (!SdkUtils.hasDeeplinkData(activity, this.settings)) {
            String ErrorLog = "Check selvedex Parameters :: There is no selvedex deeplink parameter in Activity!";

            AbxLog.d(ErrorLog, true);

            return;
        }

        // The URI fetched with true is the one parsed for parameters; the one fetched with false
        // near the end is what the string observers receive.
        Uri activityUri = SdkUtils.getDeeplinkUri(activity, true);
        if (activityUri == null) {
            AbxLog.d("deeplink uri is null", true);
            return;
        }
        HashMap params = SdkUtils.parseDeeplinkParams(activityUri.toString());
        // The duplicate check comes before any write, so a repeated link changes no state and
        // notifies nobody.
        if (this.duplicateFilter.isUsedOrExpired(params)) {
            return;
        }

        Event event = new Event("abx", "deeplink_open",
                CommonUtils.parseValueWithDataType(params, CommonUtils.FixType.PREFIX), 0, 0);

        // Both keys now hold this event's id, replacing ids that SessionManager.startSession or an
        // earlier deeplink stored.
        this.settings.put(new PreferenceEntry(PreferenceKey.STRING_LAST_DEEPLINK_ID, event.eventId, 5,
                DeeplinkHandler.class.getName(), true));
        this.settings.put(new PreferenceEntry(PreferenceKey.STRING_LAST_OPEN_ID, event.eventId, 5,
                DeeplinkHandler.class.getName(), true));

        // deeplink event update
        for (IObserver<Event> observer : this.observers) {
            observer.update(event);
        }

        // The shared registry's observers get the URI string, not the event.
        ObserverRegistry registry = ObserverRegistry.RegistryHolder.instance;
        Uri returnUri = SdkUtils.getDeeplinkUri(activity, false);
        String returnUriString = returnUri.toString();
        for (IObserver<String> observer : registry.observers) {
            observer.update(returnUriString);
        }

        String appkey = this.settings.getString(PreferenceKey.STRING_APPKEY, null);

        // Stripping runs last, so every observer above saw the parameters intact.
        SdkUtils.stripSelvedexParams(activity, appkey);
    }

    /**
     * 지정된 Intent에 대해서 Deeplink 처리를 수행한다.
     */
    public final void handleIntent(Intent intent) {

        // isDeeplink is the only gate here: it needs a hierarchical data URI carrying abx_tid,
        // abx_tracker_id or an adtouch match.
        boolean hasSelvedexDeeplinkData = false;

        if (isDeeplink(intent)) {
            hasSelvedexDeeplinkData = true;
        }

        if (!hasSelvedexDeeplinkData) {
            String ErrorLog = "Check selvedex Parameters :: There is no selvedex deeplink parameter in Intent!";

            // Unlike the Activity path, a missing parameter is logged at error level.
            AbxLog.e(ErrorLog, true);

            return;
        }

        Uri intentUri = null;

        if (intent != null && intent.getData() != null) {
            // The data string is decoded before parsing. For example, a query a=x%26b%3Dy decodes
            // to a=x&b=y and so yields two parameters, a and b.
            intentUri = Uri.parse(Uri.decode(intent.getData().toString()));
        }

        if (intentUri == null) {
            AbxLog.d("deeplink uri is null", true);
            return;
        }

        HashMap params = SdkUtils.parseDeeplinkParams(intentUri.toString());
        if (this.duplicateFilter.isUsedOrExpired(params)) {
            return;
        }

        Event event = new Event("abx", "deeplink_open",
                CommonUtils.parseValueWithDataType(params, CommonUtils.FixType.PREFIX), 0, 0);

        this.settings.put(new PreferenceEntry(PreferenceKey.STRING_LAST_DEEPLINK_ID, event.eventId, 5,
                DeeplinkHandler.class.getName(), true));
        this.settings.put(new PreferenceEntry(PreferenceKey.STRING_LAST_OPEN_ID, event.eventId, 5,
                DeeplinkHandler.class.getName(), true));

        // deeplink event update
        for (IObserver<Event> observer : this.observers) {
            observer.update(event);
        }

        // String observers get the raw, undecoded data URI, not the decoded one parsed above.
        ObserverRegistry registry = ObserverRegistry.RegistryHolder.instance;
        Uri returnUri = null;
        if (intent != null && intent.getData() != null) {
            returnUri = intent.getData();
        }
        String returnUriString = returnUri.toString();
        for (IObserver<String> observer : registry.observers) {
            observer.update(returnUriString);
        }

        String appkey = this.settings.getString(PreferenceKey.STRING_APPKEY, null);

        // Rebuilds the decoded URI; parameter lookups below use it, while the edits go to
        // selvedexUtmUriString.
        if (intent != null && intent.getData() != null) {
            intentUri = Uri.parse(Uri.decode(intent.getData().toString()));
            String selvedexUtmUriString = null;

            // Intent에서 획득한 deeplink url에서 '#' 특수문자로 인해 잘못 처리되는 경우가 발생하여
            // '#'값을 '%23'으로 치환하여 uri 재생성
            if (intentUri.toString().indexOf('#') != -1) {
                intentUri = Uri.parse(intentUri.toString().replaceAll("\\#", "%23"));
            }
            // The decoded data string that is actually edited and set back; it keeps any raw '#'.
            selvedexUtmUriString = Uri.decode(intent.getDataString());

            // Opaque URIs skip all stripping, so the Intent's data is left unchanged.
            if (intentUri != null && intentUri.isHierarchical()) {

                // deeplink parameter가 abx_tid인 경우
                if (intentUri.getQueryParameter("abx_tid") != null) {

                    // abx_tid 파라미터 제거
                    String abxTidQueryString = "abx_tid" + "="
                            + intentUri.getQueryParameter("abx_tid");
                    String regExpString = "";

                    // abx_tid가 queryString의 첫번째(begin)에 위치함
                    if (intentUri.getQuery().length() == abxTidQueryString.length()) {
                        regExpString += "\\?" + Pattern.quote(abxTidQueryString);

                    } else {
                        // abx_tid가 queryString의 마지막(end)에 위치함
                        if (selvedexUtmUriString != null
                                && selvedexUtmUriString.length() - abxTidQueryString.length() == selvedexUtmUriString
                                        .indexOf(abxTidQueryString)) {
                            regExpString += "&" + Pattern.quote(abxTidQueryString);
                        } else {
                            regExpString += Pattern.quote(abxTidQueryString) + "&";
                        }
                    }

                    if (!CommonUtils.isNullOrEmpty(selvedexUtmUriString)) {
                        // replaceFirst removes only the first match. Pattern.quote makes the value
                        // match literally, so characters such as '.' or '+' in an id are not
                        // treated as regex syntax.
                        selvedexUtmUriString = selvedexUtmUriString.replaceFirst(regExpString, "");
                    }
                } else {
                    AbxLog.w("abx_tid" + " doesn't exist", true);
                }
                // deeplink parameter가 abx_tracker_id인 경우
                if (intentUri.getQueryParameter("abx_tracker_id") != null) {

                    // abx_tracker_id 파라미터 제거
                    String abxTrackerIdQueryString = "abx_tracker_id" + "="
                            + intentUri.getQueryParameter("abx_tracker_id");

                    String regExpString = "";

                    // abx_tracker_id가 queryString의 첫번째(begin)에 위치함
                    if (intentUri.getQuery().length() == abxTrackerIdQueryString.length()) {
                        // Same three placements as for abx_tid. The end check below runs on the
                        // string already stripped of abx_tid.
                        regExpString += "\\?" + Pattern.quote(abxTrackerIdQueryString);

                    } else {
                        // abx_tracker_id가 queryString의 마지막(end)에 위치함
                        if (selvedexUtmUriString != null && selvedexUtmUriString.length()
                                - abxTrackerIdQueryString.length() == selvedexUtmUriString.indexOf(abxTrackerIdQueryString)) {
                            regExpString += "&" + Pattern.quote(abxTrackerIdQueryString);
                        } else {
                            regExpString += Pattern.quote(abxTrackerIdQueryString) + "&";
                        }
                    }

                    if (!CommonUtils.isNullOrEmpty(selvedexUtmUriString)) {
                        // Only the first abx_tracker_id pair is removed; a repeated pair would
                        // remain.
                        selvedexUtmUriString = selvedexUtmUriString.replaceFirst(regExpString, "");
                    }
                } else {
                    AbxLog.w("abx_tracker_id" + " doesn't exist", true);
                }

                // Appends is_used_abx_applink=true to an adtouch URL that lacks it;
                // appendQueryParameter percent-encodes the pair. A link already carrying the
                // marker is left as it is.
                if (SdkUtils.isAdtouchUrl(intentUri, appkey)
                        && !CommonUtils.isNullOrEmpty(selvedexUtmUriString)
                        && intentUri.getQueryParameter("is_used_abx_applink") == null) {
                    selvedexUtmUriString = Uri.parse(selvedexUtmUriString).buildUpon()
                            .appendQueryParameter("is_used_abx_applink", "true").build().toString();
                }

                // 파라미터 제거가 정상적으로 수행 되면 String이 추출됨
                if (selvedexUtmUriString != null) {
                    if (intentUri.getQueryParameter("abx_tid") != null
                            || intentUri.getQueryParameter("abx_tracker_id") != null
                            || SdkUtils.isAdtouchUrl(intentUri, appkey)) {
                        // setData changes the caller's Intent in place, so later reads of its data
                        // see the cleaned link.
                        intent.setData(Uri.parse(selvedexUtmUriString));
                    } else {
                        AbxLog.w("Check Selvedex Parameters :: There is no Deeplink information in Activity!",
                                true);
                    }
                } else {
                    AbxLog.w("Check Selvedex Parameters :: There is no Deeplink information in Activity!", true);
                }
            }
        }
    }

    /**
     * 해당 인텐트가 Deeplink 인지 확인한다.
     *
     * Deeplink 파라미터가 포함됐는지 확인한다.
     */
    private boolean isDeeplink(Intent intent) {

        // Returns false for a null Intent, null data or an opaque URI such as "mailto:x". The
        // adtouch test uses the stored app key, which may be null.
        boolean isDeeplink = false;

        if (intent != null && intent.getData() != null) {

            Uri uri = intent.getData();
            if (uri != null && uri.isHierarchical()) {
                String appkey = this.settings.getString(PreferenceKey.STRING_APPKEY, null);
                if (uri.getQueryParameter("abx_tid") != null
                    || uri.getQueryParameter("abx_tracker_id") != null
                    || SdkUtils.isAdtouchUrl(uri, appkey)) {
                    isDeeplink = true;
                }
            }
        }

        return isDeeplink;
    }

}
