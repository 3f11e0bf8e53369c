package com.samsung.android.rubin.sdk.common

import kotlin.reflect.KClass

/**
 * Names the mapper that turns the raw provider value of a field into its model type.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class ContractMapper(val value: KClass<out ContractMapperInterface<*, *>>)
