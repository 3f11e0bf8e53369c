/*
 * Holds a timestamp together with a time zone ID; the one-argument constructor records the
 * device's current default zone.
 */
package com.samsung.android.rubin.inferenceengine.contextanalytics.models.logger;

import androidx.annotation.NonNull;

import java.util.TimeZone;

public class TimeRecord {
    protected long mTime;

    protected String mTimeZoneId;

    /**
     * Leaves both fields unset, so getTimeZoneId returns null until setTimeZoneId is called.
     */
    public TimeRecord() {}

    public TimeRecord(long time) {
        mTime = time;

        mTimeZoneId = TimeZone.getDefault().getID();
    }

    public long getTime() {
        return mTime;
    }

    public @NonNull String getTimeZoneId() {
        return mTimeZoneId;
    }

    public void setTime(long time) {
        mTime = time;
    }

    public void setTimeZoneId(@NonNull String timeZoneId) {
        mTimeZoneId = timeZoneId;
    }
}
