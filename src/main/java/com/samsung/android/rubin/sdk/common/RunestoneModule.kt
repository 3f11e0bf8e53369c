/*
 * Pairs a candidate module class with its required version for getLatestModule.
 */
package com.samsung.android.rubin.sdk.common

data class RunestoneModule(
    val clazz: Class<*>,
    val version: AppVersion
)
