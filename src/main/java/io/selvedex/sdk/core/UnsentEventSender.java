/*
 * Saves undelivered event packages to a preference store as one JSON string, restores them, and
 * sends a package after clearing that string. saveEventPackage writes an array of objects that
 * each hold an "eventModels" array, and loadEventPackages parses that same shape back into a list
 * of packages. flushEventsNotSent first checks a state read from the store, then empties the saved
 * string and passes the package to the sender with an UnsentEventsCompletion that wraps the
 * caller's completion.
 */
package io.selvedex.sdk.core;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.domain.function.Completion;
import io.selvedex.sdk.domain.model.Response;
import io.selvedex.sdk.domain.model.Result;
import io.selvedex.sdk.domain.model.Success;
import io.selvedex.sdk.model.EventModel;
import io.selvedex.sdk.model.EventPackage;
import io.selvedex.sdk.preference.PreferenceEntry;
import io.selvedex.sdk.preference.PreferenceKey;
import io.selvedex.sdk.datastore.DataRegistry;
import io.selvedex.sdk.z.SdkUtils;
import io.selvedex.sdk.utils.CommonUtils;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UnsentEventSender {
    public final EventSender eventSender;
    public final DataRegistry eventManager;
    public final EventBusTimer eventEventBusTimer;

    public UnsentEventSender(EventBusTimer eventEventBusTimer, EventPackageSender eventSender, DataRegistry eventManager) {
        this.eventEventBusTimer = eventEventBusTimer;
        this.eventManager = eventManager;
        this.eventSender = eventSender;
    }

    public final void saveEventPackage(EventPackage eventPackage) {
        // Each save builds a new one-element array and writes it under the key, so it replaces
        // whatever was stored instead of adding to it.
        JSONArray jsonPackageArray = new JSONArray();

        try {
            JSONObject jsonPackage = new JSONObject();
            JSONArray jsonEventModels = new JSONArray();
            for (EventModel eventModel : eventPackage.events) {
                // Null models are skipped, so the saved array holds only serialized models.
                if (eventModel == null) {
                    continue;
                }
                jsonEventModels.put(eventModel.getJson());
            }
            jsonPackage.put("eventModels", jsonEventModels);
            jsonPackageArray.put(jsonPackage);
        } catch (JSONException e) {
            // If serialization throws before the package is added, the array stays empty and "[]"
            // is still written below.
            AbxLog.e(e, true);
        }

        // This is the same key that loadEventPackages reads and flushEventsNotSent clears.
        eventManager.put(new PreferenceEntry(
                PreferenceKey.STRING_UNSENT_EVENTPACKAGES, jsonPackageArray.toString(), 5, UnsentEventSender.class.getName(), true));
    }

    public final LinkedList<EventPackage> loadEventPackages() {
        String jsonPackageArrayString = eventManager.getString(PreferenceKey.STRING_UNSENT_EVENTPACKAGES, (String) null);

        // A missing value and the "" written by flushEventsNotSent both give an empty list.
        if (CommonUtils.isNullOrEmpty(jsonPackageArrayString)) {
            return new LinkedList<>();
        }

        JSONArray jsonPackageArray = null;

        try {
            jsonPackageArray = new JSONArray(jsonPackageArrayString);
        } catch (JSONException e) {
            // Text that is not a JSON array is logged and handled as if nothing were stored.
            AbxLog.w(e, true);
        }

        if (jsonPackageArray == null) {
            return new LinkedList<>();
        }

        LinkedList<EventPackage> packageList = new LinkedList<>();

        try {
            for (int i = 0; i < jsonPackageArray.length(); i++) {
                JSONObject json = jsonPackageArray.getJSONObject(i);
                ConcurrentLinkedQueue<EventModel> eventModels = new ConcurrentLinkedQueue<>();

                JSONArray jsonEventModels;
                try {
                    jsonEventModels = json.getJSONArray("eventModels");
                } catch (JSONException e) {
                    AbxLog.e(e, true);
                    jsonEventModels = new JSONArray();
                }

                EventPackage eventPackage;
                try {
                    for (int j = 0; j < jsonEventModels.length(); j++) {
                        eventModels.add(EventModel.fromJson(jsonEventModels.getJSONObject(j)));
                    }
                    eventPackage = new EventPackage(eventModels);
                } catch (JSONException e) {
                    // One unreadable model drops its whole package, but later packages still load.
                    // For example, two stored packages where the first has a bad model return a
                    // list of size 1.
                    AbxLog.e(e, true);
                    eventPackage = null;
                }

                if (eventPackage != null) {
                    packageList.offer(eventPackage);
                }
            }
        } catch (Exception e) {
            // A failure at this level, such as an element that is not an object, stops the loop
            // and returns the packages parsed so far.
            AbxLog.w(e, true);
        }
        return packageList;
    }

    /**
     * Clears the stored unsent event packages and sends the given package.
     */
    public final void flushEventsNotSent(EventPackage eventPackage, Completion<Result<Response>> completion) {
        int state = SdkUtils.getDrState(eventManager);
        // 3: initializing restart not synced
        if (state == 3) {
            String errMsg = "Initializing restart not synced! Cannot send events.";
            AbxLog.d(errMsg, true);
            // The error goes to the completion, and the stored packages are left unchanged.
            completion.handle(io.selvedex.sdk.domain.model.Error.of(errMsg));
            return;
        }
        if (eventPackage == null || CommonUtils.isNullOrEmpty(eventPackage.events)) {
            // A null or empty package counts as success with code 200 and does not clear storage.
            completion.handle(Success.of(new Response(200, "eventModels is empty")));
            return;
        }

        // Storage is cleared before the send starts, so the saved packages are gone whatever the
        // send's outcome; the result reaches the caller through UnsentEventsCompletion.
        eventManager.put(new PreferenceEntry(PreferenceKey.STRING_UNSENT_EVENTPACKAGES, "", 5, UnsentEventSender.class.getName(), true));
        AbxLog.d("flushEventsNotSent() eventModelSize: " + eventPackage.events.size(), true);

        ((EventPackageSender) eventSender).send(eventPackage, new UnsentEventsCompletion(this, completion));
    }
}
