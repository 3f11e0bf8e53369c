/*
 * Callback reporting a change in a boxed, possibly null, boolean state.
 */
package com.samsung.android.rubin.sdk.module.state.observer;

public interface StateListener {
    void onChange(Boolean isTrue);
}
