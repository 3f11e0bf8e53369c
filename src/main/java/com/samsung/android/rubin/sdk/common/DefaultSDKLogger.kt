/*
 * Forwards each RunestoneLogger level to the matching Android system log call under one fixed tag,
 * so all SDK messages can be filtered together.
 */
package com.samsung.android.rubin.sdk.common

import android.util.Log

class DefaultSDKLogger : RunestoneLogger {
    companion object {
        const val TAG: String = "RunestoneSDK"
    }

    override fun d(message: String) {
        Log.d(TAG, message)
    }

    override fun e(message: String) {
        Log.e(TAG, message)
    }

    override fun i(message: String) {
        Log.i(TAG, message)
    }

    override fun w(message: String) {
        Log.w(TAG, message)
    }
}
