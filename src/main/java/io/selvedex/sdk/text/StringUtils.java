/*
 * join appends both strings to the given builder and returns its whole content, so a builder
 * holding "a" gives "abc" for "b" and "c".
 */
package io.selvedex.sdk.text;

public final class StringUtils {
    public static String join(StringBuilder sb, String first, String second) {
        return sb.append(first).append(second).toString();
    }
}
