package io.selvedex.sdk.config;

import io.selvedex.sdk.z.SdkUtils;

import java.util.HashMap;

/**
 * Remote config values arrive as strings; the md5 of the decimal string n (0..1000) stands for n.
 */
public final class ConfigColorMap {
    public static final HashMap<String, Integer> colors = new HashMap<>();

    static {
        for (int value = 0; value <= 1000; value++) {
            colors.put(SdkUtils.md5(String.valueOf(value)), value);
        }
    }
}
