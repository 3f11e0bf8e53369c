package com.useinsider.insider;

import org.json.JSONObject;

/**
 * Stand-in for Insider's InsiderCallback (the Insider SDK is not served).
 */
public interface InsiderCallback {
    void doAction(JSONObject data, InsiderCallbackType callbackType);
}
