package com.samsung.android.rubin.sdk.common

/**
 * The lowest Runestone app version (major.minor) a module works with.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class RequireRunestone(val version: String)
