/*
 * Runs a once-a-second countdown to an end time given as "yyyy-MM-dd HH:mm" text. Each tick
 * reaches the listener as a days:hours:minutes:seconds string, plus a flag telling whether the
 * start time is still ahead. The helper holds one timer; each new countdown cancels the previous
 * one first.
 */
package app.log;

import android.os.CountDownTimer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CountdownHelper {
    private CountDownTimer timer;

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
    
    public interface CountdownListener {
        void onTick2(String timeText, boolean isFinish);
        void onFinish();
    }

    /**
     * @param startAt "yyyy-MM-dd HH:mm"
     * @param endAt   "yyyy-MM-dd HH:mm"
     */
    public void startCountdown(String startAt, String endAt, CountdownListener listener) {
        try {
            // Stops any running timer so two countdowns never report to listeners at once.
            cancel();

            // Both strings are parsed in the device's default time zone.
            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
            long now = System.currentTimeMillis();

            Date startDate = sdf.parse(startAt);
            Date endDate = sdf.parse(endAt);

            if (startDate == null || endDate == null) {
                throw new IllegalArgumentException("Invalid date format");
            }

            long startTime = startDate.getTime();
            long endTime = endDate.getTime();

            // The countdown runs from now to the end time. The start time only sets the flag
            // passed to onTick2.
            long countdownMillis = endTime - now;

            // An end time already past triggers onFinish at once and starts no timer.
            if (countdownMillis <= 0) {
                if (listener != null) listener.onFinish();
                return;
            }

            timer = new CountDownTimer(countdownMillis, 1000) {
                @Override
                public void onFinish() {
                    if (listener != null) listener.onFinish();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Example: 90061000 ms gives 90061 s, which splits into 1 day, 1 hour, 1
                    // minute and 1 second, shown as "01:01:01:01".
                    long seconds = millisUntilFinished / 1000;

                    long days = seconds / (24 * 3600);
                    seconds %= (24 * 3600);

                    long hours = seconds / 3600;
                    seconds %= 3600;

                    long minutes = seconds / 60;
                    seconds %= 60;

                    String time = String.format("%02d:%02d:%02d:%02d", days, hours, minutes, seconds);
                    if (listener != null) listener.onTick2(time, System.currentTimeMillis() < startTime);
                }
            }.start();

        } catch (Exception e) {
            // A parse failure is logged, no timer starts and the listener is not called. Any
            // earlier timer stays cancelled.
            SecLog.logException(e);
        }
    }
}
