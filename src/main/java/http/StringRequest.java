package http;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.util.Collections;
import java.util.Map;

/**
 * Volley StringRequest whose headers and form parameters can be overridden without AuthFailureError.
 * A URL that is a path (AppConstants.API_* of the search API) goes to the search API base, setting search.api.base.
 */
public class StringRequest extends com.android.volley.toolbox.StringRequest {

    public StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url.startsWith("/") ? System.getProperty("search.api.base", "https://store.example") + url : url,
                listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() {
        try {
            return super.getHeaders();
        } catch (AuthFailureError e) {
            return Collections.emptyMap();
        }
    }

    @Override
    protected Map<String, String> getParams() {
        try {
            return super.getParams();
        } catch (AuthFailureError e) {
            return null;
        }
    }
}
