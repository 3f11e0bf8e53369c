/*
 * Base holder of a client push's second value, event id, texts and deeplink URI. The fields start
 * at zero or empty strings, and subclasses can assign them because they are protected; the getters
 * return the defaults until then.
 */
package io.selvedex.sdk.ui.push.models;

/**
 * Common fields of a client push.
 */
public class PushMessage
{
    protected long second = 0;
    protected int eventId = 0;
    protected String title = "";
    protected String contentText = "";
    protected String summaryText = "";
    protected String bigContentTitle = "";
    protected String deepLinkUri = "";

    public long getSecond()
    {
        return second;
    }

    public int getEventId()
    {
        return eventId;
    }

    public String getTitle()
    {
        return title;
    }

    public String getContentText()
    {
        return contentText;
    }

    public String getSummaryText()
    {
        return summaryText;
    }

    public String getBigContentTitle()
    {
        return bigContentTitle;
    }
}
