/*
 * Reads the country-app table of the Runestone content provider and turns each cursor row into a
 * new CountryApp by reflection. Fields annotated with ContractKey name the column to read, and an
 * optional ContractMapper names a converter class, which is built through its no-argument
 * constructor. The Context and logger are resolved lazily through ContextLookup and LoggerLookup.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.apppreference.countryapp

import android.net.Uri
import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.common.ContractMapperInterface
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.module.inferenceengine.apppreference.model.CountryApp
import com.samsung.android.rubin.sdk.util.get
import com.samsung.android.rubin.sdk.util.isAvailable
import rubin.persona.contract.PreferredApps

/**
 * Get apps by country from contentprovider of Runestone
 */
@RequireRunestone(version = "2.5")
internal class V25CountryAppModule : CountryAppModule {
    override val uris: List<Uri> = listOf(
        PreferredApps.Apps.APP_BY_COUNTRY_URI
    )

    /**
     * The initializer returns a resolver function, not the Context itself, so ctx is a
     * Function0<Context> and is invoked at each use.
     */
    private val ctx by lazy(LazyThreadSafetyMode.SYNCHRONIZED, ContextLookup)
    private val logger by lazy(LazyThreadSafetyMode.SYNCHRONIZED, LoggerLookup)

    @Throws(NoSuchMethodException::class)
    override fun getCountryApp(): ApiResult<List<CountryApp>, CommonCode> {
        // A null cursor skips the use block, so the call still returns SUCCESS with an empty list.
        val cursor = ctx.getContentResolver().query(
            PreferredApps.Apps.APP_BY_COUNTRY_URI, null, null, null, null
        )
        val logger = this.logger.invoke()
        val countryAppList = mutableListOf<CountryApp>()
        // The fields and the constructor are looked up once per call. getConstructor sits outside
        // the try, so a CountryApp without a public no-argument constructor throws the declared
        // NoSuchMethodException.
        val fields = CountryApp::class.java.declaredFields
        val constructor = CountryApp::class.java.getConstructor()
        cursor?.use { cs ->
            if (cs.isAvailable()) {
                logger.d("Cursor count: ${cs.count}")
                // The do-while parses the current row before it calls moveToNext and stops once
                // moveToNext returns false.
                do {
                    try {
                        // construct java object
                        val countryApp = constructor.newInstance()
                        // access model class fields
                        for (field in fields) {
                            // This lets private model fields be written by reflection.
                            field.isAccessible = true
                            val contractKey = field.getAnnotation(ContractKey::class.java)
                            val contractMapper = field.getAnnotation(ContractMapper::class.java)
                            val mapperClass = contractMapper?.value
                            val mapperConstructor = mapperClass?.java?.getConstructor()
                            // A field without a ContractMapper annotation leaves mapper null. A
                            // mapper class without a public no-argument constructor throws, and
                            // the outer catch turns that into an error result.
                            var mapper: ContractMapperInterface<*, *>? = when {
                                mapperClass != null && mapperConstructor != null -> {
                                    mapperConstructor.newInstance() as ContractMapperInterface
                                }
                                else -> {
                                    null
                                }
                            }

                            if (contractKey != null) {
                                try {
                                    contractKey.key?.let { key ->
                                        val value = cs.get(key, field.type, mapper as? ContractMapperInterface)
                                        // A null value leaves the field at the default set by the
                                        // CountryApp constructor.
                                        if (value != null) {
                                            field[countryApp] = value
                                        }
                                    }
                                } catch (e: IllegalArgumentException) {
                                    logger.e(
                                        """
                                            Cursor parsing error -> ${e.message} for ${field.name}
                                        """.trimIndent()
                                    )
                                    // A parse failure on an optional key only logs and moves on. A
                                    // mandatory key aborts the whole call, discards rows already
                                    // parsed and closes the cursor through use.
                                    if (contractKey.isMandatory) {
                                        return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                                    }
                                }
                            }
                        }
                        // Each row adds one CountryApp, even if none of its fields were set.
                        countryAppList.add(countryApp)
                    } catch (e: Exception) {
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                    }
                } while (cs.moveToNext())
            }
        }
        // For example, a cursor with three clean rows gives SUCCESS with three entries.
        return ApiResult.SUCCESS(countryAppList, CommonCode)
    }
}
