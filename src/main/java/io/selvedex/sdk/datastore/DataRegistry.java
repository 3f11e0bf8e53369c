/*
 * Holds preference entries in memory, keyed by PreferenceKey, and saves them as one JSON string in
 * a key-value store. It also lets callers read typed values and watch keys for changes. The
 * constructor loads the saved JSON through loadFromJson. put stores an entry, notifies listeners
 * when that is enabled, and marks the registry dirty for persistent entries. persistIfDirty then
 * writes the whole map back through toJsonString under the same storage key. The typed getters
 * take a read lock that excludes put's write lock, and they fall back to a default when a key is
 * absent or its entry does not match.
 */
package io.selvedex.sdk.datastore;

import io.selvedex.sdk.component.AbxLog;
import io.selvedex.sdk.core.ErrorLogger;
import io.selvedex.sdk.core.ErrorReporter;
import io.selvedex.sdk.preference.PreferenceEntry;
import io.selvedex.sdk.preference.PreferenceKey;
import io.selvedex.sdk.storage.AppPreferences;
import io.selvedex.sdk.storage.KeyValueStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DataRegistry {
    public final KeyValueStore storage;
    public final ErrorReporter reporter;

    /**
     * Holds at most one entry per key: the most recent put whose priority was not lower than the
     * stored one, or the last unit for that key loaded from storage.
     */
    public ConcurrentHashMap<PreferenceKey, PreferenceEntry> values;
    /**
     * Per-key listener lists, filled by addListener and read by put; a key with no list gets no
     * callbacks.
     */
    public HashMap<PreferenceKey, List<DataListener>> listeners;

    /**
     * While this is false, put stores values without calling any listener; entries read by
     * loadFromJson go straight into values and never call listeners.
     */
    public boolean notifyListeners = false;
    /**
     * Set by put when a persistent entry is stored and cleared by persistIfDirty; loading from
     * storage leaves it false.
     */
    public boolean dirty = false;

    public final ReentrantReadWriteLock lock;

    public DataRegistry(AppPreferences storage, ErrorReporter reporter) {
        this.values = new ConcurrentHashMap<>();
        this.storage = storage;
        this.reporter = reporter;
        this.listeners = new HashMap<>();
        this.lock = new ReentrantReadWriteLock();

        // This is the same key persistIfDirty writes to, so a later run reloads what this one
        // saved; when nothing was saved, the reporter is told and the registry starts empty.
        final String json = storage.getString("abx_data_registry_v1");
        if (json == null) {
            ((ErrorLogger) reporter).onRegistryNotFound();
        } else {
            loadFromJson(json);
        }
    }

    /**
     * Expects an object with a dataUnits array whose items carry key, priority and is_persistence,
     * and may carry src_value and provider. Any other parse error ends the loop: units before the
     * bad one stay loaded, the rest are skipped, and the raw JSON is logged.
     */
    public void loadFromJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.getJSONArray("dataUnits");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject sub = jsonArray.getJSONObject(i);

                String srcValue = null;
                String provider = null;
                // If src_value is missing, both values stay null; if only provider is missing,
                // srcValue is reset to null, so the unit is still kept, with no value, rather than
                // dropped.
                try {
                    srcValue = sub.getString("src_value");
                    provider = sub.getString("provider");
                } catch (JSONException e) {
                    srcValue = null;
                }

                values.put(
                        PreferenceKey.forCode(sub.getInt("key")),
                        new PreferenceEntry(
                                PreferenceKey.forCode(sub.getInt("key")),
                                srcValue,
                                sub.getInt("priority"),
                                provider,
                                sub.getBoolean("is_persistence")
                        )
                );
            }
        } catch (Exception e) {
            AbxLog.e(e, true);
            AbxLog.d("DataRegistry에서 전체 항목을 가져오는데 실패했습니다. 원본 JSON : ".concat(json), true);
        }
    }

    /**
     * Puts each entry's getJson into a dataUnits array, the shape loadFromJson reads. If iteration
     * throws ConcurrentModificationException, the array is never attached and the result is an
     * empty object, {}.
     */
    public String toJsonString() throws JSONException {
        JSONObject json = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            for (PreferenceEntry value : values.values()) {
                jsonArray.put(value.getJson());
            }

            json.put("dataUnits", jsonArray);
        } catch (ConcurrentModificationException exception) {
            AbxLog.d("DataRegistry.toJsonString exception: " + Arrays.toString(exception.getStackTrace()), true);
        }

        return json.toString();
    }

    /**
     * Unlike the other getters, this does no dataType check; conversion is left to getValueString,
     * and any exception from it yields defaultValue.
     */
    public String getString(PreferenceKey key, String defaultValue) {
        lock.readLock().lock();
        try {
            final PreferenceEntry preferenceEntry = values.get(key);

            if (preferenceEntry == null) {
                return defaultValue;
            }

            return preferenceEntry.getValueString();

        } catch (Exception e) {
            AbxLog.e(e, true);
            return defaultValue;
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Returns defaultValue when the key is absent or the entry's dataType is not 3, and logs the
     * mismatch instead of throwing it. Boolean.parseBoolean returns false for any text other than
     * a case-insensitive true.
     */
    public boolean getBoolean(PreferenceKey key, boolean defaultValue) {
        lock.readLock().lock();
        try {
            final PreferenceEntry preferenceEntry = values.get(key);

            if (preferenceEntry == null) {
                return defaultValue;
            }

            if (preferenceEntry.dataType != 3) {
                throw new PreferenceEntry.DataKeyException();
            }

            return Boolean.parseBoolean(preferenceEntry.value);

        } catch (Exception e) {
            AbxLog.e(e, true);
            return defaultValue;
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Strict variant: an absent key raises MissingKeyException and a dataType other than 3 raises
     * DataKeyException, instead of returning a default.
     */
    public boolean getBoolean(PreferenceKey key) throws PreferenceEntry.DataKeyException, MissingKeyException {
        if (!values.containsKey(key)) {
            throw new MissingKeyException();
        }

        final PreferenceEntry preferenceEntry = values.get(key);

        if (preferenceEntry.dataType != 3) {
            throw new PreferenceEntry.DataKeyException();
        }

        return Boolean.parseBoolean(preferenceEntry.value);
    }

    /**
     * Same pattern with dataType 2; a value such as "12a", or one beyond int range, makes parseInt
     * throw, so defaultValue is returned.
     */
    public int getInt(PreferenceKey key, int defaultValue) {
        lock.readLock().lock();
        try {
            final PreferenceEntry preferenceEntry = values.get(key);

            if (preferenceEntry == null) {
                return defaultValue;
            }

            if (preferenceEntry.dataType != 2) {
                throw new PreferenceEntry.DataKeyException();
            }

            return Integer.parseInt(preferenceEntry.value);

        } catch (Exception e) {
            AbxLog.e(e, true);
            return defaultValue;
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Takes no caller default: it returns 0.0 for an absent key, a dataType other than 6, or a
     * value that cannot be parsed.
     */
    public double getDouble(PreferenceKey key) {
        lock.readLock().lock();
        try {
            final PreferenceEntry preferenceEntry = values.get(key);

            if (preferenceEntry == null) {
                return 0.0d;
            }

            if (preferenceEntry.dataType != 6) {
                throw new PreferenceEntry.DataKeyException();
            }

            return Double.parseDouble(preferenceEntry.value);

        } catch (Exception e) {
            AbxLog.e(e, true);
            return 0.0d;
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Same pattern with dataType 5; a value that cannot be parsed, or one beyond long range,
     * returns defaultValue.
     */
    public long getLong(PreferenceKey key, long defaultValue) {
        lock.readLock().lock();
        try {
            final PreferenceEntry preferenceEntry = values.get(key);

            if (preferenceEntry == null) {
                return defaultValue;
            }

            if (preferenceEntry.dataType != 5) {
                throw new PreferenceEntry.DataKeyException();
            }

            return Long.parseLong(preferenceEntry.value);

        } catch (Exception e) {
            AbxLog.e(e, true);
            return defaultValue;
        } finally {
            lock.readLock().unlock();
        }
    }

    /**
     * Ignores a null entry or null key. Equal priority replaces: with priority 5 stored, an
     * incoming 5 replaces it and an incoming 4 is dropped. Listeners run while the write lock is
     * held, and they receive prev, which is null for a new key.
     */
    public void put(PreferenceEntry preference) {
        lock.writeLock().lock();

        try {
            if (preference == null || preference.key == null) {
                return;
            }

            // an entry with lower priority never replaces the stored one
            final PreferenceEntry prev = values.get(preference.key);
            if (prev != null && preference.priority < prev.priority) {
                return;
            }
            values.put(preference.key, preference);

            if (notifyListeners) {
                final List<DataListener> targets = listeners.get(preference.key);
                if (targets != null) {
                    for (DataListener target : targets) {
                        target.onChanged(prev, preference);
                    }
                }
            }

            // Only a persistent entry sets dirty, and a non-persistent put does not clear it, so
            // the pending save still happens.
            dirty |= preference.persistent;

        } finally {
            lock.writeLock().unlock();
            // Runs after the lock is released and on every exit, including the early returns, so a
            // dirty state left by an earlier put is still written.
            persistIfDirty();
        }
    }

    /**
     * Reads with a default of 0, so the first call stores and returns 1. The new entry passes true
     * in the position that loadFromJson fills from is_persistence.
     */
    public long incrementLong(PreferenceKey key) {
        long count = getLong(key, 0L);
        count += 1L;

        put(new PreferenceEntry(key,
                count,
                5,
                DataRegistry.class.getName(),
                true));

        return count;
    }

    /**
     * Writes the whole map, not only the changed entries. dirty is cleared even when serialization
     * fails, so nothing is written again until a later put sets it.
     */
    public void persistIfDirty() {
        if (dirty) {
            try {
                ((AppPreferences) storage).putString("abx_data_registry_v1", toJsonString());
            } catch (JSONException e) {
                AbxLog.d("DataRegistry 데이터를 저장하지 못했습니다. 이런 경우는 발생해서는 안됩니다.", true);
            }

            dirty = false;
        }
    }

    /**
     * Wraps the first listener in a new ArrayList so that later listeners can be appended;
     * registering the same listener twice makes put call it twice.
     */
    public void addListener(PreferenceKey key, DataListener dataListener) {
        if (!listeners.containsKey(key)) {
            listeners.put(key, new ArrayList<>(Arrays.asList(dataListener)));
        } else {
            final List<DataListener> list = listeners.get(key);
            if (list != null) {
                list.add(dataListener);
            }
        }
    }

    /**
     * Thrown only by the strict getBoolean, when the key has no entry.
     */
    public static final class MissingKeyException extends Exception {
    }
}
