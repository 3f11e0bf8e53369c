/*
 * Chooses, from a list of module classes, the newest class whose required version is no higher
 * than a target version, then builds it with its first constructor and the given args. Each
 * class's required version comes from its RequireRunestone annotation. A class without the
 * annotation counts as 9999.9999.
 */
@file:JvmName("AppVersionKt")

package com.samsung.android.rubin.sdk.common

import android.content.Context

val UNKNOWN_VERSION = AppVersion("9999.9999")
/**
 * Example: for classes tagged 1.0, 2.3 and 3.0 with target "2.5", the 2.3 class is built. The
 * result is null if no class qualifies or the new instance is not a T.
 */
inline fun <reified T> List<Class<*>>.getLatestModule(runestoneVersion: String, vararg args: Any): T? = AppVersion(runestoneVersion).let { thisVersion ->
    (map { RunestoneModule(it, it.getRunestoneVersion() ?: UNKNOWN_VERSION) }.filter { it.version <= thisVersion }.maxByOrNull { it.version }?.clazz?.constructors?.firstOrNull()?.newInstance(*args) as? T)
}

inline fun <reified T> List<Class<*>>.getLatestModule(ctx: Context, vararg args: Any): T? = RunestoneVersion(ctx).appVersion.let { appVersion ->
    AppVersion(appVersion).let { thisVersion ->
        (map { RunestoneModule(it, it.getRunestoneVersion() ?: UNKNOWN_VERSION) }.filter { it.version <= thisVersion }.maxByOrNull { it.version }?.clazz?.constructors?.firstOrNull()?.newInstance(*args) as? T?)
    }
}

/**
 * Returns null for a class without RequireRunestone.
 */
fun Class<*>.getRunestoneVersion(): AppVersion? = (this.getAnnotation(RequireRunestone::class.java))?.let {
    AppVersion(it.version)
}

val Class<*>.runestoneVersion: AppVersion?
    @JvmName("runestoneVersionOf")
    get() = getRunestoneVersion()
