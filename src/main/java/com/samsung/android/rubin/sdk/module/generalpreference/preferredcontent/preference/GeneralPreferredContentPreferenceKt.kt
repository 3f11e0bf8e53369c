/*
 * Lists the preferred content preference implementations; V30GeneralPreferredContentPreference is
 * the only entry.
 */
package com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent.preference

val preferenceModules: List<Class<out GeneralPreferredContentPreference>> = listOf(
    V30GeneralPreferredContentPreference::class.java
)
