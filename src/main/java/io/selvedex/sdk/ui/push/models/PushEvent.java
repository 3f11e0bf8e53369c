/*
 * An immutable record of a push event's id and its notification time. The epoch-millisecond
 * timestamp is turned into a Date when the object is constructed.
 */
package io.selvedex.sdk.ui.push.models;

import java.util.Date;

public class PushEvent
{
    public final int eventId;
    public final Date notificationTime;

    public PushEvent(int eventId, long millis)
    {
        this.eventId = eventId;
        notificationTime = new Date(millis);
    }

    public int getEventId()
    {
        return eventId;
    }

    public Date getNotificationTime()
    {
        return notificationTime;
    }

    @Override
    public String toString()
    {
        return "PushEvent{" +
                "eventId=" + eventId +
                ", notificationTime=" + notificationTime +
                '}';
    }
}
