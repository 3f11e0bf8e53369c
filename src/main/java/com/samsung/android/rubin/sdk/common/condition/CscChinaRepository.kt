/*
 * Reports a China device when the system country code, uppercased with the default locale, equals
 * CHINA.
 */
package com.samsung.android.rubin.sdk.common.condition

import android.os.SemSystemProperties
import java.util.Locale

class CscChinaRepository : ChinaConditionRepository {
    override fun isChinaDevice(): Boolean =
        "CHINA" == SemSystemProperties.getCountryCode().uppercase(Locale.getDefault())
}
