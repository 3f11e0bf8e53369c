/*
 * Static facade for the analytics SDK. Calls that act on the SDK are wrapped as lambdas and posted
 * to the dispatcher of the controller held by AdvertisingIdTracker. Until that controller exists,
 * posted calls are dropped with a warning, while the lifecycle calls and getUserId quietly do
 * nothing or return "". Event payloads merge an AttrModel with extra params, are turned into a
 * type-prefixed map, and are sent as an Event. The nested builders collect product, category and
 * attribute data in package-private fields that AbxCommerce and AbxCommon read.
 */
package com.igaworks.v2.core;

import android.app.Activity;

import com.igaworks.v2.core.result.GetAttributionDataResult;
import com.igaworks.v2.core.result.GetSubscriptionStatusResult;
import com.igaworks.v2.core.result.OnDeferredDeeplinkResult;
import com.igaworks.v2.core.result.SetCiProfileResult;
import com.igaworks.v2.core.result.SetSubscriptionStatusResult;

import io.selvedex.sdk.advertising.AdvertisingIdTracker;
import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.core.AppComponents;
import io.selvedex.sdk.database.InAppMessageManager;
import io.selvedex.sdk.disabled.PushBridge;
import io.selvedex.sdk.disabled.SdkApi;
import io.selvedex.sdk.domain.function.Completion;
import io.selvedex.sdk.domain.model.EventData;
import io.selvedex.sdk.domain.model.Empty;
import io.selvedex.sdk.domain.model.Result;
import io.selvedex.sdk.domain.model.SelfServeInAppMessage;
import io.selvedex.sdk.model.Event;
import io.selvedex.sdk.ui.push.models.BigPictureNotification;
import io.selvedex.sdk.ui.push.models.BigTextNotification;
import io.selvedex.sdk.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Public API of the SDK: forwards each call to the controller ({@link PushBridge}) made by
 * {@link com.igaworks.v2.core.application.AbxActivityHelper#initializeSdk}.
 */
public class AdBrixRm {

    /**
     * Held statically, so each setter call replaces the earlier listener for the whole process.
     */
    private static onDeferredDeeplinkListener deferredDeeplinkListener;
    private static EventListener eventListener;

    /**
     * Looked up on every call rather than cached, so calls after initialization find the
     * controller.
     */
    static PushBridge getController() {
        return AdvertisingIdTracker.getInstance().controller;
    }

    /**
     * Calls made before initialization are not queued. They are logged and lost, not run later.
     */
    static void post(Consumer<SdkApi> call) {
        PushBridge controller = getController();
        if (controller == null) {
            AbxLog.w("AdBrixRm is called before initializeSdk", true);
            return;
        }
        controller.dispatcher.post(call);
    }

    /**
     * Logs an event; the attributes come first, the given params replace attributes of the same key.
     */
    static void logEvent(String category, String name, AttrModel attrModel, JSONObject params) {
        // Attributes first, then params over them, for example attrs {color: red, size: M} with
        // params {size: L} give {color: red, size: L}.
        JSONObject json = new JSONObject();
        try {
            if (attrModel != null) {
                for (Iterator<String> keys = attrModel.attrs.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    json.put(key, attrModel.attrs.get(key));
                }
            }
            if (params != null) {
                for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    json.put(key, params.get(key));
                }
            }
        } catch (JSONException e) {
            // A failed put is only logged, so the event is still sent with the keys merged before
            // the failure.
            AbxLog.e(e, true);
        }
        // Converts the merged JSON to a map and runs it through the SDK's data-type parsing in
        // PREFIX mode.
        final Map<String, Object> values = CommonUtils.parseValueWithDataType(CommonUtils.getMapFromJSONObject(json), CommonUtils.FixType.PREFIX);
        // The event is built before post, so its values are fixed when logEvent is called, not
        // when the dispatcher runs it.
        final Event event = new Event(category, name, values, 0L, 0L);
        post(api -> api.logEvent(event));
    }

    public static void onResume(Activity activity) {
        PushBridge controller = getController();
        // Unlike post, the lifecycle calls skip silently without a warning when the SDK is not
        // initialized.
        if (controller != null) {
            controller.onResume(activity);
        }
    }

    public static void onPause() {
        PushBridge controller = getController();
        if (controller != null) {
            controller.onPause(null);
        }
    }

    /**
     * Drops the in-app message manager's reference to the destroyed activity.
     */
    public static void onDestroy(Activity activity) {
        InAppMessageManager manager = InAppMessageManager.getInstance();
        // Clears only when the manager still refers to this very activity, so destroying an older
        // activity leaves a newer one's reference in place.
        if (activity != null && manager.getActivity() == activity) {
            manager.activity.clear();
        }
    }

    public static void login(String userId) {
        post(api -> api.login(userId, null));
    }

    public static void logout() {
        post(api -> api.logout(null));
    }

    public static void event(String eventName, AttrModel attrModel) {
        // Custom events use category "custom" and carry only the attributes, with no extra params.
        logEvent("custom", eventName, attrModel, null);
    }

    public static void setOnDeferredDeeplinkListener(onDeferredDeeplinkListener listener) {
        deferredDeeplinkListener = listener;
    }

    public static onDeferredDeeplinkListener getDeferredDeeplinkListener() {
        return deferredDeeplinkListener;
    }

    public static EventListener getEventListener() {
        return eventListener;
    }

    /**
     * The logged-in user id ("" when none).
     */
    public static String getUserId() {
        // Before initialization this returns "" without a warning; afterwards it reaches the
        // session manager by casting the controller's core to AppComponents.
        PushBridge controller = getController();
        if (controller == null) {
            return "";
        }
        return ((AppComponents) controller.core).sessionManager.getStoredUserId();
    }

    public static void openInAppMessage(String campaignId, Completion<Result<Empty>> completion) {
        post(api -> api.openInAppMessage2(campaignId, completion));
    }

    public static void fetchInAppMessage(Completion<Result<Empty>> completion) {
        post(api -> api.fetchInAppMessage(false, completion));
    }

    /**
     * Fluent attribute builder. setAttrs replaces an existing key, and a null value removes it. A
     * rejected put, such as a null key or a NaN Double, is logged and the builder is returned
     * unchanged.
     */
    public static class AttrModel {
        /**
         * Package-private so logEvent and CommerceProductModel.toJson can copy its keys.
         */
        final JSONObject attrs = new JSONObject();

        public AttrModel setAttrs(String key, Object value) {
            try {
                attrs.put(key, value);
            } catch (JSONException e) {
                AbxLog.e(e, true);
            }
            return this;
        }
    }

    public static class CommerceCategoriesModel {
        final List<String> categories = new ArrayList<>();

        /**
         * Adds the next category level (up to 5).
         */
        public CommerceCategoriesModel setCategory(String category) {
            // Levels beyond the fifth are silently dropped. Six calls keep the first five, which
            // toJson writes as abx:category1 to abx:category5.
            if (categories.size() < 5) {
                categories.add(category);
            }
            return this;
        }
    }

    /**
     * Fluent product builder. Any field may stay null, and toJson then leaves that key out,
     * because JSONObject.put with null removes it.
     */
    public static class CommerceProductModel {
        String productId;
        String productName;
        Double price;
        Double discount;
        Currency currency;
        Integer quantity;
        CommerceCategoriesModel category;
        AttrModel attrModel;

        public CommerceProductModel setProductID(String productId) {
            this.productId = productId;
            return this;
        }

        public CommerceProductModel setProductName(String productName) {
            this.productName = productName;
            return this;
        }

        public CommerceProductModel setPrice(Double price) {
            this.price = price;
            return this;
        }

        public CommerceProductModel setDiscount(Double discount) {
            this.discount = discount;
            return this;
        }

        public CommerceProductModel setCurrency(Currency currency) {
            this.currency = currency;
            return this;
        }

        public CommerceProductModel setQuantity(Integer quantity) {
            this.quantity = quantity;
            return this;
        }

        public CommerceProductModel setCategory(CommerceCategoriesModel category) {
            this.category = category;
            return this;
        }

        public CommerceProductModel setAttrModel(AttrModel attrModel) {
            this.attrModel = attrModel;
            return this;
        }

        /**
         * Attributes are written first, so an attribute named like a fixed key such as abx:price
         * is overwritten by the product field below.
         */
        JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            if (attrModel != null) {
                for (Iterator<String> keys = attrModel.attrs.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    json.put(key, attrModel.attrs.get(key));
                }
            }
            json.put("abx:product_id", productId);
            json.put("abx:product_name", productName);
            json.put("abx:price", price);
            json.put("abx:discount", discount);
            // The currency is sent by its code, so KR_KRW becomes "KRW".
            json.put("abx:currency", currency == null ? null : currency.code);
            json.put("abx:quantity", quantity);
            // Levels are numbered from 1, so categories [TV, OLED] give abx:category1=TV and
            // abx:category2=OLED; a null category adds none.
            for (int i = 0; category != null && i < category.categories.size(); i++) {
                json.put("abx:category" + (i + 1), category.categories.get(i));
            }
            // Returns the JSON after the SDK's PREFIX data-type parsing, not the raw object built
            // above.
            return CommonUtils.parseValueWithDataType(json, CommonUtils.FixType.PREFIX);
        }
    }

    public enum Currency {
        KR_KRW("KRW");

        final String code;

        Currency(String code) {
            this.code = code;
        }
    }

    public enum CommerceSharingChannel {
        KakaoTalk, Facebook, copyUrl, ETC
    }

    public enum CommercePaymentMethod {
        CreditCard
    }

    public enum CommonSignUpChannel {
        ETC
    }

    public enum PushColor {
        RED, BLUE, GREEN, YELLOW, WHITE, BLACK
    }

    public static class CommonProperties {
        public static class SignUp {
            /**
             * Read by AbxCommon.signUp; left null, the sign-up event has no attributes.
             */
            AttrModel attrModel;

            public SignUp setAttrModel(AttrModel attrModel) {
                this.attrModel = attrModel;
                return this;
            }
        }

        public static class Purchase {
            /**
             * Read by AbxCommon.purchase; left null, the purchase event has no attributes.
             */
            AttrModel attrModel;

            public Purchase setAttrModel(AttrModel attrModel) {
                this.attrModel = attrModel;
                return this;
            }
        }
    }

    public static class UserProperties {
        public final JSONObject propertiesJson = new JSONObject();

        /**
         * Same put rules as AttrModel.setAttrs, but the collected JSON is public and can be read
         * directly through propertiesJson.
         */
        public UserProperties setAttrs(String key, Object value) {
            try {
                propertiesJson.put(key, value);
            } catch (JSONException e) {
                AbxLog.e(e, true);
            }
            return this;
        }
    }

    public static class BigTextPushProperties extends BigTextNotification {
    }

    public static class BigPicturePushProperties extends BigPictureNotification {
    }

    public static class AbxRemotePushModel {
        public String deeplinkUrl;

        @Override
        public String toString() {
            // Only deeplinkUrl appears in the string form; a null value prints as 'null'.
            return "AbxRemotePushModel{deeplinkUrl='" + deeplinkUrl + "'}";
        }
    }

    public interface EventListener {
        void onEvent(EventData eventData);
    }

    public interface onDeferredDeeplinkListener {
        void onReceive(OnDeferredDeeplinkResult onDeferredDeeplinkResult);
    }

    public interface GetSelfServeInAppMessagesCallback {
        void onCallback(List<SelfServeInAppMessage> selfServeInAppMessages);
    }

    public interface GetAttributionDataCallback {
        void onCallback(GetAttributionDataResult result);
    }

    public interface GetSubscriptionStatusCallback {
        void onCallback(GetSubscriptionStatusResult result);
    }

    public interface SetSubscriptionStatusCallback {
        void onCallback(SetSubscriptionStatusResult result);
    }

    public interface SetCiProfileCallback {
        void onCallback(SetCiProfileResult result);
    }
}
