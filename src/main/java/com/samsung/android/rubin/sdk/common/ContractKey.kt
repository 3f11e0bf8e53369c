package com.samsung.android.rubin.sdk.common

/**
 * Names the provider column / bundle key a model field is read from.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class ContractKey(val key: String, val isMandatory: Boolean = false)
