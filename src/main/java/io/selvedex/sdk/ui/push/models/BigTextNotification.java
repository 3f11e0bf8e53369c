/*
 * A push-notification model for the big-text style, which adds a long body text to the fields
 * inherited from PushMessage. fromJSONObject fills a new instance through the chained setters, and
 * toJSONObject writes the same keys back out. Unlike the big-picture model, it carries no
 * resourceId.
 */
package io.selvedex.sdk.ui.push.models;

import io.selvedex.sdk.component.AbxLog;

import org.json.JSONException;
import org.json.JSONObject;

public class BigTextNotification extends PushMessage
{
    /**
     * Empty by default, the same value setFromJSONObject stores when "bigText" is absent.
     */
    protected String bigText = "";

    public static BigTextNotification fromJSONObject(JSONObject jsonObject)
    {
        BigTextNotification bigTextNotification = new BigTextNotification();
        bigTextNotification.setFromJSONObject(jsonObject);
        return bigTextNotification;
    }

    public String getBigText()
    {
        return bigText;
    }

    public BigTextNotification setBigContentTitle(String bigContentTitle)
    {
        this.bigContentTitle = bigContentTitle;
        return this;
    }

    public BigTextNotification setBigText(String bigText)
    {
        this.bigText = bigText;
        return this;
    }

    public BigTextNotification setContentText(String contentText)
    {
        this.contentText = contentText;
        return this;
    }

    public BigTextNotification setDeepLinkUri(String deepLinkUri)
    {
        this.deepLinkUri = deepLinkUri;
        return this;
    }

    public BigTextNotification setEventId(int eventId)
    {
        this.eventId = eventId;
        return this;
    }

    /**
     * Absent numbers read as 0 and absent strings as "", because optString with no fallback
     * returns the empty string. For example, {"bigText":"Long body"} yields second 0, eventId 0,
     * and "" for title, contentText and the other text fields.
     */
    public BigTextNotification setFromJSONObject(JSONObject jsonObject)
    {
        setSecond(jsonObject.optLong("second", 0));
        setEventId(jsonObject.optInt("eventId", 0));
        setTitle(jsonObject.optString("title"));
        setContentText(jsonObject.optString("contentText"));
        setSummaryText(jsonObject.optString("summaryText"));
        setBigContentTitle(jsonObject.optString("bigContentTitle"));
        setBigText(jsonObject.optString("bigText"));
        setDeepLinkUri(jsonObject.optString("deepLinkUri"));
        return this;
    }

    public BigTextNotification setSecond(long second)
    {
        this.second = second;
        return this;
    }

    public BigTextNotification setSummaryText(String summaryText)
    {
        this.summaryText = summaryText;
        return this;
    }

    public BigTextNotification setTitle(String title)
    {
        this.title = title;
        return this;
    }

    public JSONObject toJSONObject()
    {
        JSONObject jSONObject = new JSONObject();
        try
        {
            // The keys written here match those read in setFromJSONObject.
            jSONObject.put("second", second).put("eventId", eventId).put("title",
                    title).put("contentText",
                    contentText).put("summaryText", summaryText).put(
                    "bigContentTitle", bigContentTitle).put("bigText",
                    bigText).put("deepLinkUri", deepLinkUri);
            return jSONObject;
        }
        catch (JSONException e)
        {
            // The exception is logged, and the partly built object is still returned, never null.
            AbxLog.e(e, true);
            return jSONObject;
        }
    }
}
