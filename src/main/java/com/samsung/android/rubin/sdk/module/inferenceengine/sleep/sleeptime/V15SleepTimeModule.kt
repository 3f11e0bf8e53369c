/*
 * Reads sleep-time rows from a content provider into SleepTime objects, and registers a receiver
 * for that provider's change broadcasts. Both methods get their Context, and the query gets its
 * logger, from RunestoneSdkSL through lazily built provider lambdas. getSleepTimes queries once
 * and builds one SleepTime per row by reflection. It fills each field that carries a ContractKey
 * from the column named by that key, passing the value through a ContractMapper when the field has
 * one.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.sleep.sleeptime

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
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.module.inferenceengine.sleep.model.SleepTime
import com.samsung.android.rubin.sdk.util.get
import com.samsung.android.rubin.sdk.util.isAvailable
import contract.SleepContract

@RequireRunestone(version = "1.5")
class V15SleepTimeModule : SleepTimeModule {

    // Providers resolved from the service locator on each call
    private val ctx: () -> Context by lazy<() -> Context>(LazyThreadSafetyMode.SYNCHRONIZED) {
        {
            // Any failure of the lookup or the cast, including a missing entry, is rethrown as
            // NotRegisteredException, with an empty message when the cause has none.
            try {
                RunestoneSdkSL.moduleMap[Context::class.java] as Context
            } catch (e: Exception) {
                throw NotRegisteredException(e.message ?: "")
            }
        }
    }
    private val logger: () -> RunestoneLogger by lazy<() -> RunestoneLogger>(LazyThreadSafetyMode.SYNCHRONIZED) {
        {
            try {
                RunestoneSdkSL.moduleMap[RunestoneLogger::class.java] as RunestoneLogger
            } catch (e: Exception) {
                throw NotRegisteredException(e.message ?: "")
            }
        }
    }

    override val uris: List<Uri> = listOf(SleepContract.SleepTimeContract.CONTENT_URI)

    @Throws(NoSuchMethodException::class)
    override fun getSleepTimes(): ApiResult<List<SleepTime>, CommonCode> {
        // A null cursor skips parsing, and the call returns SUCCESS with an empty list.
        val cursor = ctx.getContentResolver().query(SleepContract.SleepTimeContract.CONTENT_URI, null, null, null, null)
        val runestoneLogger = logger()
        val resultCode = CommonCode
        val sleepTimeList = mutableListOf<SleepTime>()

        // declaredFields covers only fields declared on SleepTime itself, and getConstructor needs
        // a public no-argument constructor or throws NoSuchMethodException out of this method.
        val fields = SleepTime::class.java.declaredFields
        val construct = SleepTime::class.java.getConstructor()

        cursor?.use {
            if (it.isAvailable()) {
                runestoneLogger.d("Cursor count: ${it.count}")
                // The do-while parses the row the cursor is on before advancing.
                do {
                    try {
                        val sleepTime = construct.newInstance() as SleepTime
                        // Fields with no ContractKey, or with a null key, keep the value the
                        // constructor gave them.
                        fields.forEach field@{ field ->
                            field.isAccessible = true

                            val contractKey = field.getAnnotation(ContractKey::class.java)
                            val mapperClass = field.getAnnotation(ContractMapper::class.java)
                                ?.value
                                ?.javaObjectType
                            // A new mapper is built for every field of every row; it is null when
                            // the field has no ContractMapper.
                            val mapperInstance = mapperClass?.getConstructor()?.newInstance() as ContractMapperInterface?

                            contractKey?.apply {
                                key?.let { k ->
                                    try {
                                        val value = it.get(k, field.type, mapperInstance)
                                        // A null value leaves the field unchanged instead of
                                        // setting it to null.
                                        value?.let { v ->
                                            field.set(sleepTime, v)
                                        }
                                    } catch (iae: IllegalArgumentException) {
                                        runestoneLogger.e("Cursor parsing error -> ${iae.message} for ${field.name}")
                                        // This is a non-local return through inline lambdas: a bad
                                        // mandatory field ends the whole call with ERROR and drops
                                        // rows already parsed, while a bad optional field is only
                                        // logged.
                                        if (this.isMandatory) return ApiResult.ERROR(resultCode.resultNotDefinedError)
                                    }
                                }
                            }
                        }
                        sleepTimeList.add(sleepTime)
                    } catch (e: Exception) {
                        runestoneLogger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        // Any other failure within a row, such as a reflective or
                        // mapper-construction error, also discards the whole list.
                        return ApiResult.ERROR(resultCode.resultNotDefinedError)
                    }
                } while (it.moveToNext())
            }
        }
        return ApiResult.SUCCESS(sleepTimeList, resultCode)
    }

    override fun registerListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode> {
        val broadCastReceiver = RunestoneBroadcastReceiver(onReceived)
        // With PATTERN_SIMPLE_GLOB, '.*' matches any run of characters, so both /sleep_time_event
        // and /sleep_time_event/1 match on the sleepevent authority.
        IntentFilter(Intent.ACTION_PROVIDER_CHANGED).apply {
            addDataScheme("content")
            addDataAuthority("com.samsung.android.rubin.context.sleepevent", null)
            addDataPath("/sleep_time_event.*", PatternMatcher.PATTERN_SIMPLE_GLOB)
        }.also {
            ctx().registerReceiver(broadCastReceiver, it)
        }
        // This class keeps no reference to the registered receiver, so unregistering it rests with
        // whoever holds the result.
        return ApiResult.SUCCESS(broadCastReceiver, CommonCode)
    }
}
