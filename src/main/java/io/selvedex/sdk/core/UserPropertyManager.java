/*
 * Keeps user properties in memory and persists them as one JSON string under LAST_USER_PROPERTY.
 * The constructor reloads that JSON into the map. applyCommands drains a queue of put and remove
 * commands, validates and normalizes each key, applies the valid ones, and rewrites the stored
 * JSON after every command. When any command altered the map, and on clear, a fresh random
 * snapshot id is written to the DataRegistry; getSnapshot pairs a copy of the map with that id.
 */
package io.selvedex.sdk.core;

import io.selvedex.sdk.action.ActionFlags;
import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.model.UserProperties;
import io.selvedex.sdk.model.UserPropertyChange;
import io.selvedex.sdk.preference.PreferenceEntry;
import io.selvedex.sdk.preference.PreferenceKey;
import io.selvedex.sdk.datastore.DataRegistry;
import io.selvedex.sdk.storage.AppPreferences;
import io.selvedex.sdk.storage.KeyValueStore;
import io.selvedex.sdk.utils.CommonUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the user properties in memory and persists them under LAST_USER_PROPERTY.
 * Not safe for access from multiple threads.
 */
public final class UserPropertyManager implements EventTransformer {
    public final KeyValueStore prefStore;
    public final ErrorReporter reporter;
    public final DataRegistry eventManager;
    public final HashMap<String, Object> properties = new HashMap<>();

    /**
     * A JSON parse failure on load is reported through the error reporter rather than thrown.
     */
    public UserPropertyManager(KeyValueStore prefStore, ErrorReporter errorReporter, DataRegistry eventManager) {
        this.prefStore = prefStore;
        this.reporter = errorReporter;
        this.eventManager = eventManager;

        // Static 키에 해당하는 데이터 속성 load
        String jsonStr = ((AppPreferences) prefStore).getString("LAST_USER_PROPERTY");

        if (jsonStr != null) {
            try {
                final JSONObject ret = new JSONObject(jsonStr);
                Iterator<String> iter = ret.keys();
                while (iter.hasNext()) {
                    // Values keep the types that JSONObject.get returns, so a nested object is
                    // held as a JSONObject.
                    String key = iter.next().toString();
                    properties.put(key, ret.get(key));
                }
            } catch (Exception ex) {
                String msg = ex.toString();
                ((ErrorLogger) reporter).report(msg);
            }
        }
    }

    /**
     * Apply user property changes to inner properties hash map and return result.
     *
     * @param change property changes.
     */
    public final Boolean applyCommands(UserPropertyChange change) {
        // Polling consumes change.commands, so a second call with the same change finds the queue
        // empty and returns false.
        LinkedList<UserPropertyChange.UserPropertyEntry> commands = change.commands;
        boolean changed = false;

        while (!commands.isEmpty()) {
            UserPropertyChange.UserPropertyEntry commandUnit = commands.poll();
            if (commandUnit == null) {
                AbxLog.w("commandUnit is null", true);
                continue;
            }

            // errStat1 stays true only when the key is non-empty; errStat2 flags a key over 50
            // characters, errStat3 flags disallowed characters, and errStat4 is set only when
            // every check passes.
            boolean errStat1 = true;
            boolean errStat2 = false;
            boolean errStat3 = false;
            boolean errStat4 = false;

            // UserProperty Key 에 빈값이나 null 사용 불가
            if (CommonUtils.isNullOrEmpty(commandUnit.key)) {
                String msg = "UserProperty Key 에는 빈값이나 null을 사용할 수 없습니다. 호출은 무시됩니다. Input key : %s";
                msg = String.format(msg, commandUnit.key);
                ((ErrorLogger) reporter).report(msg);

                if (errStat1)
                    errStat1 = false;
            }

            // UserProperty Key 사용 규칙 적용
            if (errStat1) {
                // [1] "-"를 사용할 수 없음.
                if (commandUnit.key.contains("-")) {
                    String msg = "UserProperty Key 에는 \"-\"를 사용할 수 없습니다. \"_\"으로 대체하여 저장하겠습니다. Input key : %s";
                    msg = String.format(msg, commandUnit.key);
                    ((ErrorLogger) reporter).report(msg);

                    // Hyphens are rewritten rather than rejected, so user-id becomes user_id and
                    // then goes through the remaining checks.
                    commandUnit.key = commandUnit.key.replace('-', '_');
                }

                // [2] 50자를 넘을 수 없음.
                if (commandUnit.key.length() > 50) {
                    String msg = "UserProperty Key 는 50자를 넘을 수 없습니다. 호출은 무시됩니다. Input key : %s";
                    msg = String.format(msg, commandUnit.key);
                    ((ErrorLogger) reporter).report(msg);

                    errStat2 = true;
                }

                // [3] 소문자 알파벳과 숫자만 사용 가능
                if (!errStat2) {
                    // Only lowercase letters, digits, underscore and colon pass, so UserId is
                    // dropped here. This check is skipped for a key already flagged as too long,
                    // and the length check counts the key after hyphen replacement.
                    Pattern pattern = Pattern.compile("^[a-z0-9_:]*$");
                    if (!pattern.matches(pattern.pattern(), commandUnit.key)) {
                        String msg = "UserProperty Key 는 소문자 알파벳과 숫자만 사용할 수 있습니다. 호출은 무시됩니다. Input key : %s";
                        msg = String.format(msg, commandUnit.key);
                        ((ErrorLogger) reporter).report(msg);

                        errStat3 = true;
                    }
                }
            }

            if (errStat1 && !errStat2 && !errStat3) {
                errStat4 = true;
            }

            if (errStat1 && errStat4) {
                UserPropertyChange.Operation commandType = commandUnit.operation;

                // 0: put, 1: remove
                switch (ActionFlags.operationCode(commandType)) {
                    case 0:
                        // A put counts as a change only when the key is new or the stored value is
                        // not equal to the new one.
                        if (!properties.containsKey(commandUnit.key) || !properties.get(commandUnit.key).equals(commandUnit.value)) {
                            properties.put(commandUnit.key, commandUnit.value);
                            changed = true;
                        }

                        break;

                    case 1:
                        // Removing a key that is not present is not counted as a change.
                        if (properties.containsKey(commandUnit.key)) {
                            properties.remove(commandUnit.key);
                            changed = true;
                        }

                        break;

                    default:
                        break;
                }
            }

            // Runs after every command, including rejected ones, so the stored JSON is rewritten
            // each time through the loop.
            try {
                // Static property save
                KeyValueStore pref = prefStore;
                ((AppPreferences) pref).putString("LAST_USER_PROPERTY",
                        getSnapshot().getJson().toString());
            } catch (JSONException e) {
                ((ErrorLogger) reporter).report(e.toString());
            }
        }

        // A new snapshot id is issued only when the map actually changed; rejected and no-op
        // commands leave the previous id in place.
        if (changed) {
            eventManager.put(new PreferenceEntry(
                    PreferenceKey.STRING_USER_SNAPSHOT_ID,
                    UUID.randomUUID().toString(),
                    5, UserPropertyManager.class.getName(), true));
        }

        return changed;
    }

    /**
     * Clear properties
     */
    public final void clear() {
        // Empties the in-memory map and the preference store, then issues a new snapshot id so
        // later snapshots carry a fresh one.
        properties.clear();
        ((AppPreferences) prefStore).clear();
        eventManager.put(new PreferenceEntry(
                PreferenceKey.STRING_USER_SNAPSHOT_ID,
                UUID.randomUUID().toString(),
                5, UserPropertyManager.class.getName(), true));
    }

    /**
     * Returns a copy of the current properties with the user snapshot id
     */
    @Override
    public final UserProperties getSnapshot() {
        // A new map is built so that later commands do not alter a snapshot already returned; the
        // values themselves are shared references.
        HashMap<String, Object> propertyMap = new HashMap<>();
        for (String key : properties.keySet()) {
            propertyMap.put(key, properties.get(key));
        }

        return new UserProperties(
                propertyMap,
                eventManager.getString(PreferenceKey.STRING_USER_SNAPSHOT_ID, (String) null));
    }
}
