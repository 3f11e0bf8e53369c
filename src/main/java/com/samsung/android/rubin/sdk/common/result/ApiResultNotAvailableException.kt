/*
 * Plain Exception subclass that carries only a message string.
 */
package com.samsung.android.rubin.sdk.common.result

class ApiResultNotAvailableException(msg: String) : Exception(msg)
