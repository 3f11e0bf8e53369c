/*
 * Wraps the app's private SharedPreferences file "SecAppPref" behind one process-wide instance,
 * and also reads and writes other named preference files. getInstance keeps the application
 * context and rebuilds the instance when it is given a different one. getDefault returns whatever
 * was built last, which is null until getInstance has run once. All writes use apply, so they
 * return before the disk write finishes.
 */
package app.log;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 앱 설정 저장소 (SharedPreferences)
 */
public class SettingsManager {
    private static final String PREF_NAME = "SecAppPref";
    /**
     * Shared by getInstance and getDefault, and replaced whenever getInstance sees another
     * application context.
     */
    private static SettingsManager instance;

    private final Context context;
    private final SharedPreferences preferences;

    private SettingsManager(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SettingsManager getInstance(Context context) {
        // Falls back to the given context when getApplicationContext returns null.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // The contexts are compared by reference, not by equals.
        if (instance == null || instance.context != appContext) {
            instance = new SettingsManager(appContext);
        }
        return instance;
    }

    /** 이미 만들어진 앱 설정 저장소 */
    public static synchronized SettingsManager getDefault() {
        return instance;
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public String getString2(String key, String defValue) {
        return getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getString right after this already sees the new value.
        preferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public boolean getBoolean2(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /** fileName 설정 파일의 값 */
    public String getStringFromFile(String fileName, String key, String defValue) {
        // Opens the named private file on each call; a file that does not exist yet reads as empty
        // and returns defValue.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public void putStringToFile(String fileName, String key, String value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
