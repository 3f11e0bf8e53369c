/*
 * Implements a content provider whose only working entry point is call; the query, insert, update,
 * delete and type methods return null or -1. call accepts only one fixed calling package that
 * PackageVerifier also confirms, then dispatches on the method name. For "batch_collect" it reads
 * a token and a time window, then starts a thread that asks the subclass for data through
 * onCollectionRequested. When the subclass reports completion, sendBatchCollectionLog picks the
 * newest BatchCollection module that the installed Runestone version supports and submits the log
 * through it.
 */
package com.samsung.android.rubin.sdk.module.generalcollection

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle

import com.samsung.android.rubin.sdk.common.AppVersion
import com.samsung.android.rubin.sdk.common.RunestoneModule
import com.samsung.android.rubin.sdk.common.RunestoneVersion
import com.samsung.android.rubin.sdk.common.UNKNOWN_VERSION
import com.samsung.android.rubin.sdk.common.runestoneVersion
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.module.generalcollection.batch.BatchCollection
import com.samsung.android.rubin.sdk.module.generalcollection.batch.batchCollectionModules
import com.samsung.android.rubin.sdk.module.generalcollection.model.MultiCollectionLog
import com.samsung.android.rubin.sdk.util.withCheckRunestonePrecondition

import verification.PackageVerifier

abstract class RunestoneCollectionProvider : ContentProvider() {

    override fun onCreate(): Boolean {
        return false
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return -1
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return -1
    }

    /**
     * The outcome is always an Int in a new Bundle under "result". Because && short-circuits,
     * PackageVerifier runs only when the package name matches. Null extras yields 9 without
     * dispatching.
     */
    override fun call(method: String, arg: String?, extras: Bundle?): Bundle {
        val result = if (callingPackage == "com.samsung.android.rubin.app" &&
            PackageVerifier.verify(context, callingPackage)
        ) {
            if (extras == null) {
                9
            } else {
                processMethod(method, extras)
            }
        } else {
            100
        }

        return Bundle().apply {
            putInt(
                "result",
                result
            )
        }
    }

    private fun processMethod(method: String, extras: Bundle): Int {
        return when (method) {
            "batch_collect" -> {
                // Missing keys fall back to an empty token, a start time of 0 and an end time of
                // Long.MAX_VALUE, so a request with no window spans the whole Long range from 0
                // upward.
                val token = extras.getString("token", "")

                val startTime = extras.getLong(
                    "start_time",
                    0L
                )
                val endTime = extras.getLong("end_time", Long.MAX_VALUE)

                // Collection runs on a new thread, so call returns 1 before any data is gathered.
                // The ApiResult from sendBatchCollectionLog never reaches the caller.
                Thread {
                    onCollectionRequested(startTime, endTime, object : RunestoneCollectionListener {
                        override fun onComplete(collectionId: String, data: List<Map<String, String>>) {
                            // Catching here keeps an exception in sending, such as
                            // NotRegisteredException from the Context lookup, from escaping the
                            // worker thread.
                            try {
                                sendBatchCollectionLog(token, startTime, endTime,
                                    MultiCollectionLog(collectionId, data))
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }
                    })
                }.start()

                1
            }

            else -> {
                // Any method name other than "batch_collect" yields 101.
                101
            }
        }
    }

    fun sendBatchCollectionLog(
        token: String,
        startTime: Long,
        endTime: Long,
        log: MultiCollectionLog
    ): ApiResult<Unit, CollectionResultCode> {
        // A missing or non-Context entry fails the cast, and any such failure is rethrown as
        // NotRegisteredException.
        val contextProvider: () -> Context = {
            try {
                RunestoneSdkSL.moduleMap[Context::class.java] as Context
            } catch (e: Exception) {
                throw NotRegisteredException(e.message ?: "")
            }
        }
        val modules = batchCollectionModules
        // Modules without a runestoneVersion are ranked as UNKNOWN_VERSION. Example: for module
        // versions 1.0, 2.0 and 3.0 with installed version 2.5, the filter keeps 1.0 and 2.0 and
        // maxByOrNull picks 2.0. If none qualifies, collection is null.
        val currentVersion = AppVersion(RunestoneVersion(contextProvider()).appVersion)

        // Newest batch collection module that the installed Runestone version supports
        val collection = modules
            .map { RunestoneModule(it, it.runestoneVersion ?: UNKNOWN_VERSION) }
            .filter { it.version <= currentVersion }
            .maxByOrNull { it.version }
            ?.clazz
            ?.constructors
            ?.firstOrNull()
            ?.newInstance() as? BatchCollection

        // submitLogBulk runs only inside withCheckRunestonePrecondition, which builds the returned
        // ApiResult using CollectionResultCode.
        return withCheckRunestonePrecondition(collection, CollectionResultCode) {
            it.submitLogBulk(token, startTime, endTime, log)
        }
    }

    /**
     * This is called on the background thread from call. Data is sent only when the implementation
     * invokes listener.onComplete, which uses the token and window from that request.
     */
    abstract fun onCollectionRequested(startTime: Long, endTime: Long, listener: RunestoneCollectionListener)
}
