/*
 * Sets up, for Robolectric tests, an installed Rubin package with a chosen versionName and one
 * RubinStandInProvider for each authority in RubinStandInProvider.AUTHORITIES. Tests then seed it
 * in two ways. row inserts rows through the app's ContentResolver, for APIs that query. answer
 * fixes the Bundle a provider returns from call(method), for APIs that call. A new instance
 * installs the package again and sets up new providers.
 */
package com.samsung.android.rubin.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import com.samsung.android.rubin.sdk.common.result.ApiResult;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import standin.rubin.RubinStandInProvider;

/** Test helper: installs the Rubin system app stand-in (package + one provider per authority). */
public final class RubinStandIn {
    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * Keyed by the full authority; provider() adds the common prefix.
     */
    private final Map<String, RubinStandInProvider> providers = new HashMap<>();

    public RubinStandIn(String versionName) {
        PackageInfo info = new PackageInfo();
        info.packageName = RubinStandInProvider.RUBIN_PACKAGE;
        info.versionName = versionName;
        // The installed versionName is what the SDK's version checks read, so one constructor
        // argument decides which modules report themselves as supported.
        shadowOf(app.getPackageManager()).installPackage(info);
        // Every authority gets its own provider instance, so calls and rows on one never show up
        // on another.
        for (String authority : RubinStandInProvider.AUTHORITIES) {
            providers.put(authority, Robolectric.setupContentProvider(RubinStandInProvider.class, authority));
        }
    }

    /** The first model of a successful list result. */
    public static <T> T first(ApiResult<? extends List<? extends T>, ?> result) {
        // An empty list throws IndexOutOfBoundsException, so a test that expects at least one
        // model fails loudly.
        return result.toSuccess().getData().get(0);
    }

    public RubinStandInProvider provider(String authority) {
        // Callers pass the short name, such as "state" or "persona.general.generic". An unknown
        // name returns null.
        return providers.get("com.samsung.android.rubin." + authority);
    }

    /** Inserts one row of key/value pairs under the URI. */
    public void row(String uri, Object... keyValues) {
        ContentValues values = new ContentValues();
        // The arguments are alternating key, value pairs. An odd count throws
        // ArrayIndexOutOfBoundsException when keyValues[i + 1] is read.
        for (int i = 0; i < keyValues.length; i += 2) {
            // The type check on each value picks the ContentValues overload. Integers such as 1
            // fall through to the Number branch and are stored as long 1. A Float is stored as its
            // long value, and a value that is not a Number throws ClassCastException.
            Object v = keyValues[i + 1];
            if (v instanceof String) values.put((String) keyValues[i], (String) v);
            else if (v instanceof Boolean) values.put((String) keyValues[i], (Boolean) v);
            else if (v instanceof Double) values.put((String) keyValues[i], (Double) v);
            else values.put((String) keyValues[i], ((Number) v).longValue());
        }
        // Insert goes through the resolver, so the row lands in the provider that is registered
        // for the URI's authority.
        app.getContentResolver().insert(Uri.parse(uri), values);
    }

    /** Puts the answer of call(method) on the authority, built from key/value pairs. */
    public void answer(String authority, String method, Object... keyValues) {
        Bundle b = new Bundle();
        // Pairs are read the same way as in row, but Long has no branch of its own and ends up as
        // a Serializable.
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            String k = (String) keyValues[i];
            // For example, "result" with an ArrayList of Strings is not Parcelable, so it is
            // stored with putSerializable. An empty ArrayList also goes that way, because its
            // first element cannot be checked.
            if (v instanceof String) b.putString(k, (String) v);
            else if (v instanceof Boolean) b.putBoolean(k, (Boolean) v);
            else if (v instanceof Integer) b.putInt(k, (Integer) v);
            else if (v instanceof ArrayList && !((ArrayList<?>) v).isEmpty() && ((ArrayList<?>) v).get(0) instanceof Parcelable)
                b.putParcelableArrayList(k, (ArrayList<? extends Parcelable>) v);
            else b.putSerializable(k, (Serializable) v);
        }
        // Sets the Bundle that provider returns for the method name; the tests here set it again
        // to change the answer part-way through.
        provider(authority).putCallResult(method, b);
    }
}
