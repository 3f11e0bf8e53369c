/*
 * When fired, ends the SessionManager's current session at most once. It stores that session id as
 * the last ended one and passes the stored event to each of the manager's observers. It then marks
 * the session as not running and persists that the end was sent.
 */
package io.selvedex.sdk.session;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.component.IObserver;
import io.selvedex.sdk.model.Event;
import io.selvedex.sdk.preference.PreferenceEntry;
import io.selvedex.sdk.preference.PreferenceKey;

import java.util.TimerTask;

public final class SessionAutoEventTask extends TimerTask {

    public final SessionManager sessionManager;
    public final Event event;

    public SessionAutoEventTask(SessionManager sessionManager, Event event) {
        this.sessionManager = sessionManager;
        this.event = event;
    }

    @Override
    public void run() {

        AbxLog.w("SessionAutoEventTimer is completed", true);

        // Drops the manager's reference to this finished task.
        this.sessionManager.autoEventTimer = null;

        // Once endSessionSent is true, later runs skip this block and only clear the timer field.
        if (!this.sessionManager.endSessionSent) {

            this.sessionManager.endSessionId = this.sessionManager.currentSessionId;

            this.sessionManager.settings.put(new PreferenceEntry(PreferenceKey.STRING_LAST_END_SESSION_ID,
                    this.sessionManager.endSessionId, 5, SessionManager.class.getName(), true));

            for (IObserver<Event> observer : this.sessionManager.observers) {
                observer.update(event);
            }

            this.sessionManager.sessionActive.sessionRunning.set(false);

            this.sessionManager.endSessionSent = true;
            // Persisting the flag as well as setting it in memory records the end beyond this
            // manager object.
            this.sessionManager.settings.put(new PreferenceEntry(PreferenceKey.BOOLEAN_IS_END_SESSION_SENT_LAST, true, 5,
                    SessionManager.class.getName(), true));
        }
    }
}
