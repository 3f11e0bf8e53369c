/*
 * Holds the context and, once assigned, the HttpURLConnection of one image load; the connection is
 * null until then.
 */
package io.selvedex.sdk.stream;

import android.content.Context;

import java.net.HttpURLConnection;

/**
 * Connection state of one image load.
 */
public final class ImageConnection {
    public final Context context;
    public HttpURLConnection connection;

    public ImageConnection(Context context) {
        this.context = context;
    }
}
