package com.samsung.android.rubin.sdk;

public final class R {

    private R() {
    }
}
