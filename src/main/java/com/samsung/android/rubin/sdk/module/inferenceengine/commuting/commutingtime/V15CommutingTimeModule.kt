/*
 * Reads commuting events and commuting time events from two content provider URIs, building one
 * model object per cursor row by reflection, and registers broadcast receivers that fire when
 * either table changes. Both getters follow the same path: query the URI, create an instance
 * through the public no-argument constructor, copy each column named by a field's ContractKey
 * annotation into that field (optionally through a ContractMapper), and collect the objects into a
 * SUCCESS result. The context and logger come from the service locator and are obtained on each
 * use, so no state is kept between calls. The listener methods return the registered receiver and
 * leave unregistering to the caller.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.commuting.commutingtime

import android.content.BroadcastReceiver
import android.content.ContentResolver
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
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.module.inferenceengine.commuting.model.CommutingEvent
import com.samsung.android.rubin.sdk.module.inferenceengine.commuting.model.CommutingTimeEvent
import com.samsung.android.rubin.sdk.util.get
import com.samsung.android.rubin.sdk.util.isAvailable
import contract.ContractUris
import java.util.ArrayList

@RequireRunestone(version = "1.5")
internal class V15CommutingTimeModule: CommutingTimeModule {

    /**
     * The service locator supplies a function rather than a Context; the register methods call
     * ctx() to obtain the context at the point of use.
     */
    private val ctx: () -> Context by RunestoneSdkSL.inject()
    private val logger: () -> RunestoneLogger by RunestoneSdkSL.inject()

    /**
     * The two content URIs queried by getCommutingEvents and getCommutingTimeEvents.
     */
    override val uris: List<Uri> = listOf(
        ContractUris.CommutingEvents.CONTENT_URI,
        ContractUris.CommutingTimeEvents.CONTENT_URI
    )

    @Throws(NoSuchMethodException::class)
    override fun getCommutingEvents(): ApiResult<List<CommutingEvent>, CommonCode> {
        // A null cursor skips parsing entirely, so the call returns SUCCESS with an empty list
        // rather than an error.
        val cursor = ctx.getContentResolver().query(ContractUris.CommutingEvents.CONTENT_URI, null, null, null, null)
        val logger = this.logger()
        val code = CommonCode
        val list = ArrayList<CommutingEvent>()
        // declaredFields includes private fields, which is why isAccessible is set on each one
        // before it is written; fields without ContractKey keep their constructor defaults.
        val fields = CommutingEvent::class.java.declaredFields
        // This lookup sits outside the try block, so a model class without a public no-argument
        // constructor throws the declared NoSuchMethodException instead of returning an ERROR
        // result.
        val constructor = CommutingEvent::class.java.getConstructor()
        cursor?.use { c ->
            if (c.isAvailable()) {
                logger.d("Cursor count: ${c.count}")
                // The do-while parses the row the cursor is already on before the first moveToNext
                // call; if isAvailable fails, the result is an empty successful list.
                do {
                    try {
                        val item = constructor.newInstance()
                        for (field in fields) {
                            field.isAccessible = true
                            val contractKey = field.getAnnotation(ContractKey::class.java)
                            // Optional mapper converting the raw column value into the field's type
                            val mapper = field.getAnnotation(ContractMapper::class.java)?.value?.java?.getConstructor()
                                ?.newInstance() as ContractMapperInterface?
                            if (contractKey != null) {
                                try {
                                    // A null key, or a null value returned by get, leaves the
                                    // field unchanged.
                                    contractKey.key?.let { key ->
                                        c.get(key, field.type, mapper)?.let { value -> field.set(item, value) }
                                    }
                                } catch (e: IllegalArgumentException) {
                                    logger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                    // Only a mandatory field's parse failure aborts the call; for
                                    // an optional field the error is logged and the row is still
                                    // added with that field at its default.
                                    if (contractKey.isMandatory) {
                                        return ApiResult.ERROR(code.resultNotDefinedError)
                                    }
                                }
                            }
                        }
                        list.add(item)
                    } catch (e: Exception) {
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        // Any other failure discards the rows already parsed, including a mapper
                        // class that has no public no-argument constructor.
                        return ApiResult.ERROR(code.resultNotDefinedError)
                    }
                } while (c.moveToNext())
            }
        }
        return ApiResult.SUCCESS(list, code)
    }

    @Throws(NoSuchMethodException::class)
    override fun getCommutingTimeEvents(): ApiResult<List<CommutingTimeEvent>, CommonCode> {
        // This follows the same parsing path as getCommutingEvents, applied to CommutingTimeEvent
        // and its own URI.
        val cursor = ctx.getContentResolver().query(
            ContractUris.CommutingTimeEvents.CONTENT_URI, null, null, null, null
        )
        val logger = this.logger()
        val code = CommonCode
        val list = ArrayList<CommutingTimeEvent>()
        val fields = CommutingTimeEvent::class.java.declaredFields
        val constructor = CommutingTimeEvent::class.java.getConstructor()
        cursor?.use { c ->
            if (c.isAvailable()) {
                logger.d("Cursor count: ${c.count}")
                do {
                    try {
                        val item = constructor.newInstance()
                        for (field in fields) {
                            field.isAccessible = true
                            val contractKey = field.getAnnotation(ContractKey::class.java)
                            // Optional mapper converting the raw column value into the field's type
                            val mapper = field.getAnnotation(ContractMapper::class.java)?.value?.java?.getConstructor()
                                ?.newInstance() as ContractMapperInterface?
                            if (contractKey != null) {
                                try {
                                    contractKey.key?.let { key ->
                                        c.get(key, field.type, mapper)?.let { value -> field.set(item, value) }
                                    }
                                } catch (e: IllegalArgumentException) {
                                    logger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                    if (contractKey.isMandatory) {
                                        return ApiResult.ERROR(code.resultNotDefinedError)
                                    }
                                }
                            }
                        }
                        list.add(item)
                    } catch (e: Exception) {
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(code.resultNotDefinedError)
                    }
                } while (c.moveToNext())
            }
        }
        return ApiResult.SUCCESS(list, code)
    }

    override fun registerCommutingTimeEventListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode> {
        val receiver = RunestoneBroadcastReceiver(onReceived)
        // This matches provider-change broadcasts whose data URI has the content scheme, this
        // authority and a path matching the glob; with PATTERN_SIMPLE_GLOB, .* matches any suffix,
        // so /commuting_time_event and /commuting_time_event/12 both match.
        val filter = IntentFilter(Intent.ACTION_PROVIDER_CHANGED).apply {
            addDataScheme(ContentResolver.SCHEME_CONTENT)
            addDataAuthority("com.samsung.android.rubin.context.commutingevent", null)
            addDataPath("/commuting_time_event.*", PatternMatcher.PATTERN_SIMPLE_GLOB)
        }
        // The receiver returned in the result is the handle needed for Context.unregisterReceiver,
        // which this class never calls.
        ctx().registerReceiver(receiver, filter)
        return ApiResult.SUCCESS(receiver, CommonCode)
    }

    override fun registerCommutingEventListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode> {
        val receiver = RunestoneBroadcastReceiver(onReceived)
        val filter = IntentFilter(Intent.ACTION_PROVIDER_CHANGED).apply {
            addDataScheme(ContentResolver.SCHEME_CONTENT)
            addDataAuthority("com.samsung.android.rubin.context.commutingevent", null)
            // The path /commuting_time_event/5 fails this glob at the character after /commuting_
            // (t instead of e), so each listener fires only for its own table.
            addDataPath("/commuting_event.*", PatternMatcher.PATTERN_SIMPLE_GLOB)
        }
        ctx().registerReceiver(receiver, filter)
        return ApiResult.SUCCESS(receiver, CommonCode)
    }
}
