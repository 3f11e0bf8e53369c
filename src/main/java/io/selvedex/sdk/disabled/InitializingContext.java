/*
 * Implements the SDK API for the state before initialization finishes: initialize checks the app
 * and secret keys, stores them in the shared local registry and hands an InitRequest to the
 * install tracker to carry start-up forward, while checkInstallReferrer starts an install-referrer
 * lookup that reports back to the controller. Both reach the shared components by casting the
 * ComponentProvider field to AppComponents, so the provider must be that concrete type. Other
 * calls throw NotInitializedException, report a failure to their callback, do both, or do nothing.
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

import io.selvedex.sdk.core.ComponentProvider;
import io.selvedex.sdk.core.AppComponents;
import io.selvedex.sdk.core.InstallReferrerHandler;
import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.datastore.DataRegistry;
import io.selvedex.sdk.disabled.SdkController.Callbacks;
import io.selvedex.sdk.disabled.SdkController.Callbacks.DeleteCallback;
import io.selvedex.sdk.disabled.SdkController.Callbacks.RestartCallback;
import io.selvedex.sdk.domain.function.Completion;
import io.selvedex.sdk.domain.model.ActionHistory;
import io.selvedex.sdk.domain.model.ActionHistoryIdType;
import io.selvedex.sdk.domain.model.DfnInAppMessage;
import io.selvedex.sdk.domain.model.Empty;
import io.selvedex.sdk.domain.model.Error;
import io.selvedex.sdk.domain.model.Response;
import io.selvedex.sdk.domain.model.Result;
import io.selvedex.sdk.domain.model.SubscriptionStatus;
import io.selvedex.sdk.device.AdIdProvider;
import io.selvedex.sdk.device.DeviceInfo2;
import io.selvedex.sdk.preference.PreferenceEntry;
import io.selvedex.sdk.preference.PreferenceKey;
import io.selvedex.sdk.repository.ComponentBase;
import io.selvedex.sdk.exception.NotInitializedException;
import io.selvedex.sdk.model.Event;
import io.selvedex.sdk.model.UserPropertyChange;
import io.selvedex.sdk.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.Nullable;

import org.json.JSONObject;

import static io.selvedex.sdk.model.ApiResult2.ApiResultStatus.FAILURE;

// initialize 이전 상태 컨텍스트
public final class InitializingContext implements SdkApi {

	/**
	 * Shared component provider; initialize and checkInstallReferrer cast it to AppComponents to
	 * reach the Android context, local storage, ad-id provider, install tracker and controller.
	 */
	public final ComponentProvider context;

	/**
	 * The provider may be null here; initialize then reports FAILURE instead of starting anything.
	 */
	public InitializingContext(final ComponentProvider context, final ComponentBase dataStore) {
		this.context = context;
		this.dataStore = dataStore;
	}

	public final ComponentBase dataStore;

	@Override
	public void deleteUserData(final String userId, final DeleteCallback callback) {
		// The callback is called without a null check, so a null callback raises
		// NullPointerException; restartSdk below behaves the same way.
		String message = String.format("현재상태 : %s 에서는 %s 명령을 수행할 수 없습니다. 호출은 무시됩니다.", "InitializingABXContext", "deleteUserData");
		callback.onResult(FAILURE, message);
	}

	@Override
	public void restartSdk(String appKey, boolean resetAdId, RestartCallback callback) {
		String message = String.format("현재상태 : %s 에서는 %s 명령을 수행할 수 없습니다. 호출은 무시됩니다.", "InitializingABXContext", "restartSDK");
		callback.onResult(FAILURE, message);
	}

	@Override
	public void initialize(final Context context, final String appKey, final String secretKey, final Callbacks.ResultCallback callback) {
		AbxLog.d("Trying to initialize Selvedex Remastered SDK", true);
		AbxLog.d("SDK Version :: 2.5.0.7", true);
		// A null provider means no components exist yet, so the caller gets FAILURE and nothing is
		// stored or started.
		if (this.context == null) {
			callback.onResult(FAILURE, "InitializngABXContext.initialize is called before startcontroller");
			return;
		}
		((AppComponents) this.context).context = context;

		boolean isInitOK = true;

		// Both keys must be non-empty and exactly 22 characters. The appKey is checked first, so
		// when both are bad only the appKey error is logged; for example, a 21-character appKey
		// fails here even if the secretKey is valid.
		if (CommonUtils.isNullOrEmpty(appKey) || appKey.length() != 22) {
			AbxLog.e("AppKey가 길이 22의 문자열이 아닙니다.", true);
			isInitOK = false;
		} else if(CommonUtils.isNullOrEmpty(secretKey) || secretKey.length() != 22) {
			AbxLog.e("SecretKey가 길이 22의 문자열이 아닙니다.", true);
			isInitOK = false;
		}
		// On a bad key the callback gets FAILURE and the method returns before anything is stored
		// or any component starts.
		if (!isInitOK) {
			callback.onResult(FAILURE, "Error occurred while processing appKey / secretKey.");
			return;
		} else {
			AbxLog.d("Both AppKey and SecretKey are valid", true);
			DataRegistry dataRegistry = ((AppComponents) this.context).localStorage;

			// Keys are saved before start-up is attempted, so they stay in storage even if the
			// component start below throws.
			dataRegistry.put(new PreferenceEntry(PreferenceKey.STRING_APPKEY, appKey, 5, "Initializing", false));
			dataRegistry.put(new PreferenceEntry(PreferenceKey.STRING_SECRETKEY, secretKey, 5, "Initializing", false));
		}

		// initialize 작업 시작
		InitRequest initRequest = new InitRequest(this, callback);
		// The ad-id provider loads before the install tracker is prepared and started. The
		// caller's callback travels inside the InitRequest passed to start; once the keys are
		// valid, this method itself never calls the callback.
		try {
			AdIdProvider adIdProvider = ((AppComponents) this.context).adIdProvider;
			DeviceInfo2 deviceInfo2 = ((AppComponents) this.context).installTracker;
			adIdProvider.load();
			AbxLog.d("프로바이더 초기화에 성공했습니다.-" + AdIdProvider.class.getName(), true);

			deviceInfo2.prepare();
			deviceInfo2.start(initRequest);
		} catch (final Exception e) {
			// Failures while loading or starting components are only logged; the callback is not
			// invoked on this path.
			AbxLog.e("컴포넌트를 만들지 못했습니다.", e, true);
		}
	}

	/**
	 * Idle-time work has nothing to do in this state.
	 */
	@Override
	public void runOnIdleTime()
	{
		// Nothing to do
	}

	/**
	 * Activity lifecycle and deeplink calls throw NotInitializedException for any input while this
	 * context handles them.
	 */
	@Override
	public void onResume(final Activity activity) {
		throw new NotInitializedException();
	}

	@Override
	public void onPause() {
		throw new NotInitializedException();
	}

	/**
	 * Events logged in this state are dropped silently, without an exception; paged events below
	 * are dropped the same way.
	 */
	@Override
	public void logEvent(final Event event) {
	}

	@Override
	public void logSameEventWithPaging(String eventName, String mediaSource, List<JSONObject> products) {
	}

	@Override
	public void deeplink(final Activity activity) {
		throw new NotInitializedException();
	}

	@Override
	public void deeplinkWithIntent(final Intent intent) {
		throw new NotInitializedException();
	}

	@Override
	public void insertPushData(String pushData) {
		throw new NotInitializedException();
	}

	@Override
	public void getUserId(final Completion<Result<String>> result) {
		// Unlike most methods here, getUserId hands an Error to a non-null completion and returns
		// normally instead of throwing.
		if (CommonUtils.notNull(result)) {
			result.handle(Error.of(String.format("현재상태 : %s 에서는 %s 명령을 수행할 수 없습니다. 호출은 무시됩니다.", "InitializingABXContext", "getUserId")));
		}
	}

	@Override
	public void login(final String accountId, final Completion<Result<Response>> callback) {
		throw new NotInitializedException();
	}

	@Override
	public void logout(final Completion<Result<Response>> callback) {
		throw new NotInitializedException();
	}

	@Override
	public void getActionHistory(int limit, int offset, List<String> names, final Completion<Result<List<ActionHistory>>> callback) {
		// A non-null callback first receives an Error result, then NotInitializedException is
		// thrown anyway, so a caller sees both. The same order is used by the action-history,
		// in-app-message, local-DB, attribution, subscription, CI-property, server-fetch and flush
		// methods below.
		if (CommonUtils.notNull(callback)) {
			String message = String.format("현재상태 : %s 에서는 %s 명령을 수행할 수 없습니다. 호출은 무시됩니다.", "InitializingABXContext", "getActionHistory");
			callback.handle(Error.of(message));
		}
		throw new NotInitializedException();
	}

	@Override
	public void getAllActionHistory(List<String> names, final Completion<Result<List<ActionHistory>>> callback) {
		if (CommonUtils.notNull(callback)) {
			String message = String.format("현재상태 : %s 에서는 %s 명령을 수행할 수 없습니다. 호출은 무시됩니다.", "InitializingABXContext", "getAllActionHistory");
			callback.handle(Error.of(message));
		}
		throw new NotInitializedException();
	}

	@Override
	public void deleteActionHistory(@Nullable String eventName, String actionIdType, long actionId, Completion<Result<Empty>> completion) {
		if (CommonUtils.notNull(completion)) {
			String message = String.format("현재상태 : %s 에서는 %s 명령을 수행할 수 없습니다. 호출은 무시됩니다.", "InitializingABXContext", "deleteActionHistory");
			completion.handle(Error.of(message));
		}
		throw new NotInitializedException();
	}

	@Override
	public void deleteAllActionHistory(Completion callback, @Nullable ActionHistoryIdType actionIdType, @Nullable String eventName) {
		if (CommonUtils.notNull(callback)) {
			String message = String.format("현재상태 : %s 에서는 %s 명령을 수행할 수 없습니다. 호출은 무시됩니다.", "InitializingABXContext", "deleteAllActionHistory");
			callback.handle(Error.of(message));
		}
		throw new NotInitializedException();
	}

	@Override
	public void fetchInAppMessage(boolean clearCache, Completion<Result<Empty>> listener) {
		if (CommonUtils.notNull(listener)) {
			String message = String.format("현재상태 : %s 에서는 %s 명령을 수행할 수 없습니다. 호출은 무시됩니다.", "InitializingABXContext", "fetchInAppMessage");
			listener.handle(Error.of(message));
		}
		throw new NotInitializedException();
	}

	@Override
	public void getAllSelfServeInAppMessages(AdBrixRm.GetSelfServeInAppMessagesCallback callback) {
		if (CommonUtils.notNull(callback)) {
			// Here the callback gets an empty list instead of an error, and the exception still
			// follows.
			callback.onCallback(new ArrayList<>());
		}
		throw new NotInitializedException();
	}

	@Override
	public void openInAppMessage2(String dfnId, Completion<Result<Empty>> result) {
		if (CommonUtils.notNull(result)) {
			// The error message names the command openInAppMessage.
			String message = String.format("현재상태 : %s 에서는 %s 명령을 수행할 수 없습니다. 호출은 무시됩니다.", "InitializingABXContext", "openInAppMessage");
			result.handle(Error.of(message));
		}
		throw new NotInitializedException();
	}



	@Override
	public void checkInstallReferrer() {
		// The handler is built on the Android context that initialize stores in AppComponents, so
		// the lookup uses whatever context was set there.
		ComponentProvider context0 = this.context;
		Context context = ((AppComponents) context0).context;
		InstallReferrerHandler referrerHandler = new InstallReferrerHandler(context, this.context);

		// A lookup starts only when no referrer is recorded; the completed flag is cleared first,
		// so the referrer counts as not completed while the request is pending.
		if (referrerHandler.isReferrerMissing()) {
			referrerHandler.setReferrerCompleted(false);
			referrerHandler.requestReferrer(new InstallReferrerHandler.ReferrerCallback() {
				@Override
				public void onComplete(HashMap<String, Object> referrer, InstallReferrerHandler handler) {
					AbxLog.d("getInstallReferrer success: " + referrer.toString(), true);

					// The referrer client connection is closed and its reference dropped once the
					// result arrives, and then the controller stored as deviceInfo is told the
					// referrer step is done.
					handler.referrerClient.endConnection();
					handler.referrerClient = null;

					((SdkController)((AppComponents) InitializingContext.this.context).deviceInfo).onReferrerComplete();
				}
			});
		}
	}

	@Override
	public void getAllInAppMessage(Completion<Result<List<DfnInAppMessage>>> result) {
		// The in-app message list is never returned in this state; only the Error reaches a
		// non-null completion before the exception.
		if (CommonUtils.notNull(result)) {
			String message = String.format("현재상태 : %s 에서는 %s 명령을 수행할 수 없습니다. 호출은 무시됩니다.", "InitializingABXContext", "getAllInAppMessage");
			result.handle(Error.of(message));
		}
		throw new NotInitializedException();
	}







	@Override
	public void clearAllActionHistoryInLocalDB() {
		// Local DB clearing, in-app message deletion and registry writes are all refused with
		// NotInitializedException.
		throw new NotInitializedException();
	}

	@Override
	public void clearSyncedActionHistoryInLocalDB(Completion<Result<Empty>> callback) {
		if (CommonUtils.notNull(callback)) {
			String message = String.format("현재상태 : %s 에서는 %s 명령을 수행할 수 없습니다. 호출은 무시됩니다.", "InitializingABXContext", "clearSyncedActionHistoryInLocalDB");
			callback.handle(Error.of(message));
		}
		throw new NotInitializedException();
	}

	@Override
	public void deleteAllInAppMessageDBContents() {
		throw new NotInitializedException();
	}

	@Override
	public void putDataRegistry(PreferenceEntry entry) {
		throw new NotInitializedException();
	}


	@Override
	public void requestGetAttributionData(String handshakeId, AdBrixRm.GetAttributionDataCallback callback, DataRegistry dataRegistry) {
		if (CommonUtils.notNull(callback)) {
			// Attribution requests get a result with code -1 and the UNKNOWN_ERROR value before
			// the exception.
			callback.onCallback(new GetAttributionDataResult(-1, GetAttributionDataResult.Result.UNKNOWN_ERROR.getValue()));
		}
		throw new NotInitializedException();
	}

	@Override
	public void getSubscriptionStatus(AdBrixRm.GetSubscriptionStatusCallback callback, DataRegistry dataRegistry) {
		if (CommonUtils.notNull(callback)) {
			// Subscription and CI-property calls get results built from the fixed codes -1 and
			// -255, then the exception.
			callback.onCallback(new GetSubscriptionStatusResult(-1, -255));
		}
		throw new NotInitializedException();
	}

	@Override
	public void setSubscriptionStatus(SubscriptionStatus subscriptionStatus, AdBrixRm.SetSubscriptionStatusCallback callback, DataRegistry dataRegistry) {
		if (CommonUtils.notNull(callback)) {
			callback.onCallback(new SetSubscriptionStatusResult(-1, -255));
		}
		throw new NotInitializedException();
	}

	@Override
	public void setCiProperty(String key, String value, AdBrixRm.SetCiProfileCallback callback, DataRegistry dataRegistry) {
		if (CommonUtils.notNull(callback)) {
			callback.onCallback(new SetCiProfileResult(-1, -255));
		}
		throw new NotInitializedException();
	}

	@Override
	public void fetchActionHistoryFromServer(ActionHistoryIdType actionIdType, List eventIds, @Nullable String eventName, Completion callback) {
		if (CommonUtils.notNull(callback)) {
			String message = String.format("현재상태 : %s 에서는 %s 명령을 수행할 수 없습니다. 호출은 무시됩니다.", "InitializingABXContext", "fetchActionHistoryFromServer");
			callback.handle(Error.of(message));
		}
		throw new NotInitializedException();
	}

	/**
	 * User property changes are ignored in this state, and clearUserProperty below does nothing
	 * either.
	 */
	@Override
	public void saveUserProperty(UserPropertyChange userPropertyChange) {

	}

	@Override
	public Boolean saveUserPropertyWithoutEvent(UserPropertyChange userPropertyChange) {
		// Returns null rather than a Boolean, so a caller that unboxes the result gets a
		// NullPointerException.
		return null;
	}

	@Override
	public void clearUserProperty() {

	}

	@Override
	public void flushAllEvents(Completion<Result<Empty>> listener) {
		// Pending events are not flushed; a non-null listener gets the Error, then
		// NotInitializedException is thrown.
		if (CommonUtils.notNull(listener)) {
			String message = String.format("현재상태 : %s 에서는 %s 명령을 수행할 수 없습니다. 호출은 무시됩니다.", "InitializingABXContext", "flushAllEvents");
			listener.handle(Error.of(message));
		}
		throw new NotInitializedException();
	}
}
