/*
 * Pairs each image source scheme with its URI prefix, which is the scheme followed by "://".
 */
package io.selvedex.sdk.stream;

/**
 * Image sources of push notifications.
 */
public enum UriScheme {
    HTTP("http"), HTTPS("https"), DRAWABLE("drawable"), UNKNOWN("");

    public final String scheme;
    public final String uriPrefix;
    public final String resourceType = "drawable";

    UriScheme(String scheme) {
        this.scheme = scheme;
        // UNKNOWN has an empty scheme, so its prefix is also empty rather than a bare "://".
        this.uriPrefix = scheme.isEmpty() ? "" : scheme + "://";
    }
}
