/*
 * Flattens a queued EventModel and the CommonInfo app and device JSON into one immutable value,
 * with Lombok getters for every field. The constructor is the only place the fields are set. Event
 * fields come straight from the model, appkey comes from CommonInfo.appId, and every other field
 * is read by key from the app or device object.
 */
package io.selvedex.sdk.domain.model;

import io.selvedex.sdk.model.CommonInfo;
import io.selvedex.sdk.model.EventModel;
import io.selvedex.sdk.utils.CommonUtils;

import java.util.Map;

import org.json.JSONObject;

import lombok.Getter;

/**
 * An event with the app and device data, as handed to AdBrixRm.EventListener.
 */
@Getter
public final class EventData {
    private final Map<String, Object> param;
    private final String eventName;
    private final String eventDatetime;
    private final String logId;
    private final String packageName;
    private final String appkey;
    private final String apiVersion;
    private final String sdkVersion;
    private final String installer;
    private final String appVersion;
    private final String buildId;
    private final String gaid;
    private final String idfa;
    private final String idfv;
    private final boolean adIdOptOut;
    private final String os;
    private final String model;
    private final String vendor;
    private final String resolution;
    private final String platform;
    private final String carrier;
    private final boolean portrait;
    private final String network;
    private final String language;
    private final String country;

    public EventData(EventModel eventModel, CommonInfo commonInfo) {
        // A null app or device block is replaced by an empty object so the opt reads below return
        // defaults instead of throwing: a missing string key becomes an empty string and a missing
        // boolean becomes false.
        JSONObject app = commonInfo.appInfo == null ? new JSONObject() : commonInfo.appInfo;
        JSONObject device = commonInfo.deviceInfo == null ? new JSONObject() : commonInfo.deviceInfo;
        param = CommonUtils.getMapFromJSONObject(eventModel.param);
        eventName = eventModel.eventName;
        eventDatetime = eventModel.eventDatetime;
        // logId takes the model's uuid, the same value EventModel writes out as log_id.
        logId = eventModel.uuid;
        appkey = commonInfo.appId;
        packageName = app.optString("package_name");
        apiVersion = app.optString("api_version");
        sdkVersion = app.optString("sdk_version");
        installer = app.optString("installer");
        appVersion = app.optString("app_version");
        buildId = app.optString("build_id");
        // gaid, idfa and idfv are all read from the device block; on a device that sends only some
        // of them, the others come back as empty strings.
        gaid = device.optString("gaid");
        idfa = device.optString("idfa");
        idfv = device.optString("idfv");
        // ad_id_opt_out and is_portrait are read with optBoolean, so a stored "true" string also
        // counts as true and any other non-boolean value gives false.
        adIdOptOut = device.optBoolean("ad_id_opt_out");
        os = device.optString("os");
        model = device.optString("model");
        vendor = device.optString("vendor");
        resolution = device.optString("resolution");
        platform = device.optString("platform");
        carrier = device.optString("carrier");
        portrait = device.optBoolean("is_portrait");
        network = device.optString("network");
        language = device.optString("language");
        country = device.optString("country");
    }
}
