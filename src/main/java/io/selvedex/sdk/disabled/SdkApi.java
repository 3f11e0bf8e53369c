/*
 * Declares the SDK's operation set: initialization, deeplink handling, event and user-property
 * logging, login state, in-app messages, action history, and attribution, subscription and profile
 * requests. Most asynchronous operations report back through a Completion carrying a Result.
 * Initialization, deletion and restart instead use callback types nested in DeviceInfo2.Callbacks.
 * The attribution, subscription and profile requests use AdBrixRm callback interfaces.
 */
package io.selvedex.sdk.disabled;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.igaworks.v2.core.AdBrixRm;

import io.selvedex.sdk.datastore.DataRegistry;
import io.selvedex.sdk.domain.function.Completion;
import io.selvedex.sdk.domain.model.ActionHistory;
import io.selvedex.sdk.domain.model.ActionHistoryIdType;
import io.selvedex.sdk.domain.model.DfnInAppMessage;
import io.selvedex.sdk.domain.model.Empty;
import io.selvedex.sdk.domain.model.Response;
import io.selvedex.sdk.domain.model.Result;
import io.selvedex.sdk.domain.model.SubscriptionStatus;
import io.selvedex.sdk.model.Event;
import io.selvedex.sdk.model.UserPropertyChange;
import io.selvedex.sdk.preference.PreferenceEntry;

import java.util.List;

import javax.annotation.Nullable;

import org.json.JSONObject;

public interface SdkApi {
    /**
     * The outcome arrives through the DeviceInfo2 result callback, not through a Completion as
     * with most other asynchronous operations here.
     */
    void initialize(Context context, String appName, String env, DeviceInfo2.Callbacks.ResultCallback cb);

    void putDataRegistry(PreferenceEntry preferenceEntry);

    void deeplink(Activity activity);

    void logEvent(Event event);

    /**
     * The return type is a boxed Boolean, so callers must allow for null before unboxing it.
     */
    Boolean saveUserPropertyWithoutEvent(UserPropertyChange userProperty);

    void deeplinkWithIntent(Intent intent);

    void saveUserProperty(UserPropertyChange userProperty);

    void clearUserProperty();

    void logSameEventWithPaging(String eventName, String sameId, List<JSONObject> pagingProps);

    void openInAppMessage2(String deeplink, Completion<Result<Empty>> cb);

    void runOnIdleTime();

    void checkInstallReferrer();

    void onPause();

    void flushAllEvents(Completion<Result<Empty>> cb);

    void login(String userId, Completion<Result<Response>> cb);

    void logout(Completion<Result<Response>> cb);

    void getUserId(Completion<Result<String>> cb);

    void insertPushData(String jsonString);

    void onResume(Activity activity);

    void getAllInAppMessage(Completion<Result<List<DfnInAppMessage>>> cb);

    void deleteAllInAppMessageDBContents();

    /**
     * limit and offset page through the history matching actionIdList; getAllActionHistory takes
     * the same filter without paging.
     */
    void getActionHistory(int limit, int offset, List<String> actionIdList, Completion<Result<List<ActionHistory>>> cb);

    void getAllActionHistory(List<String> actionIdList, Completion<Result<List<ActionHistory>>> cb);

    /**
     * Only email is marked nullable; id is expected to be non-null.
     */
    void deleteActionHistory(@Nullable String email, String id, long timestamp, Completion<Result<Empty>> cb);

    /**
     * The Completion parameter is a raw type, so this signature does not fix the result type it
     * receives.
     */
    void deleteAllActionHistory(Completion completion, @Nullable ActionHistoryIdType idType, @Nullable String deleteId);

    void clearAllActionHistoryInLocalDB();

    void clearSyncedActionHistoryInLocalDB(Completion<Result<Empty>> cb);

    void fetchInAppMessage(boolean isSdkStart, Completion<Result<Empty>> cb);

    void getAllSelfServeInAppMessages(AdBrixRm.GetSelfServeInAppMessagesCallback callback);

    /**
     * Both deleteIdList and cb are raw types, and userId may be null.
     */
    void fetchActionHistoryFromServer(ActionHistoryIdType idType, List deleteIdList, @Nullable String userId, Completion cb);

    void deleteUserData(String email, DeviceInfo2.Callbacks.DeleteCallback deleteCallback);

    void restartSdk(String email, boolean firstTime, DeviceInfo2.Callbacks.RestartCallback callback);

    /**
     * This method and the three after it each take the DataRegistry as an explicit argument and
     * reply through an AdBrixRm callback interface instead of a Completion.
     */
    void requestGetAttributionData(String pageName, AdBrixRm.GetAttributionDataCallback callback, DataRegistry dataRegistry);

    void getSubscriptionStatus(AdBrixRm.GetSubscriptionStatusCallback callback, DataRegistry dataRegistry);

    void setSubscriptionStatus(SubscriptionStatus subscriptionStatus, AdBrixRm.SetSubscriptionStatusCallback callback, DataRegistry dataRegistry);

    void setCiProperty(String key, String val, AdBrixRm.SetCiProfileCallback callback, DataRegistry dataRegistry);
}
