/*
 * Closes any Closeable, does nothing for null, and swallows any exception that close throws.
 */
package io.selvedex.sdk.z;

import java.io.Closeable;

public final class CursorUtils {
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
        }
    }
}
