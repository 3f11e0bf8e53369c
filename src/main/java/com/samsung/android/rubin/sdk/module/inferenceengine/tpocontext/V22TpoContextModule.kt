/*
 * Reads TPO context events from a content provider and from broadcast intents, turning each cursor
 * row or bundle into a TpoContextEvent. The two query methods build a category/subcategory
 * selection, query either the history or the snapshot URI, and hand the cursor to parseCursor.
 * parseTpoSnapshot and the receiver made by registerListener both read the "tpo_snapshot" bundle
 * list and convert each bundle with parseBundle. Both parsers fill each event by reflection, using
 * every field that carries a ContractKey and, if present, a ContractMapper. registerListener
 * registers the receiver on the injected context before returning it, so events arrive as soon as
 * the call completes.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.tpocontext

import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.BaseColumns
import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneBroadcastReceiver
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.TpoCategory
import com.samsung.android.rubin.sdk.common.TpoSubCategory
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.d
import com.samsung.android.rubin.sdk.common.servicelocator.e
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.common.servicelocator.i
import com.samsung.android.rubin.sdk.module.inferenceengine.common.GeneralQuery
import com.samsung.android.rubin.sdk.module.inferenceengine.tpocontext.model.TpoContextEvent
import com.samsung.android.rubin.sdk.util.get
import com.samsung.android.rubin.sdk.util.isAvailable
import contracts.TpoContextContract.TpoContextUris.CONTENT_SNAPSHOT_URI
import contracts.TpoContextContract.TpoContextUris.CONTENT_URI

@RequireRunestone("2.2")
internal class V22TpoContextModule : TpoContextModule {
    /**
     * Lazily injected provider, used only when registerListener registers the receiver.
     */
    private val ctx: () -> Context by RunestoneSdkSL.inject()

    private val logger: () -> RunestoneLogger by RunestoneSdkSL.inject()

    /**
     * These are the two URIs the query methods read: the history URI and the snapshot URI.
     */
    override val uris: List<Uri> = listOf(
        CONTENT_URI,
        CONTENT_SNAPSHOT_URI
    )

    /**
     * Each pair holds a filter value, which may be null, and its column name. When the builder
     * reports isEmpty, the whole history table is read with no selection and no sort order.
     * Otherwise only matching rows are returned, ordered by _ID ascending. This method resolves
     * its content resolver and logger through GeneralQuery rather than the fields of this class.
     */
    override fun getTpoContextHistory(
        category: TpoCategory?,
        subCategory: TpoSubCategory?
    ): ApiResult<List<TpoContextEvent>, CommonCode> = GeneralQuery.SelectionBuilder(
        listOf(
            category?.toString() to "category",
            subCategory?.toString() to "subcategory"
        )
    ).let {
        when {
            it.isEmpty -> {
                GeneralQuery.ctx.getContentResolver().query(
                    CONTENT_URI,
                    null, null, null, null
                ).parseCursor(GeneralQuery.logger())
            }

            else -> {
                GeneralQuery.ctx.getContentResolver().query(
                    CONTENT_URI,
                    null, it.selection, it.selectionArgs,
                    "${BaseColumns._ID} ASC"
                ).parseCursor(GeneralQuery.logger())
            }
        }
    }

    /**
     * Follows the same steps as getTpoContextHistory but reads the snapshot URI.
     */
    override fun getTpoContextSnapshots(
        category: TpoCategory?,
        subCategory: TpoSubCategory?
    ): ApiResult<List<TpoContextEvent>, CommonCode> = GeneralQuery.SelectionBuilder(
        listOf(
            category?.toString() to "category",
            subCategory?.toString() to "subcategory"
        )
    ).let {
        when {
            it.isEmpty -> {
                GeneralQuery.ctx.getContentResolver().query(
                    CONTENT_SNAPSHOT_URI,
                    null, null, null, null
                ).parseCursor(GeneralQuery.logger())
            }

            else -> {
                GeneralQuery.ctx.getContentResolver().query(
                    CONTENT_SNAPSHOT_URI,
                    null, it.selection, it.selectionArgs,
                    "${BaseColumns._ID} ASC"
                ).parseCursor(GeneralQuery.logger())
            }
        }
    }

    // Maps every cursor row onto a TpoContextEvent through its @ContractKey fields.
    private fun Cursor?.parseCursor(
        logger: RunestoneLogger
    ): ApiResult<List<TpoContextEvent>, CommonCode> {
        val result = mutableListOf<TpoContextEvent>()
        // Field and constructor lookups are done once per cursor, outside the row loop, and need a
        // public no-arg constructor on TpoContextEvent.
        val fields = TpoContextEvent::class.java.declaredFields
        val instance = TpoContextEvent::class.java.getConstructor()

        // A null cursor skips parsing, so the method returns SUCCESS with an empty list; use
        // closes a non-null cursor on every exit, including the early error returns.
        this?.use { cursor ->
            if (cursor.isAvailable()) {
                logger.d("Cursor count: ${cursor.count}")

                // The current row is parsed before the cursor advances, and the loop ends when
                // moveToNext returns false.
                while (true) {
                    try {
                        val event = instance.newInstance()
                        fields.forEach {
                            it.isAccessible = true
                            val key = it.getAnnotation(ContractKey::class.java)
                            // A new mapper instance is built for every annotated field on every
                            // row.
                            val mapper = it.getAnnotation(ContractMapper::class.java)?.value
                                ?.java?.getConstructor()?.newInstance()
                            key?.let { ck ->
                                try {
                                    ck.key?.let { columnKey ->
                                        val result = cursor.get(columnKey, it.type, mapper)
                                        result?.let { ret ->
                                            it.set(event, ret)
                                        }
                                    }
                                } catch (e: IllegalArgumentException) {
                                    // An optional field that fails is logged and skipped while the
                                    // row is still kept. A failing mandatory field aborts the
                                    // whole parse with an ERROR, and rows already collected are
                                    // discarded.
                                    logger.e("Cursor parsing error -> ${e.message} for ${it.name}")
                                    if (ck.isMandatory) {
                                        return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                                    }
                                }
                            }
                        }
                        result.add(event)
                    } catch (e: Exception) {
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                    }

                    if (!cursor.moveToNext()) {
                        break
                    }
                }
            }
        }
        // The list is empty when the cursor was null or not available.
        return ApiResult.SUCCESS(result, CommonCode)
    }

    /**
     * A null intent or a missing extra gives SUCCESS with an empty list. Bundles whose mandatory
     * fields fail come back null from parseBundle, and mapNotNull drops them.
     */
    override fun parseTpoSnapshot(
        intent: Intent?
    ): ApiResult<List<TpoContextEvent>, CommonCode> {
        return ApiResult.SUCCESS(
            intent?.getParcelableArrayListExtra<Bundle>("tpo_snapshot")
                ?.mapNotNull {
                    parseBundle(it)
                } ?: emptyList(),
            CommonCode
        )
    }

    // Builds a TpoContextEvent from a bundle; null when a mandatory field cannot be read.
    private fun parseBundle(
        bundle: Bundle
    ): TpoContextEvent? {
        // Injected locally on each call instead of using the class field.
        val logger: () -> RunestoneLogger by RunestoneSdkSL.inject()
        val fields = TpoContextEvent::class.java.declaredFields
        val instance = TpoContextEvent::class.java.getConstructor()

        val event = instance.newInstance()
        fields.forEach {
            it.isAccessible = true
            val key = it.getAnnotation(ContractKey::class.java)
            val mapper = it.getAnnotation(ContractMapper::class.java)?.value
                ?.java?.getConstructor()?.newInstance()
            key?.let { ck ->
                try {
                    ck.key?.let { bundleKey ->
                        it.set(event, bundle.get(bundleKey, it.type, it, mapper))
                    }
                } catch (e: IllegalArgumentException) {
                    logger.e("Bundle parsing error -> ${e.message} for ${it.name}")
                    if (ck.isMandatory) {
                        return null
                    }
                }
            }
        }
        return event
    }

    override fun registerListener(
        onListen: (TpoContextEvent, List<TpoContextEvent>) -> Unit
    ): ApiResult<BroadcastReceiver, CommonCode> = RunestoneBroadcastReceiver { it: Intent ->
        logger.i("TPO Changed")
        // Uses the same extra key and bundle parsing as parseTpoSnapshot.
        val tpoSnapshots = it?.getParcelableArrayListExtra<Bundle>("tpo_snapshot")
            ?.mapNotNull {
                parseBundle(it)
            }
        when {
            tpoSnapshots != null -> {
                logger.d("TPO Snapshot : $tpoSnapshots")
                // The first event flagged as triggered is chosen. For example, with snapshots
                // [A(false), B(true), C(true)], onListen receives B and the full list [A, B, C].
                val triggered = tpoSnapshots.find {
                    it.isTriggeredContext
                }
                when {
                    triggered != null -> {
                        onListen(triggered, tpoSnapshots)
                    }

                    else -> {
                        // If no event is flagged as triggered, the callback is not invoked and
                        // only an error is logged.
                        logger.e("Empty triggered TPO!! do not trigger onListen")
                    }
                }
            }
            else -> {
                logger.e("Bundle empty!! do not trigger onListen")
            }
        }
    }.apply {
        // The filter matches provider-change broadcasts whose data is a content URI with this
        // authority. The null port accepts any port.
        ctx().registerReceiver(
            this,
            IntentFilter(Intent.ACTION_PROVIDER_CHANGED).apply {
                addDataScheme(ContentResolver.SCHEME_CONTENT)
                addDataAuthority("com.samsung.android.rubin.context.tpocontext", null)
            }
        )
    }.let {
        // The already-registered receiver is returned inside SUCCESS, and this path builds no
        // error result.
        ApiResult.SUCCESS(it, CommonCode)
    }
}
