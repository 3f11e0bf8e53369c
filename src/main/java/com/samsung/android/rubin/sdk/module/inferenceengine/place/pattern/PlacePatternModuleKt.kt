/*
 * Lists the module implementation classes for each supported version, oldest first.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.place.pattern

internal val placePatternModules: List<Class<out PlacePatternModule>> = listOf(
    V10PlacePatternModule::class.java,
    V22PlacePatternModule::class.java,
    V30PlacePatternModule::class.java
)
