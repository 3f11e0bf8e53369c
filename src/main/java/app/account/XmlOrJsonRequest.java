/*
 * Volley request that sends an optional JSON body and accepts either a JSON object or an XML
 * document as the reply, delivering both as a JSONObject. XML is recognized by its declaration and
 * converted through JsonWrapper's reader. Decoding and JSON errors come back as a ParseError.
 */
package app.account;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import xml.JsonWrapper;

/**
 * XML 또는 JSON 응답을 JSONObject로 변환하는 Request 클래스
 */
public class XmlOrJsonRequest extends JsonRequest<JSONObject> {

    /**
     * A null body sends no body; otherwise the object's JSON text is sent.
     */
    public XmlOrJsonRequest(int method, String url, JSONObject requestBody, Response.Listener<JSONObject> listener,
                            Response.ErrorListener errorListener) {
        super(method, url, (requestBody == null) ? null : requestBody.toString(), listener,
                errorListener);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, falling back to utf-8 when none is
            // given.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));

            JSONObject jsonObject;

            // Only text starting exactly with "<?xml" counts as XML, so leading whitespace or a
            // byte order mark sends it down the JSON path, where it ends as a ParseError.
            if (jsonString.startsWith("<?xml")) {
                JsonWrapper.JsonReader jsonReader = new JsonWrapper.JsonReader(jsonString);
                jsonObject = jsonReader.parse().toJSONObject();
            } else {
                // A top-level JSON array is not an object and yields a ParseError.
                jsonObject = new JSONObject(jsonString);
            }

            // Cache headers from the reply are passed on, so Volley's cache follows them.
            return Response.success(jsonObject, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

}
