/*
 * Stands in for the SDK API once the SDK has been disabled. Most methods only log a warning. Those
 * that take a callback answer it at once with an Error result, a FAILURE status, fixed negative
 * codes or an empty list, so callers still get a reply. Three methods still do real work:
 * checkInstallReferrer fetches a missing install referrer, and deleteUserData and restartSdk send
 * API requests through the core manager. Both fields are set once in the constructor and are only
 * read after that.
 */
package io.selvedex.sdk.disabled;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.igaworks.v2.core.AdBrixRm;
import com.igaworks.v2.core.result.GetAttributionDataResult;
import com.igaworks.v2.core.result.GetSubscriptionStatusResult;
import com.igaworks.v2.core.result.SetCiProfileResult;
import com.igaworks.v2.core.result.SetSubscriptionStatusResult;

import io.selvedex.sdk.repository.ComponentBase;
import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.core.AppComponents;
import io.selvedex.sdk.core.ComponentProvider;
import io.selvedex.sdk.core.InstallReferrerHandler;
import io.selvedex.sdk.datastore.DataRegistry;
import io.selvedex.sdk.datastore.DeleteUserDataCallback;
import io.selvedex.sdk.datastore.RestartSdkCallback;
import io.selvedex.sdk.datastore.SdkCoreManager;
import io.selvedex.sdk.domain.function.Completion;
import io.selvedex.sdk.domain.model.ActionHistory;
import io.selvedex.sdk.domain.model.ActionHistoryIdType;
import io.selvedex.sdk.domain.model.DfnInAppMessage;
import io.selvedex.sdk.domain.model.Empty;
import io.selvedex.sdk.domain.model.Response;
import io.selvedex.sdk.domain.model.Result;
import io.selvedex.sdk.domain.model.SubscriptionStatus;
import io.selvedex.sdk.model.ApiRequest;
import io.selvedex.sdk.model.ApiResult2;
import io.selvedex.sdk.model.Event;
import io.selvedex.sdk.model.UserPropertyChange;
import io.selvedex.sdk.network.UploadResponseHandler;
import io.selvedex.sdk.network.HttpRequest;
import io.selvedex.sdk.preference.PreferenceEntry;
import io.selvedex.sdk.builder.DeleteRequestBuilder;
import io.selvedex.sdk.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.Nullable;

import org.json.JSONObject;

/**
 * 어떠한 이유에 의해 SDK 의 동작이 차단되었을 경우 대체되는 Empty 로직의 SDK 구현체입니다.
 */
public final class DisabledSdkImpl implements SdkApi {

    /**
     * Cast to AppComponents in checkInstallReferrer to reach the app context and device info, so
     * it must be that concrete type when that method runs.
     */
    public final ComponentProvider container;
    /**
     * Cast to SdkCoreManager by deleteUserData and restartSdk. Those casts sit outside their try
     * blocks, so a different ComponentBase throws ClassCastException to the caller instead of
     * reaching the result callback.
     */
    public final ComponentBase core;

    /**
     * Logs disabledStatus as the reason and stores the collaborators. No other state is set up,
     * because every later call either does nothing or goes through these two fields.
     */
    public DisabledSdkImpl(String disabledStatus, ComponentProvider container, ComponentBase core) {
        AbxLog.d("ABX SDK가 Disabled 되었습니다. 이유는 = " + disabledStatus, true);
        this.container = container;
        this.core = core;
    }

    @Override
    public void initialize(Context context, String appName, String env, DeviceInfo2.Callbacks.ResultCallback cb) {
        AbxLog.w("initialize-Disabled된 ABX SDK의 Method가 호출되었습니다.", true);
        // cb is called without a null check, so a null cb throws NullPointerException.
        // Initialization through this class reports FAILURE on every call and never SUCCESS.
        cb.onResult(ApiResult2.ApiResultStatus.FAILURE, "Disabled된 ABX SDK의 Method가 호출되었습니다.");
    }

    @Override
    public void putDataRegistry(PreferenceEntry preferenceEntry) {
        AbxLog.w("putDataRegistry-Disabled된 ABX SDK의 Method가 호출되었습니다.", false);
    }

    @Override
    public void deeplink(Activity activity) {
        AbxLog.w("deeplink-Disabled된 ABX SDK의 Method가 호출되었습니다.", false);
    }

    @Override
    public void logEvent(Event event) {
        AbxLog.w("logEvent-Disabled된 ABX SDK의 Method가 호출되었습니다.", true);
    }

    @Override
    public Boolean saveUserPropertyWithoutEvent(UserPropertyChange userProperty) {
        AbxLog.w("saveUserPropertyWithoutEvent-Disabled된 ABX SDK의 Method가 호출되었습니다.", true);
        // Returns null rather than TRUE or FALSE, so a caller that unboxes the result must check
        // for null first.
        return null;
    }

    @Override
    public void deeplinkWithIntent(Intent intent) {
        AbxLog.w("deeplinkWithIntent-Disabled된 ABX SDK의 Method가 호출되었습니다.", false);
    }

    @Override
    public void saveUserProperty(UserPropertyChange userProperty) {
        AbxLog.w("saveUserProperty-Disabled된 ABX SDK의 Method가 호출되었습니다.", true);
    }

    @Override
    public void clearUserProperty() {
        AbxLog.w("clearUserProperty-Disabled된 ABX SDK의 Method가 호출되었습니다.", true);
    }

    @Override
    public void logSameEventWithPaging(String eventName, String sameId, List<JSONObject> pagingProps) {
        AbxLog.w("logSameEventWithPaging-Disabled된 ABX SDK의 Method가 호출되었습니다.", true);
    }

    @Override
    public void openInAppMessage2(String deeplink, Completion<Result<Empty>> cb) {
        // The callback gets an Error result before the warning is logged, and a null callback is
        // skipped by the CommonUtils.notNull guard. The later callback methods follow this same
        // order and guard.
        if (CommonUtils.notNull(cb)) {
            cb.handle(io.selvedex.sdk.domain.model.Error.of("Disabled된 ABX SDK의 Method가 호출되었습니다."));
        }
        AbxLog.w("openInAppMessage-Disabled된 ABX SDK의 Method가 호출되었습니다.", false);
    }

    @Override
    public void runOnIdleTime() {
        AbxLog.w("runOnIdleTime-Disabled된 ABX SDK의 Method가 호출되었습니다.", false);
    }

    @Override
    public void checkInstallReferrer() {
        // A new handler is built on each call from the container's context, so no referrer state
        // is kept on this object between calls.
        InstallReferrerHandler referrerHandler = new InstallReferrerHandler(((AppComponents) container).context, container);
        // Nothing happens when a referrer is already recorded, not even a log line. Only a missing
        // referrer leads to a request.
        if (referrerHandler.isReferrerMissing()) {
            // Resets the completed flag to false before the request starts. The callback below
            // does not set it back.
            referrerHandler.setReferrerCompleted(false);
            referrerHandler.requestReferrer(new InstallReferrerHandler.ReferrerCallback() {
                @Override
                public final void onComplete(HashMap<String, Object> referrerPairs, InstallReferrerHandler handler) {
                    // Called with the referrer key/value pairs and the same handler that made the
                    // request.
                    AbxLog.d("getInstallReferrer success: " + referrerPairs.toString(), true);
                    // The referrer client connection is ended and the field cleared before device
                    // info is told the referrer arrived. The handler keeps no live client
                    // afterwards.
                    handler.referrerClient.endConnection();
                    handler.referrerClient = null;

                    ((DeviceInfo2) ((AppComponents) container).deviceInfo).onInstallReferrerReceived();
                }
            });
        }
    }

    @Override
    public void onPause() {
        AbxLog.w("onPause-Disabled된 ABX SDK의 Method가 호출되었습니다.", false);
    }

    @Override
    public void flushAllEvents(Completion<Result<Empty>> cb) {
        if (CommonUtils.notNull(cb)) {
            cb.handle(io.selvedex.sdk.domain.model.Error.of("Disabled된 ABX SDK의 Method가 호출되었습니다."));
        }
        AbxLog.w("flushAllEvents-Disabled된 ABX SDK의 Method가 호출되었습니다.", true);
    }

    @Override
    public void login(String userId, Completion<Result<Response>> cb) {
        if (CommonUtils.notNull(cb)) {
            cb.handle(io.selvedex.sdk.domain.model.Error.of("Disabled된 ABX SDK의 Method가 호출되었습니다."));
        }
        AbxLog.w("login-Disabled된 ABX SDK의 Method가 호출되었습니다.", true);
    }

    @Override
    public void logout(Completion<Result<Response>> cb) {
        if (CommonUtils.notNull(cb)) {
            cb.handle(io.selvedex.sdk.domain.model.Error.of("Disabled된 ABX SDK의 Method가 호출되었습니다."));
        }
        AbxLog.w("logout-Disabled된 ABX SDK의 Method가 호출되었습니다.", true);
    }

    @Override
    public void getUserId(Completion<Result<String>> cb) {
        if (CommonUtils.notNull(cb)) {
            cb.handle(io.selvedex.sdk.domain.model.Error.of("Disabled된 ABX SDK의 Method가 호출되었습니다."));
        }
        AbxLog.w("getUserId-Disabled된 ABX SDK의 Method가 호출되었습니다.", true);
    }

    @Override
    public void insertPushData(String jsonString) {
        AbxLog.w("insertPushData-Disabled된 ABX SDK의 Method가 호출되었습니다.", false);
    }

    @Override
    public void onResume(Activity activity) {
        AbxLog.w("onResume-Disabled된 ABX SDK의 Method가 호출되었습니다.", false);
    }

    @Override
    public void getAllInAppMessage(Completion<Result<List<DfnInAppMessage>>> cb) {
        if (CommonUtils.notNull(cb)) {
            cb.handle(io.selvedex.sdk.domain.model.Error.of("Disabled된 ABX SDK의 Method가 호출되었습니다."));
        }
        AbxLog.w("getAllInAppMessage-Disabled된 ABX SDK의 Method가 호출되었습니다.", false);
    }

    @Override
    public void deleteAllInAppMessageDBContents() {
        AbxLog.w("deleteAllInAppMessageDBContents-Disabled된 ABX SDK의 Method가 호출되었습니다.", false);
    }

    @Override
    public void getActionHistory(int limit, int offset, List<String> actionIdList, Completion<Result<List<ActionHistory>>> cb) {
        if (CommonUtils.notNull(cb)) {
            cb.handle(io.selvedex.sdk.domain.model.Error.of("Disabled된 ABX SDK의 Method가 호출되었습니다."));
        }
        AbxLog.w("getActionHistory-Disabled된 ABX SDK의 Method가 호출되었습니다.", false);
    }

    @Override
    public void getAllActionHistory(List<String> actionIdList, Completion<Result<List<ActionHistory>>> cb) {
        if (CommonUtils.notNull(cb)) {
            cb.handle(io.selvedex.sdk.domain.model.Error.of("Disabled된 ABX SDK의 Method가 호출되었습니다."));
        }
        AbxLog.w("getAllActionHistory-Disabled된 ABX SDK의 Method가 호출되었습니다.", false);
    }

    @Override
    public void deleteActionHistory(@Nullable String email, String id, long timestamp, Completion<Result<Empty>> cb) {
        if (CommonUtils.notNull(cb)) {
            cb.handle(io.selvedex.sdk.domain.model.Error.of("Disabled된 ABX SDK의 Method가 호출되었습니다."));
        }
        AbxLog.w("deleteActionHistory-Disabled된 ABX SDK의 Method가 호출되었습니다.", false);
    }

    @Override
    public void deleteAllActionHistory(Completion completion, @Nullable ActionHistoryIdType idType, @Nullable String deleteId) {
        if (CommonUtils.notNull(completion)) {
            completion.handle(io.selvedex.sdk.domain.model.Error.of("Disabled된 ABX SDK의 Method가 호출되었습니다."));
        }
        AbxLog.w("deleteAllActionHistory-Disabled된 ABX SDK의 Method가 호출되었습니다.", false);
    }

    @Override
    public void clearAllActionHistoryInLocalDB() {
        AbxLog.w("clearAllActionHistoryInLocalDB-Disabled된 ABX SDK의 Method가 호출되었습니다.", false);
    }

    @Override
    public void clearSyncedActionHistoryInLocalDB(Completion<Result<Empty>> cb) {
        if (CommonUtils.notNull(cb)) {
            cb.handle(io.selvedex.sdk.domain.model.Error.of("Disabled된 ABX SDK의 Method가 호출되었습니다."));
        }
        AbxLog.w("clearSyncedActionHistoryInLocalDB-Disabled된 ABX SDK의 Method가 호출되었습니다.", false);
    }

    @Override
    public void fetchInAppMessage(boolean isSdkStart, Completion<Result<Empty>> cb) {
        if (CommonUtils.notNull(cb)) {
            cb.handle(io.selvedex.sdk.domain.model.Error.of("Disabled된 ABX SDK의 Method가 호출되었습니다."));
        }
        AbxLog.w("fetchInAppMessage-Disabled된 ABX SDK의 Method가 호출되었습니다.", false);
    }

    @Override
    public void getAllSelfServeInAppMessages(AdBrixRm.GetSelfServeInAppMessagesCallback callback) {
        if (CommonUtils.notNull(callback)) {
            // This lookup reports an empty list instead of an error, so callers see no messages
            // rather than a failure.
            callback.onCallback(new ArrayList<>());
        }
        AbxLog.w("getAllSelfServeInAppMessagesDisabled된 ABX SDK의 Method가 호출되었습니다.", false);
    }

    @Override
    public void fetchActionHistoryFromServer(ActionHistoryIdType idType, List deleteIdList, @Nullable String userId, Completion cb) {
        if (CommonUtils.notNull(cb)) {
            cb.handle(io.selvedex.sdk.domain.model.Error.of("Disabled된 ABX SDK의 Method가 호출되었습니다."));
        }
        AbxLog.w("fetchActionHistoryFromServer-Disabled된 ABX SDK의 Method가 호출되었습니다.", false);
    }

    @Override
    public void deleteUserData(String email, DeviceInfo2.Callbacks.DeleteCallback deleteCallback) {
        // Unlike most methods here, this sends a real delete request even though the SDK is
        // disabled.
        AbxLog.d("Delete user data api called!", true);

        SdkCoreManager coreManager = (SdkCoreManager) core;

        try {
            // Builds the delete request for email from the core manager's component. The builder's
            // third argument is fixed at 1.
            ApiRequest apiRequest = new DeleteRequestBuilder(coreManager.component, email, 1).build();

            // The component supplies a new API connection, and the request's headers are applied
            // to it before sending.
            HttpRequest httpRequest = ((AppComponents) coreManager.component).createApiConnection().withHeaders(apiRequest);
            // Wraps the caller's deleteCallback with the core manager, so the HTTP outcome reaches
            // the caller through DeleteUserDataCallback.
            DeleteUserDataCallback deleteUserDataCallback = new DeleteUserDataCallback(coreManager, deleteCallback);

            // The response handler gets the wrapper and null as its second argument, then handles
            // the response of httpRequest.
            new UploadResponseHandler<>(deleteUserDataCallback, null).handleResponse(httpRequest);
        } catch (Exception e) {
            // An exception from building the request, opening the connection or handling the
            // response is logged and reported as FAILURE with e.toString(). deleteCallback is not
            // null-checked here.
            AbxLog.e("Delete API Request Error: ", e, true);
            deleteCallback.onResult(ApiResult2.ApiResultStatus.FAILURE, e.toString());
        }
    }

    @Override
    public void restartSdk(String email, boolean firstTime, DeviceInfo2.Callbacks.RestartCallback callback) {
        // Like deleteUserData, this sends a real request while disabled. It uses the init-restart
        // request the core manager prepares for email.
        AbxLog.d("Restart SDK api called!", true);

        SdkCoreManager coreManager = (SdkCoreManager) core;

        try {
            ApiRequest apiRequest = coreManager.prepareInitRestart(email);
            HttpRequest httpRequest = ((AppComponents) coreManager.component).createApiConnection().withHeaders(apiRequest);
            // firstTime is carried into RestartSdkCallback along with the caller's callback, so
            // the restart outcome is reported through that wrapper.
            RestartSdkCallback restartSdkCallback = new RestartSdkCallback(coreManager, firstTime, callback);
            new UploadResponseHandler<>(restartSdkCallback, null).handleResponse(httpRequest);
        } catch (Exception e) {
            AbxLog.e("Restart API Request Error: ", e, true);
            // Reports failures the same way as deleteUserData: the exception text goes to the
            // callback with FAILURE, and callback must not be null.
            callback.onResult(ApiResult2.ApiResultStatus.FAILURE, e.toString());
        }
    }

    @Override
    public void requestGetAttributionData(String pageName, AdBrixRm.GetAttributionDataCallback callback, DataRegistry dataRegistry) {
        if (CommonUtils.notNull(callback)) {
            // Answers with code -1 and the value of UNKNOWN_ERROR, so callers treat attribution as
            // failed rather than empty.
            callback.onCallback(new GetAttributionDataResult(-1, GetAttributionDataResult.Result.UNKNOWN_ERROR.getValue()));
        }
        AbxLog.w("requestGetAttributionData-Disabled된 ABX SDK의 Method가 호출되었습니다.", false);
    }

    @Override
    public void getSubscriptionStatus(AdBrixRm.GetSubscriptionStatusCallback callback, DataRegistry dataRegistry) {
        if (CommonUtils.notNull(callback)) {
            // Fixed codes -1 and -255 are returned. setSubscriptionStatus and setCiProperty answer
            // with the same pair, and the request data is ignored.
            callback.onCallback(new GetSubscriptionStatusResult(-1, -255));
        }
        AbxLog.w("getSubscriptionStatus-Disabled된 ABX SDK의 Method가 호출되었습니다.", false);
    }

    @Override
    public void setSubscriptionStatus(SubscriptionStatus subscriptionStatus, AdBrixRm.SetSubscriptionStatusCallback callback, DataRegistry dataRegistry) {
        if (CommonUtils.notNull(callback)) {
            callback.onCallback(new SetSubscriptionStatusResult(-1, -255));
        }
        AbxLog.w("setSubscriptionStatus-Disabled된 ABX SDK의 Method가 호출되었습니다.", false);
    }

    @Override
    public void setCiProperty(String key, String val, AdBrixRm.SetCiProfileCallback callback, DataRegistry dataRegistry) {
        if (CommonUtils.notNull(callback)) {
            callback.onCallback(new SetCiProfileResult(-1, -255));
        }
        AbxLog.w("setCiProperty-Disabled된 ABX SDK의 Method가 호출되었습니다.", false);
    }
}
