/*
 * Sends one HTTP request through HttpURLConnection and keeps its status and body. withPath sets a
 * GET of a URL. withHeaders, and withEncryption through it, sets a POST of an ApiRequest2's JSON
 * to that request's URL. withParams adds headers. Nothing is sent until getCode or getBody is
 * called. execute then opens the connection via HttpConnectionUtils, writes the body, reads the
 * answer and stores code and body for the status checks.
 */
package io.selvedex.sdk.network;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.datastore.DataRegistry;
import io.selvedex.sdk.dto.ActionHistoryApiModel;
import io.selvedex.sdk.request.ApiRequest2;
import io.selvedex.sdk.utils.HttpConnectionUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * {@link HttpRequest} over HttpURLConnection: each {@link #getBody()} sends it (again, on a retry).
 * 2xx is valid, 401/403 an invalid app key, other 4xx a wrong app key.
 */
public final class ApiConnectionImpl implements HttpRequest {
    public final DataRegistry dataRegistry;
    public String url;
    public HttpMethod method = HttpMethod.NONE;
    public JSONObject json;
    /**
     * Extra headers from withParams, set on the connection each time it is sent.
     */
    public HashMap<String, String> headers = new HashMap<>();
    /**
     * Set at the start of each send. Only getCode checks it, so getCode alone sends at most once.
     */
    public boolean executed;
    public int code;
    public String body;

    public ApiConnectionImpl(DataRegistry dataRegistry) {
        this.dataRegistry = dataRegistry;
    }

    @Override
    public HttpRequest withPath(String path) {
        this.url = path;
        this.method = HttpMethod.GET;
        return this;
    }

    @Override
    public HttpRequest withEncryption(ActionHistoryApiModel actionHistoryApiModel) {
        return withHeaders(actionHistoryApiModel);
    }

    @Override
    public HttpRequest withHeaders(ApiRequest2 request) {
        this.url = request.getUrlString();
        this.json = request.getJson();
        this.method = HttpMethod.POST;
        return this;
    }

    /**
     * Merges the entries into headers; a later call overwrites an entry with the same header name.
     */
    @Override
    public HttpRequest withParams(HashMap bodyParams) {
        if (bodyParams != null) {
            headers.putAll(bodyParams);
        }
        return this;
    }

    private void execute() {
        executed = true;
        HttpURLConnection connection = null;
        try {
            connection = HttpConnectionUtils.createConnection(url, method, dataRegistry);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // A POST writes the JSON as UTF-8; a null json is sent as the text "null".
            if (method == HttpMethod.POST) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(String.valueOf(json).getBytes(StandardCharsets.UTF_8));
                }
            }
            code = connection.getResponseCode();
            // Status 400 and above reads the error stream, which can be null and then leaves the
            // body empty.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = stream.read(buffer)) != -1; ) {
                        bytes.write(buffer, 0, n);
                    }
                }
            }
            body = bytes.toString("UTF-8");
        } catch (Exception e) {
            AbxLog.w("request failed: " + url, e, true);
            code = -1;
            body = "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public int getCode() {
        if (!executed) {
            execute();
        }
        return code;
    }

    /**
     * Sends again on every call, so getCode followed by getBody makes two requests and the body
     * belongs to the second.
     */
    @Override
    public String getBody() {
        execute();
        return body;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public JSONObject getJson() {
        return json;
    }

    @Override
    public HttpMethod getType() {
        return method;
    }

    /**
     * Examples: 204 is valid, 401 or 403 is an invalid key, 404 is a wrong key, and 500 or -1 is
     * none of these.
     */
    @Override
    public boolean isResponseValid() {
        return getCode() >= 200 && getCode() < 300;
    }

    @Override
    public boolean isInvalidAppKey() {
        return getCode() == 401 || getCode() == 403;
    }

    @Override
    public boolean isWrongAppKey() {
        return getCode() >= 400 && getCode() < 500 && !isInvalidAppKey();
    }
}
