/*
 * Signals that the service locator found no usable module.
 */
package com.samsung.android.rubin.sdk.common.servicelocator

class NotRegisteredException(msg: String) : Exception(msg)
