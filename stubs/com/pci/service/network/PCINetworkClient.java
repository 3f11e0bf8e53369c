package com.pci.service.network;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import states.CheckinState;

/**
 * Stand-in for the PCI check-in network client (PCI SDK, not served; there is no PCI server here).
 * Each request is the JSON body the client would send, built from the check-in state, and is kept
 * in {@link #requests} in the order sent.
 */
public final class PCINetworkClient {
    public static final List<JSONObject> requests = new CopyOnWriteArrayList<>();

    private PCINetworkClient() {
    }

    public static void requestCheckinList(CheckinState state) throws PCINetworkException {
        try {
            requests.add(new JSONObject()
                    .put("request", "checkin_list")
                    .put("checkin_list", new JSONArray(state.getCheckinList())));
        } catch (JSONException e) {
            throw new PCINetworkException("Cannot build the check-in list request", e);
        }
    }

    public static void requestDmrCheckin(CheckinState state) throws PCINetworkException {
        try {
            requests.add(new JSONObject()
                    .put("request", "dmr_checkin")
                    .put("dmr_id", state.getDmrId())
                    .put("checkin_list", new JSONArray(state.getCheckinList()))
                    .put("store_code", state.getStoreCode())
                    .put("device_id", state.getDeviceId())
                    .put("model_name", state.getModelName())
                    .put("checkin_time", state.getCheckinTime())
                    .put("result_code", state.getResultCode()));
        } catch (JSONException e) {
            throw new PCINetworkException("Cannot build the DMR check-in request", e);
        }
    }
}
