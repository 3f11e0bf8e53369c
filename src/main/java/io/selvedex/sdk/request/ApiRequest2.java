package io.selvedex.sdk.request;

import org.json.JSONObject;

/**
 * A POST request: its JSON body and URL.
 */
public interface ApiRequest2 {
    JSONObject getJson();

    String getUrlString();
}
