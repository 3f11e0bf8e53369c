/*
 * A push-notification model for the big-picture style, which adds an image URL and a resource id
 * to the fields it inherits from PushMessage. Instances are built through fromJSONObject or
 * through the chained setters, each of which returns this. toJSONObject writes back out the same
 * keys that setFromJSONObject reads.
 */
package io.selvedex.sdk.ui.push.models;

import io.selvedex.sdk.component.AbxLog;

import org.json.JSONException;
import org.json.JSONObject;

public class BigPictureNotification extends PushMessage
{
    /**
     * Empty by default, the same value setFromJSONObject stores when the key is missing.
     */
    protected String bigPictureUrl = "";
    /**
     * Zero is also the value read when the JSON has no resourceId key.
     */
    protected int resourceId = 0;

    public static BigPictureNotification fromJSONObject(JSONObject jsonObject)
    {
        BigPictureNotification bigPictureNotification = new BigPictureNotification();
        bigPictureNotification.setFromJSONObject(jsonObject);
        return bigPictureNotification;
    }

    public String getBigPictureUrl()
    {
        return bigPictureUrl;
    }

    public int getResourceId()
    {
        return resourceId;
    }

    public BigPictureNotification setBigContentTitle(String bigContentTitle)
    {
        this.bigContentTitle = bigContentTitle;
        return this;
    }

    public BigPictureNotification setBigPictureUrl(String bigPictureUrl)
    {
        this.bigPictureUrl = bigPictureUrl;
        return this;
    }

    public BigPictureNotification setContentText(String contentText)
    {
        this.contentText = contentText;
        return this;
    }

    public BigPictureNotification setDeepLinkUri(String deepLinkUri)
    {
        this.deepLinkUri = deepLinkUri;
        return this;
    }

    public BigPictureNotification setEventId(int eventId)
    {
        this.eventId = eventId;
        return this;
    }

    /**
     * Missing numeric keys become 0, and missing text keys become the empty string, because
     * optString with no fallback returns "". For example, {"eventId":7,"title":"Sale"} gives
     * second 0, eventId 7, resourceId 0, title "Sale", and "" for every other text field.
     */
    public BigPictureNotification setFromJSONObject(JSONObject jsonObject)
    {
        setSecond(jsonObject.optLong("second", 0));
        setEventId(jsonObject.optInt("eventId", 0));
        setResourceId(jsonObject.optInt("resourceId", 0));
        setTitle(jsonObject.optString("title"));
        setContentText(jsonObject.optString("contentText"));
        setSummaryText(jsonObject.optString("summaryText"));
        setBigContentTitle(jsonObject.optString("bigContentTitle"));
        setBigPictureUrl(jsonObject.optString("bigPictureUrl"));
        setDeepLinkUri(jsonObject.optString("deepLinkUri"));
        return this;
    }

    public BigPictureNotification setResourceId(int i)
    {
        this.resourceId = i;
        return this;
    }

    public BigPictureNotification setSecond(long second)
    {
        this.second = second;
        return this;
    }

    public BigPictureNotification setSummaryText(String summaryText)
    {
        this.summaryText = summaryText;
        return this;
    }

    public BigPictureNotification setTitle(String title)
    {
        this.title = title;
        return this;
    }

    public JSONObject toJSONObject()
    {
        JSONObject jSONObject = new JSONObject();
        try
        {
            // The keys written here are the ones setFromJSONObject reads, so the output can be
            // passed to fromJSONObject.
            jSONObject.put("second", second).put("eventId", eventId).put("resourceId",
                    resourceId).put("title",
                    title).put("contentText", contentText).put("summaryText",
                    summaryText).put("bigContentTitle",
                    bigContentTitle).put("bigPictureUrl",
                    bigPictureUrl).put("deepLinkUri", deepLinkUri);
            return jSONObject;
        }
        catch (JSONException e)
        {
            // The exception is logged, and whatever was put before it is still returned, so
            // callers always get a non-null object.
            AbxLog.e(e, true);
            return jSONObject;
        }
    }
}
