/*
 * Immutable bundle of device and user identifiers together with push state. getJson turns it into
 * the identity object that ApiRequest nests under its identity key.
 */
package io.selvedex.sdk.dto;

import io.selvedex.sdk.config.SafeJSONObject;

import org.json.JSONObject;

/**
 * Identifiers of the device and user sent with delete/restart requests.
 */
public final class DeviceIdentity {
    public final String adid;
    public final String gaid;
    public final String uuid;
    public final String idfa;
    public final String idfv;
    public final String igawId;
    public final String dfnId;
    /**
     * adIdOptOut, pushEnable and pushEnableOs are the three boolean fields; the others are strings
     * that may be null.
     */
    public final boolean adIdOptOut;
    public final String registrationId;
    public final boolean pushEnable;
    public final boolean pushEnableOs;

    public DeviceIdentity(String adid, String gaid, String uuid, String idfa, String idfv, String igawId, String dfnId,
                          boolean adIdOptOut, String registrationId, boolean pushEnable, boolean pushEnableOs) {
        this.adid = adid;
        this.gaid = gaid;
        this.uuid = uuid;
        this.idfa = idfa;
        this.idfv = idfv;
        this.igawId = igawId;
        this.dfnId = dfnId;
        this.adIdOptOut = adIdOptOut;
        this.registrationId = registrationId;
        this.pushEnable = pushEnable;
        this.pushEnableOs = pushEnableOs;
    }

    /**
     * Each field maps to one snake_case key, and igawId and dfnId become igaw_id and dfn_id. The
     * three booleans are cast to Object so they go through the Object overload of
     * SafeJSONObject.put. Null strings are passed to put unchanged.
     */
    public JSONObject getJson() {
        SafeJSONObject json = new SafeJSONObject();
        json.put("adid", adid);
        json.put("gaid", gaid);
        json.put("uuid", uuid);
        json.put("idfa", idfa);
        json.put("idfv", idfv);
        json.put("igaw_id", igawId);
        json.put("dfn_id", dfnId);
        json.put("ad_id_opt_out", (Object) adIdOptOut);
        json.put("registration_id", registrationId);
        // push_enable and push_enable_os are sent as two separate flags, taken from pushEnable and
        // pushEnableOs.
        json.put("push_enable", (Object) pushEnable);
        json.put("push_enable_os", (Object) pushEnableOs);
        return json;
    }
}
