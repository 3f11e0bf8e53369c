/*
 * Reads preferred web and domain records from a content provider and turns each cursor row into a
 * PreferredWeb by reflection. Each public getter picks one provider URI, sometimes appending a
 * time or TPO context string as the last path segment. It then hands that URI to queryWebs, which
 * fills every ContractKey-annotated field from the row, converting through a ContractMapper when
 * one is declared. A failure on a mandatory field, or any other exception while building a row,
 * turns the whole query into an error result. registerListener subscribes a receiver to
 * provider-change broadcasts for the webs and domains paths.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.webs

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.PatternMatcher
import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.common.ContractMapperInterface
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneBroadcastReceiver
import com.samsung.android.rubin.sdk.common.TpoContext
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.contentResolver
import com.samsung.android.rubin.sdk.module.inferenceengine.common.GeneralQuery
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredWeb
import com.samsung.android.rubin.sdk.util.get
import com.samsung.android.rubin.sdk.util.isAvailable
import rubin.persona.contract.PreferredWebs

@RequireRunestone("1.5")
class V15PreferredWebsModule : PreferredWebsModule {
    /**
     * The getters query these URIs or paths built on them; getPreferredWebs(time) appends to
     * WEBS_URI itself.
     */
    override val uris = listOf(
        PreferredWebs.Webs.WEBS_URI,
        PreferredWebs.Webs.WEBS_ALL_CONDITIONS_URI,
        PreferredWebs.Webs.WEBS_TIME_RANGE_URI,
        PreferredWebs.Webs.WEBS_TPO_CONTEXT_URI,
        PreferredWebs.Webs.WEBS_MOST_VISIT_URI,
        PreferredWebs.Webs.DOMAINS_URI,
        PreferredWebs.Webs.DOMAINS_ALL_CONDITIONS_URI,
        PreferredWebs.Webs.DOMAINS_TIME_RANGE_URI,
        PreferredWebs.Webs.DOMAINS_TPO_CONTEXT_URI
    )

    /**
     * Built once on first use, with only one thread running the initializer; only registerListener
     * reads it, while queries go through GeneralQuery.ctx.
     */
    private val ctx: () -> Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED, V15PreferredWebsModuleSpecialInlinedInjectClosure)
    /**
     * Yields SUCCESS with an empty list when the cursor is null or not available; otherwise one
     * PreferredWeb per row, in cursor order.
     */
    private fun queryWebs(uri: Uri): ApiResult<List<PreferredWeb>, CommonCode> {
        val cursor = GeneralQuery.ctx.contentResolver.query(uri, null, null, null, null)

        val logger = GeneralQuery.logger()
        val list = ArrayList<PreferredWeb>()
        // Read once per query and reused for every row; fields without ContractKey are passed
        // over, and reflection gives no fixed field order.
        val webs = PreferredWeb::class.java.declaredFields
        // PreferredWeb needs a public no-arg constructor, or NoSuchMethodException leaves this
        // method, matching the getters' @Throws.
        val constructor = PreferredWeb::class.java.getConstructor()
        cursor?.use { cur ->
            if (cur.isAvailable()) {
                logger.d("Cursor count: ${cursor.count}")
                do {
                    try {
                        val newInstance = constructor.newInstance()
                        // Fill every field annotated with a contract key from the current row.
                        for (webs_instance in webs) {
                            // Lets set write private fields.
                            webs_instance.isAccessible = true
                            val contractKey = webs_instance.getAnnotation(ContractKey::class.java)
                            val contractMapper =
                                webs_instance.getAnnotation(ContractMapper::class.java)
                            // A new mapper is built for each field of each row, or null without a
                            // ContractMapper; errors here reach the outer catch and end the query.
                            val mapper: ContractMapperInterface<*, *>? = contractMapper?.value?.java?.getConstructor()
                                ?.newInstance() as ContractMapperInterface?

                            if (contractKey != null) {
                                try {
                                    val column = contractKey.key
                                    // A null value leaves the field at its constructor default.
                                    cur.get(column, webs_instance.type, mapper)?.let {
                                        webs_instance.set(newInstance, it)
                                    }
                                } catch (e: IllegalArgumentException) {
                                    logger.e("Cursor parsing error -> ${e.message} for ${webs_instance.name}")
                                    // A failing optional field is only logged and keeps its
                                    // default; the row is still added.
                                    if (contractKey.isMandatory) {
                                        // Returning inside use closes the cursor and drops rows
                                        // already parsed.
                                        return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                                    }
                                }
                            }
                        }

                        list.add(newInstance)
                    } catch (e: Exception) {
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                    }
                } while (cur.moveToNext())
            }
        }
        return ApiResult.SUCCESS(list, CommonCode)
    }

    @Throws(NoSuchMethodException::class)
    override fun getPreferredDomainsForTimeRange(time: Long): ApiResult<List<PreferredWeb>, CommonCode> {
        // The time goes in as a decimal path segment, e.g. 3600000 gives
        // DOMAINS_TIME_RANGE_URI/3600000.
        return queryWebs(Uri.withAppendedPath(PreferredWebs.Webs.DOMAINS_TIME_RANGE_URI,
            time.toString()))
    }

    @Throws(NoSuchMethodException::class)
    override fun getPreferredDomains(): ApiResult<List<PreferredWeb>, CommonCode> {
        return queryWebs(PreferredWebs.Webs.DOMAINS_URI)
    }

    @Throws(NoSuchMethodException::class)
    override fun getPreferredDomainsForAllConditions(): ApiResult<List<PreferredWeb>, CommonCode> {
        return queryWebs(PreferredWebs.Webs.DOMAINS_ALL_CONDITIONS_URI)
    }

    @Throws(NoSuchMethodException::class)
    override fun getPreferredDomainsForTpoContext(tpoContext: TpoContext): ApiResult<List<PreferredWeb>, CommonCode> {
        // The provider receives whatever TpoContext.toString returns as the last segment.
        return queryWebs(Uri.withAppendedPath(PreferredWebs.Webs.DOMAINS_TPO_CONTEXT_URI,
            tpoContext.toString()))
    }

    @Throws(NoSuchMethodException::class)
    override fun getPreferredWebs(): ApiResult<List<PreferredWeb>, CommonCode> {
        return queryWebs(PreferredWebs.Webs.WEBS_URI)
    }

    @Throws(NoSuchMethodException::class)
    override fun getPreferredWebs(time: Long): ApiResult<List<PreferredWeb>, CommonCode> {
        // Unlike getPreferredWebsForTimeRange, the time is appended to plain WEBS_URI.
        return queryWebs(Uri.withAppendedPath(PreferredWebs.Webs.WEBS_URI, time.toString()))
    }

    @Throws(NoSuchMethodException::class)
    override fun getPreferredWebsForAllConditions(): ApiResult<List<PreferredWeb>, CommonCode> {
        return queryWebs(PreferredWebs.Webs.WEBS_ALL_CONDITIONS_URI)
    }

    @Throws(NoSuchMethodException::class)
    override fun getPreferredWebsForMostVisit(): ApiResult<List<PreferredWeb>, CommonCode> {
        return queryWebs(PreferredWebs.Webs.WEBS_MOST_VISIT_URI)
    }

    @Throws(NoSuchMethodException::class)
    override fun getPreferredWebsForTimeRange(time: Long): ApiResult<List<PreferredWeb>, CommonCode> {
        return queryWebs(Uri.withAppendedPath(PreferredWebs.Webs.WEBS_TIME_RANGE_URI,
            time.toString()))
    }

    @Throws(NoSuchMethodException::class)
    override fun getPreferredWebsForTpoContext(tpoContext: TpoContext): ApiResult<List<PreferredWeb>, CommonCode> {
        return queryWebs(Uri.withAppendedPath(PreferredWebs.Webs.WEBS_TPO_CONTEXT_URI,
            tpoContext.toString()))
    }

    override fun registerListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode> {
        val receiver = RunestoneBroadcastReceiver(onReceived)
        // Matches only ACTION_PROVIDER_CHANGED broadcasts whose data is a content URI on this
        // authority, with any port.
        val intentFilter = IntentFilter(Intent.ACTION_PROVIDER_CHANGED)
        intentFilter.addDataScheme("content")
        intentFilter.addDataAuthority("com.samsung.android.rubin.persona.preferredwebs", null)
        // With a simple glob, ".*" matches any run of characters, so /webs and /webs/time_range
        // both match, as do /domains paths below.
        intentFilter.addDataPath("/webs.*", PatternMatcher.PATTERN_SIMPLE_GLOB)
        intentFilter.addDataPath("/domains.*", PatternMatcher.PATTERN_SIMPLE_GLOB)

        // Each call registers a fresh receiver; nothing here unregisters it, so the caller holds
        // the returned receiver for that.
        ctx().registerReceiver(receiver, intentFilter)
        return ApiResult.SUCCESS(receiver, CommonCode)
    }
}
