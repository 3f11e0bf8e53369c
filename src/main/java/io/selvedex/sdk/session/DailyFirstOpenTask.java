/*
 * Decides, on each timer run, whether the local calendar day has changed since the stored previous
 * open date. On a change it stores the new date, clears the stored notification id, sets a pending
 * daily-first-open flag and requests the app config. The pending flag lives in the owner's field
 * and is mirrored as a string in the preferences, so it survives restarts. It is consumed only on
 * a run where the owner's state reports firstOpen, which pushes a daily_first_open event to each
 * owner observer unless the SDK is paused. All state read or written belongs to the owning
 * DailyFirstOpenTimer.
 */
package io.selvedex.sdk.session;

import com.igaworks.v2.core.AdBrixRm;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.component.IObserver;
import io.selvedex.sdk.model.Event;
import io.selvedex.sdk.preference.PreferenceEntry;
import io.selvedex.sdk.preference.PreferenceKey;
import io.selvedex.sdk.z.SdkUtils;
import io.selvedex.sdk.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TimerTask;

/**
 * 하루 첫실행 판단을 위한 TimerTask
 */
public final class DailyFirstOpenTask extends TimerTask {

    public final DailyFirstOpenTimer owner;

    public DailyFirstOpenTask(DailyFirstOpenTimer aDailyFirstOpenTimer) {
        this.owner = aDailyFirstOpenTimer;
    }

    @Override
    public void run() {
        // Only a stored all-stop value of exactly 1 disables the run; a missing key defaults to 0
        // and lets it proceed.
        boolean completeSdkStop = this.owner.settings != null
                && this.owner.settings.getLong(PreferenceKey.LONG_S3_CONFIG_SELVEDEX_ALL_STOP, 0) == 1;

        // Both stop conditions make the run a no-op: nothing is read, written or fetched.
        if (completeSdkStop) {
            // SDK 완전중지
        } else if (this.owner.state.stopped.get()) {

        } else {
            try {
                this.owner.prevOpenDate = this.owner.settings.getString(PreferenceKey.STRING_DAILY_FIRST_OPEN_PREV_DATE,
                        null);

                long currentTime = System.currentTimeMillis();

                // Days compare as yyyyMMdd strings in the device's default time zone, so a new day
                // means local midnight has passed. A fresh formatter is built per run because
                // SimpleDateFormat is not thread-safe.
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd", Locale.US);
                sdf2.setTimeZone(TimeZone.getDefault());
                String currentDateddmmyyyy = sdf2.format(new Date(currentTime));

                String prevOpenDateddmmyyyy = this.owner.prevOpenDate;

                // Loads the pending flag once. A missing key gives false; otherwise
                // Boolean.valueOf treats any string but a case-insensitive "true" as false.
                if (this.owner.dailyFirstOpenSent == null) {
                    if (this.owner.settings.getString(PreferenceKey.STRING_SEND_DAILY_FIRST_OPEN_EVT,
                            null) == null) {
                        this.owner.dailyFirstOpenSent = false;
                    } else {
                        this.owner.dailyFirstOpenSent = Boolean
                                .valueOf(this.owner.settings.getString(PreferenceKey.STRING_SEND_DAILY_FIRST_OPEN_EVT, null));
                    }
                }

                // With no stored date, today is saved as the previous date, so the comparison
                // below finds no change and the very first day is never treated as a new day.
                if (CommonUtils.isNullOrEmpty(prevOpenDateddmmyyyy)) {
                    this.owner.settings.put(new PreferenceEntry(PreferenceKey.STRING_DAILY_FIRST_OPEN_PREV_DATE,
                            currentDateddmmyyyy, 5, DailyFirstOpenTimer.class.getName(), true));
                    this.owner.prevOpenDate = currentDateddmmyyyy;
                    prevOpenDateddmmyyyy = currentDateddmmyyyy;
                }

                AbxLog.i("Daily First Open... NOW : " + currentDateddmmyyyy + " , PREV : "
                        + prevOpenDateddmmyyyy, true);

                if (!prevOpenDateddmmyyyy.equals(currentDateddmmyyyy)) {

                    this.owner.settings.put(new PreferenceEntry(PreferenceKey.STRING_ABX_NOTIFICATION_ID,
                            "", 5, DailyFirstOpenTimer.class.getName(), true));

                    // 하루 첫 실행 정보를 저장
                    this.owner.settings.put(new PreferenceEntry(PreferenceKey.STRING_DAILY_FIRST_OPEN_PREV_DATE,
                            currentDateddmmyyyy, 5, DailyFirstOpenTimer.class.getName(), true));

                    // The flag is persisted as "true" before the config request, so a restart
                    // before firstOpen is seen still finds it pending.
                    this.owner.dailyFirstOpenSent = true;
                    this.owner.settings.put(new PreferenceEntry(PreferenceKey.STRING_SEND_DAILY_FIRST_OPEN_EVT,
                            this.owner.dailyFirstOpenSent.toString(), 5, DailyFirstOpenTimer.class.getName(), true));

                    this.owner.tracker.requestAppConfig(new DebugLogObserver());
                }

                // If firstOpen is not set, the flag stays true until a later run. It is cleared
                // before the pause check, so a paused SDK drops the event rather than retrying it.
                if (this.owner.state.firstOpen.get() && this.owner.dailyFirstOpenSent) {
                    this.owner.dailyFirstOpenSent = false;
                    this.owner.settings.put(new PreferenceEntry(PreferenceKey.STRING_SEND_DAILY_FIRST_OPEN_EVT,
                            this.owner.dailyFirstOpenSent.toString(), 5, DailyFirstOpenTimer.class.getName(), true));

                    if (!SdkUtils.isSdkPaused(this.owner.settings)) {
                        Event event = new Event("abx", "daily_first_open", null, 0, 0);
                        for (IObserver<Event> observer : this.owner.observers) {
                            observer.update(event);
                        }
                    }
                }

                // In-memory previous date always ends as today, whichever branch ran.
                this.owner.prevOpenDate = currentDateddmmyyyy;

                // In-app messages are fetched on every run that passes the stop checks, whether or
                // not the day changed.
                AdBrixRm.fetchInAppMessage(new DailyFirstOpenInAppMessageCallback());
            } catch (Exception e) {
                // Catching here keeps the java.util.Timer thread alive, since an exception
                // escaping a TimerTask would cancel every later scheduled run.
                AbxLog.e(e, true);
            }
        }
    }
}
