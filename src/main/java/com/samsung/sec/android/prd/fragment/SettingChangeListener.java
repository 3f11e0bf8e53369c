/*
 * Callback interface that delivers a changed setting as a Bundle.
 */
package com.samsung.sec.android.prd.fragment;

import android.os.Bundle;

public interface SettingChangeListener {
    void onSettingChanged(Bundle bundle);
}
