/*
 * Reads refreshing events from a content provider and lets callers listen for changes to them.
 * Both event queries send a content URI through the content resolver and turn each cursor row into
 * a RefreshingEvent by reflection: a new instance per row, with each @ContractKey field set from
 * the column of that key. A mapper named by @ContractMapper converts the value first. The
 * specific-event queries only report an unsupported-version error. registerListener needs a
 * Context in the service locator.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.refreshing.event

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
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.module.inferenceengine.common.GeneralQuery
import com.samsung.android.rubin.sdk.module.inferenceengine.refreshing.model.RefreshingCategory
import com.samsung.android.rubin.sdk.module.inferenceengine.refreshing.model.RefreshingEvent
import com.samsung.android.rubin.sdk.module.inferenceengine.refreshing.model.SpecificRefreshingEvent
import com.samsung.android.rubin.sdk.util.get
import com.samsung.android.rubin.sdk.util.isAvailable
import contract.RefreshingEventContract

@RequireRunestone("1.6")
open class V16RefreshingEventModule : RefreshingEventModule {
    /**
     * The lazy value is the lambda, not the Context, so each ctx() call looks up the map again;
     * any exception from that lookup or cast is rethrown as NotRegisteredException, with an empty
     * message when the cause had none.
     */
    private val ctx: () -> Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        {
            try {
                RunestoneSdkSL.moduleMap[Context::class.java] as Context
            } catch (e: Exception) {
                throw NotRegisteredException(e.message ?: "")
            }
        }
    }

    /**
     * One content URI, the same one that getRefreshingEvents() queries.
     */
    override val uris: List<Uri> = listOf(RefreshingEventContract.RefreshingEvents.CONTENT_URI)

    @Throws(NoSuchMethodException::class)
    override fun getRefreshingEvents(): ApiResult<List<RefreshingEvent>, CommonCode> {
        val query = GeneralQuery
        val uri = RefreshingEventContract.RefreshingEvents.CONTENT_URI
        // Passing null for projection, selection and sort order requests all columns of all rows
        // in the provider's default order.
        val cursor = query.ctx.getContentResolver().query(uri, null, null, null, null)
        val logger = query.logger()
        val code = CommonCode
        val list = ArrayList<RefreshingEvent>()
        val fields = RefreshingEvent::class.java.declaredFields
        val constructor = RefreshingEvent::class.java.getConstructor()
        // A null cursor skips parsing and gives SUCCESS with an empty list; use closes the cursor
        // even when a return inside the loop leaves early.
        cursor?.use {
            if (it.isAvailable()) {
                logger.d("Cursor count: " + cursor.count)
                // The body runs before the first moveToNext, so the cursor must already be on a
                // row here, or the first row would be skipped.
                do {
                    try {
                        val item = constructor.newInstance()
                        // Fills every field annotated with @ContractKey from the cursor column of that key
                        for (field in fields) {
                            field.isAccessible = true
                            val contractKey = field.getAnnotation(ContractKey::class.java)
                            val mapperClass = field.getAnnotation(ContractMapper::class.java)?.value
                            // A new mapper is made for each field of each row; a field without
                            // @ContractMapper gets a null mapper.
                            val mapper = mapperClass?.java?.getConstructor()?.newInstance() as ContractMapperInterface?
                            if (contractKey != null) {
                                try {
                                    val value = it.get(contractKey.key, field.type, mapper)
                                    // A null value leaves the field at whatever the no-argument
                                    // constructor set.
                                    if (value != null) {
                                        field.set(item, value)
                                    }
                                } catch (e: IllegalArgumentException) {
                                    logger.e("Cursor parsing error -> " + e.message + " for " + field.name)
                                    // A parse failure on an optional field drops only that field;
                                    // on a mandatory field it drops the whole result, even rows
                                    // already parsed.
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
                } while (it.moveToNext())
            }
        }
        return ApiResult.SUCCESS(list, code)
    }

    @Throws(NoSuchMethodException::class)
    override fun getSpecificRefreshingEvents(): ApiResult<List<SpecificRefreshingEvent>, CommonCode> {
        // Returns this fixed error code without querying anything.
        return ApiResult.ERROR(CommonCode.RESULT_NOT_SUPPORTED_RUNESTONE_VERSION)
    }

    @Throws(NoSuchMethodException::class)
    override fun getSpecificRefreshingEventsByCategory(category: RefreshingCategory): ApiResult<List<SpecificRefreshingEvent>, CommonCode> {
        return ApiResult.ERROR(CommonCode.RESULT_NOT_SUPPORTED_RUNESTONE_VERSION)
    }

    /**
     * The returned receiver is the one that was registered, so the caller can later pass it to
     * unregisterReceiver.
     */
    override fun registerListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode> {
        val receiver = RunestoneBroadcastReceiver(onReceived)
        // Providers send ACTION_PROVIDER_CHANGED with a content URI, so the filter matches on
        // scheme, authority and path together.
        val filter = IntentFilter(Intent.ACTION_PROVIDER_CHANGED).apply {
            addDataScheme("content")
            // A null port means the filter accepts this authority with any port.
            addDataAuthority("com.samsung.android.rubin.context.refreshingevent", null)
            // In a simple glob, ".*" matches any run of characters, so both "/refreshing_event"
            // and "/refreshing_event/7" match.
            addDataPath("/refreshing_event.*", PatternMatcher.PATTERN_SIMPLE_GLOB)
        }

        // Throws NotRegisteredException when no Context is registered, before any result is built.
        ctx().registerReceiver(receiver, filter)

        return ApiResult.SUCCESS(receiver, CommonCode)
    }

    @Throws(NoSuchMethodException::class)
    override fun getSpecificRefreshingEvents(id: Long): ApiResult<List<SpecificRefreshingEvent>, CommonCode> {
        // Ignores id and returns this fixed error code without querying anything.
        return ApiResult.ERROR(CommonCode.RESULT_NOT_SUPPORTED_RUNESTONE_VERSION)
    }

    @Throws(NoSuchMethodException::class)
    override fun getRefreshingEvents(id: Long): ApiResult<List<RefreshingEvent>, CommonCode> {
        val query = GeneralQuery
        // Appends the id as a path segment: id 42 gives the content URI followed by "/42", and -5
        // gives "/-5".
        val uri = Uri.withAppendedPath(RefreshingEventContract.RefreshingEvents.CONTENT_URI, id.toString())
        val cursor = query.ctx.getContentResolver().query(uri, null, null, null, null)
        val logger = query.logger()
        val code = CommonCode
        val list = ArrayList<RefreshingEvent>()
        val fields = RefreshingEvent::class.java.declaredFields
        val constructor = RefreshingEvent::class.java.getConstructor()
        // Apart from the URI, parsing follows getRefreshingEvents(): a null cursor gives an empty
        // list, and a failing mandatory field or any other exception gives an error.
        cursor?.use {
            if (it.isAvailable()) {
                logger.d("Cursor count: " + cursor.count)
                do {
                    try {
                        val item = constructor.newInstance()
                        // Fills every field annotated with @ContractKey from the cursor column of that key
                        for (field in fields) {
                            field.isAccessible = true
                            val contractKey = field.getAnnotation(ContractKey::class.java)
                            val mapperClass = field.getAnnotation(ContractMapper::class.java)?.value
                            val mapper = mapperClass?.java?.getConstructor()?.newInstance() as ContractMapperInterface?
                            if (contractKey != null) {
                                try {
                                    val value = it.get(contractKey.key, field.type, mapper)
                                    if (value != null) {
                                        field.set(item, value)
                                    }
                                } catch (e: IllegalArgumentException) {
                                    logger.e("Cursor parsing error -> " + e.message + " for " + field.name)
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
                } while (it.moveToNext())
            }
        }
        return ApiResult.SUCCESS(list, code)
    }
}
