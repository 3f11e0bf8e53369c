/*
 * Sends an object as a UTF-8 JSON body with Volley and turns the reply into responseClass with one
 * shared Gson instance. Volley calls getBody when it writes the request, parseNetworkResponse on
 * its worker thread and deliverResponse with the parsed value; parse failures become a ParseError
 * for the error listener.
 */
package http;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Volley request with a JSON (Gson) body whose response is read into responseClass.
 */
public class GsonRequest<T> extends Request<T> {
    private static final Gson GSON = new Gson();

    private final Object body;
    private final Class<T> responseClass;
    private final Response.Listener<T> listener;

    public GsonRequest(int method, String url, Object body, Class<T> responseClass,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.body = body;
        this.responseClass = responseClass;
        this.listener = listener;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // Serialized anew on each call, so changes made to body before sending are included.
        return GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Uses the charset named in Content-Type, or utf-8 when there is none; an unknown
            // charset name throws IllegalArgumentException, caught below.
            String json = new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "utf-8")));
            return Response.success(GSON.fromJson(json, responseClass), HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonSyntaxException | IllegalArgumentException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
