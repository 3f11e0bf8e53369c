/*
 * Reads event rows from a content provider table and turns each row into a SmombieEvent through
 * reflection, then wraps the outcome in an ApiResult. Each read method builds its own query (all
 * rows, newest row, rows filtered by activity_type, a row by id, or a time-range path) and then
 * runs the same mapping loop: one fresh SmombieEvent per row, with every field that carries a
 * ContractKey filled from the matching column, optionally through a ContractMapper. Single-event
 * methods keep only the first mapped row, and list methods return every row. All queries and the
 * listener registration share one lazily built context provider, which the init block prepares by
 * loading the service locator first. registerListener subscribes a callback to provider-change
 * broadcasts for the same authority.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.smombie.event

import android.annotation.SuppressLint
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
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.module.inferenceengine.common.GeneralQuery
import com.samsung.android.rubin.sdk.module.inferenceengine.smombie.model.SmombieEvent
import com.samsung.android.rubin.sdk.util.get
import com.samsung.android.rubin.sdk.util.isAvailable

import contract.SmombieEventContract.SmombieEventTable

/**
 * Implementation of SmombieEventModule that is marked as needing Runestone version 3.4. Every
 * public call reaches the provider through the shared ctx, and no other state is kept between
 * calls.
 */
@RequireRunestone(version = "3.4")
class V34SmombieEventModule : SmombieEventModule {

    init {
        // Touches the service locator so it is loaded before the context is injected
        RunestoneSdkSL
    }

    /**
     * Built once, under a lock, on first access by the inject closure; it holds a function rather
     * than a Context, so each call to ctx() asks that function again. The init block runs before
     * the first access, so the service locator is loaded by then.
     */
    private val ctx: () -> Context by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        V34SmombieEventModuleSpecialInlinedInjectClosure
    )

    /**
     * Returns every row of the table mapped to SmombieEvent, in the provider's default order. A
     * null cursor, or one that fails isAvailable, gives SUCCESS with an empty list. A parse
     * failure on any row gives ERROR, and the rows already mapped are dropped.
     */
    @SuppressLint("Range")
    @Throws(NoSuchMethodException::class)
    override fun readAllSmombieEvents(): ApiResult<List<SmombieEvent>, CommonCode> {
        var smombieEventList = arrayListOf<SmombieEvent>()
        with(GeneralQuery) {
            // Null projection, selection and sort order ask for all columns of all rows.
            val queryCursor = getContentResolver(ctx).query(
                SmombieEventTable.CONTENT_URI,
                null,
                null, null, null
            )
            val runestoneLogger: RunestoneLogger = logger()
            // use closes the cursor on every exit, including the early returns below; they leave
            // the whole method because use is inline.
            queryCursor?.use { cursor ->
                if (cursor.isAvailable()) {
                    runestoneLogger.d("Cursor count: " + cursor.count)
                    // The class, its fields and its no-argument constructor are looked up once per
                    // query, not once per row. getConstructor runs outside the try, so a missing
                    // public no-argument constructor raises NoSuchMethodException out of the
                    // method, which @Throws declares.
                    val cls: Class<SmombieEvent> = SmombieEvent::class.java
                    // declaredFields holds only fields declared on SmombieEvent itself, so fields
                    // inherited from a superclass are never filled.
                    val fields = cls.declaredFields
                    val cons = cls.getConstructor(*arrayOfNulls(0))
                    // do/while maps the row the cursor already sits on before moveToNext is
                    // called. Moving first would skip that row.
                    do {
                        try {
                            // Each row gets its own instance, so values from one row never carry
                            // over into the next.
                            val instance: SmombieEvent = cons.newInstance(*arrayOfNulls(0))
                            // Fill every @ContractKey field from the cursor column named by its key
                            for (field in fields) {
                                // Needed so private fields can be written by reflection.
                                field.isAccessible = true
                                val key = field.getAnnotation(ContractKey::class.java)
                                val m = field.getAnnotation(ContractMapper::class.java)
                                // When a ContractMapper annotation is present, its class is built
                                // through its no-argument constructor for every field of every
                                // row. Without the annotation cm stays null and cursor.get gets no
                                // mapper.
                                val cm = m?.value?.java?.getConstructor()?.newInstance() as ContractMapperInterface?
                                if (key != null) {
                                    try {
                                        val value: Any? = cursor.get(
                                            key.key ?: continue, field.type, cm
                                        )
                                        // A null value from the cursor leaves the field at its
                                        // default rather than writing null into it.
                                        value?.let { field[instance] = it }
                                    } catch (e: IllegalArgumentException) {
                                        runestoneLogger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                        // If a mandatory field fails to parse, the whole call ends
                                        // with ERROR. If the field is optional, the error is only
                                        // logged, the field keeps its default, and the other
                                        // fields are still filled.
                                        if (key.isMandatory) return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                                    }
                                }
                            }
                            smombieEventList.add(instance)
                        } catch (e: Exception) {
                            runestoneLogger.e("Uncaught exception occurred while parse cursor : $e")
                            e.printStackTrace()
                            return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                        }
                    } while (cursor.moveToNext())
                }
            }
        }
        return ApiResult.SUCCESS(smombieEventList, CommonCode)
    }

    /**
     * Returns the newest row by timestamp, or SUCCESS(null) when the table gives no rows. Row
     * mapping and error handling match readAllSmombieEvents.
     */
    @SuppressLint("Range")
    @Throws(NoSuchMethodException::class)
    override fun readLastSmombieEvent(): ApiResult<SmombieEvent?, CommonCode> {
        var smombieEventList = arrayListOf<SmombieEvent>()
        // LIMIT 1 is appended to the order clause, so the provider is asked for only the newest
        // row; the list is still read in full below.
        val sortOrder = "timestamp" + " " +
                "DESC" + " LIMIT 1"

        with(GeneralQuery) {
            val queryCursor = getContentResolver(ctx).query(
                SmombieEventTable.CONTENT_URI,
                null,
                null, null, sortOrder
            )
            val runestoneLogger: RunestoneLogger = logger()
            queryCursor?.use { cursor ->
                if (cursor.isAvailable()) {
                    runestoneLogger.d("Cursor count: " + cursor.count)
                    val cls: Class<SmombieEvent> = SmombieEvent::class.java
                    val fields = cls.declaredFields
                    val cons = cls.getConstructor(*arrayOfNulls(0))
                    do {
                        try {
                            val instance: SmombieEvent = cons.newInstance(*arrayOfNulls(0))
                            // Fill every @ContractKey field from the cursor column named by its key
                            for (field in fields) {
                                field.isAccessible = true
                                val key = field.getAnnotation(ContractKey::class.java)
                                val m = field.getAnnotation(ContractMapper::class.java)
                                val cm = m?.value?.java?.getConstructor()?.newInstance() as ContractMapperInterface?
                                if (key != null) {
                                    try {
                                        val value: Any? = cursor.get(
                                            key.key ?: continue, field.type, cm
                                        )
                                        value?.let { field[instance] = it }
                                    } catch (e: IllegalArgumentException) {
                                        runestoneLogger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                        if (key.isMandatory) return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                                    }
                                }
                            }
                            smombieEventList.add(instance)
                        } catch (e: Exception) {
                            runestoneLogger.e("Uncaught exception occurred while parse cursor : $e")
                            e.printStackTrace()
                            return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                        }
                    } while (cursor.moveToNext())
                }
            }
        }
        // No rows, a null cursor or a cursor that fails isAvailable all give SUCCESS with null
        // rather than an error.
        return if (smombieEventList.isEmpty()) {
            ApiResult.SUCCESS(null, CommonCode)
        } else {
            ApiResult.SUCCESS(smombieEventList[0], CommonCode)
        }
    }

    /**
     * Returns the newest row whose activity_type is SMOMBIE, or SUCCESS(null) if none match.
     */
    @SuppressLint("Range")
    @Throws(NoSuchMethodException::class)
    override fun readLastSmombieEventForTpoContextEvent(): ApiResult<SmombieEvent?, CommonCode> {
        var smombieEventList = arrayListOf<SmombieEvent>()
        val projection = null
        val selection = "activity_type = ? "
        // The single placeholder in the selection is bound to this one argument, so the provider
        // receives activity_type = 'SMOMBIE'.
        val selectionArgs = arrayOf("SMOMBIE")
        // There is no LIMIT here, so every matching row is mapped before the first is taken. A
        // mandatory-field failure in any older row makes the whole call return ERROR.
        val sortOrder = "timestamp" + " " + "DESC"

        with(GeneralQuery) {
            val queryCursor = getContentResolver(ctx).query(
                SmombieEventTable.CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                sortOrder
            )
            val runestoneLogger: RunestoneLogger = logger()
            queryCursor?.use { cursor ->
                if (cursor.isAvailable()) {
                    runestoneLogger.d("Cursor count: " + cursor.count)
                    val cls: Class<SmombieEvent> = SmombieEvent::class.java
                    val fields = cls.declaredFields
                    val cons = cls.getConstructor(*arrayOfNulls(0))
                    do {
                        try {
                            val instance: SmombieEvent = cons.newInstance(*arrayOfNulls(0))
                            // Fill every @ContractKey field from the cursor column named by its key
                            for (field in fields) {
                                field.isAccessible = true
                                val key = field.getAnnotation(ContractKey::class.java)
                                val m = field.getAnnotation(ContractMapper::class.java)
                                val cm = m?.value?.java?.getConstructor()?.newInstance() as ContractMapperInterface?
                                if (key != null) {
                                    try {
                                        val value: Any? = cursor.get(
                                            key.key ?: continue, field.type, cm
                                        )
                                        value?.let { field[instance] = it }
                                    } catch (e: IllegalArgumentException) {
                                        runestoneLogger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                        if (key.isMandatory) return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                                    }
                                }
                            }
                            smombieEventList.add(instance)
                        } catch (e: Exception) {
                            runestoneLogger.e("Uncaught exception occurred while parse cursor : $e")
                            e.printStackTrace()
                            return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                        }
                    } while (cursor.moveToNext())
                }
            }
        }
        // Descending timestamp order makes element 0 the newest match. For example, rows at 100,
        // 300 and 200 arrive as 300, 200, 100, and the event at 300 is returned.
        return if (smombieEventList.isEmpty()) {
            ApiResult.SUCCESS(null, CommonCode)
        } else {
            ApiResult.SUCCESS(smombieEventList[0], CommonCode)
        }
    }

    /**
     * Returns the newest row whose activity_type is WALKING or FINISH_WALKING, whichever is later,
     * or SUCCESS(null) when neither exists.
     */
    @SuppressLint("Range")
    @Throws(NoSuchMethodException::class)
    override fun readLastWalkingEventForTpoContextEvent(): ApiResult<SmombieEvent?, CommonCode> {
        var smombieEventList = arrayListOf<SmombieEvent>()
        val projection = null
        val selection = "activity_type = ? OR activity_type = ?"
        // The arguments bind to the two placeholders in order: the first to WALKING and the second
        // to FINISH_WALKING.
        val selectionArgs = arrayOf("WALKING","FINISH_WALKING")
        val sortOrder = "timestamp" + " " + "DESC"

        with(GeneralQuery) {
            val queryCursor = getContentResolver(ctx).query(
                SmombieEventTable.CONTENT_URI,
                projection,
                selection,
                selectionArgs,
                sortOrder
            )
            val runestoneLogger: RunestoneLogger = logger()
            queryCursor?.use { cursor ->
                if (cursor.isAvailable()) {
                    runestoneLogger.d("Cursor count: " + cursor.count)
                    val cls: Class<SmombieEvent> = SmombieEvent::class.java
                    val fields = cls.declaredFields
                    val cons = cls.getConstructor(*arrayOfNulls(0))
                    do {
                        try {
                            val instance: SmombieEvent = cons.newInstance(*arrayOfNulls(0))
                            // Fill every @ContractKey field from the cursor column named by its key
                            for (field in fields) {
                                field.isAccessible = true
                                val key = field.getAnnotation(ContractKey::class.java)
                                val m = field.getAnnotation(ContractMapper::class.java)
                                val cm = m?.value?.java?.getConstructor()?.newInstance() as ContractMapperInterface?
                                if (key != null) {
                                    try {
                                        val value: Any? = cursor.get(
                                            key.key ?: continue, field.type, cm
                                        )
                                        value?.let { field[instance] = it }
                                    } catch (e: IllegalArgumentException) {
                                        runestoneLogger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                        if (key.isMandatory) return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                                    }
                                }
                            }
                            smombieEventList.add(instance)
                        } catch (e: Exception) {
                            runestoneLogger.e("Uncaught exception occurred while parse cursor : $e")
                            e.printStackTrace()
                            return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                        }
                    } while (cursor.moveToNext())
                }
            }
        }
        return if (smombieEventList.isEmpty()) {
            ApiResult.SUCCESS(null, CommonCode)
        } else {
            ApiResult.SUCCESS(smombieEventList[0], CommonCode)
        }
    }

    /**
     * Looks up one event by appending its id to the table URI. It returns the first mapped row, or
     * SUCCESS(null) when the provider gives none.
     */
    @SuppressLint("Range")
    @Throws(NoSuchMethodException::class)
    override fun readSmombieEvent(id: Long): ApiResult<SmombieEvent?, CommonCode> {
        var smombieEventList = arrayListOf<SmombieEvent>()
        // For example, id 42 gives CONTENT_URI followed by /42. A negative id still becomes a path
        // segment, such as /-1.
        val specificEventUri: android.net.Uri =
            android.net.Uri.withAppendedPath(SmombieEventTable.CONTENT_URI, id.toString())

        with(GeneralQuery) {
            val queryCursor = getContentResolver(ctx).query(
                specificEventUri,
                null,
                null, null, null
            )
            val runestoneLogger: RunestoneLogger = logger()
            queryCursor?.use { cursor ->
                if (cursor.isAvailable()) {
                    runestoneLogger.d("Cursor count: " + cursor.count)
                    val cls: Class<SmombieEvent> = SmombieEvent::class.java
                    val fields = cls.declaredFields
                    val cons = cls.getConstructor(*arrayOfNulls(0))
                    do {
                        try {
                            val instance: SmombieEvent = cons.newInstance(*arrayOfNulls(0))
                            // Fill every @ContractKey field from the cursor column named by its key
                            for (field in fields) {
                                field.isAccessible = true
                                val key = field.getAnnotation(ContractKey::class.java)
                                val m = field.getAnnotation(ContractMapper::class.java)
                                val cm = m?.value?.java?.getConstructor()?.newInstance() as ContractMapperInterface?
                                if (key != null) {
                                    try {
                                        val value: Any? = cursor.get(
                                            key.key ?: continue, field.type, cm
                                        )
                                        value?.let { field[instance] = it }
                                    } catch (e: IllegalArgumentException) {
                                        runestoneLogger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                        if (key.isMandatory) return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                                    }
                                }
                            }
                            smombieEventList.add(instance)
                        } catch (e: Exception) {
                            runestoneLogger.e("Uncaught exception occurred while parse cursor : $e")
                            e.printStackTrace()
                            return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                        }
                    } while (cursor.moveToNext())
                }
            }
        }
        return if (smombieEventList.isEmpty()) ApiResult.SUCCESS(null, CommonCode) else ApiResult.SUCCESS(smombieEventList[0], CommonCode)
    }

    /**
     * Returns every row the provider gives for the time-range path, with an empty list when there
     * are none. The format of timeRange is whatever the provider parses from that path segment.
     */
    @SuppressLint("Range")
    @Throws(NoSuchMethodException::class)
    override fun readSmombieEventListByTime(
        timeRange: String
    ): ApiResult<List<SmombieEvent>, CommonCode> {
        var smombieEventList = arrayListOf<SmombieEvent>()
        // withAppendedPath adds the string as an already-encoded path, so it is not escaped here
        // and a slash inside it makes extra segments.
        val specificEventUri: android.net.Uri =
            android.net.Uri.withAppendedPath(SmombieEventTable.CONTENT_URI, timeRange)

        with(GeneralQuery) {
            val queryCursor = getContentResolver(ctx).query(
                specificEventUri,
                null,
                null,
                null,
                null
            )
            val runestoneLogger: RunestoneLogger = logger()
            queryCursor?.use { cursor ->
                if (cursor.isAvailable()) {
                    runestoneLogger.d("Cursor count: " + cursor.count)
                    val cls: Class<SmombieEvent> = SmombieEvent::class.java
                    val fields = cls.declaredFields
                    val cons = cls.getConstructor(*arrayOfNulls(0))
                    do {
                        try {
                            val instance: SmombieEvent = cons.newInstance(*arrayOfNulls(0))
                            // Fill every @ContractKey field from the cursor column named by its key
                            for (field in fields) {
                                field.isAccessible = true
                                val key = field.getAnnotation(ContractKey::class.java)
                                val m = field.getAnnotation(ContractMapper::class.java)
                                val cm = m?.value?.java?.getConstructor()?.newInstance() as ContractMapperInterface?
                                if (key != null) {
                                    try {
                                        val value: Any? = cursor.get(
                                            key.key ?: continue, field.type, cm
                                        )
                                        value?.let { field[instance] = it }
                                    } catch (e: IllegalArgumentException) {
                                        runestoneLogger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                        if (key.isMandatory) return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                                    }
                                }
                            }
                            smombieEventList.add(instance)
                        } catch (e: Exception) {
                            runestoneLogger.e("Uncaught exception occurred while parse cursor : $e")
                            e.printStackTrace()
                            return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                        }
                    } while (cursor.moveToNext())
                }
            }
        }
        return ApiResult.SUCCESS(smombieEventList, CommonCode)
    }

    /**
     * Registers a receiver that runs onReceived when the provider reports a change under the event
     * path. Every call registers a new receiver, and the caller gets it back so it can unregister
     * it with the same context.
     */
    override fun registerListener(
        onReceived: () -> Unit
    ): ApiResult<BroadcastReceiver, CommonCode> {
        val runestoneBroadCastReceiver = RunestoneBroadcastReceiver(onReceived)

        // ACTION_PROVIDER_CHANGED intents carry a content URI, so the filter matches on scheme,
        // authority and path together.
        val filter = IntentFilter(Intent.ACTION_PROVIDER_CHANGED).apply {
            // A data scheme is needed because authority and path rules in an IntentFilter only
            // take effect when a scheme is set.
            addDataScheme("content")
            // A null port matches the authority on any port.
            addDataAuthority("com.samsung.android.rubin.context.smombie", null)
            // In a simple glob, . matches any character and * repeats it, so both /smombie_event
            // and /smombie_event/7 match.
            addDataPath("/smombie_event.*", PatternMatcher.PATTERN_SIMPLE_GLOB)
        }

        ctx().registerReceiver(
            runestoneBroadCastReceiver,
            filter
        )

        // SUCCESS is returned once registerReceiver returns without throwing; if it throws, the
        // exception leaves the method.
        return ApiResult.SUCCESS(runestoneBroadCastReceiver, CommonCode)
    }

    /**
     * The single table URI that the unfiltered reads query, exposed so callers can see which
     * content this module reads.
     */
    override val uris: List<Uri> = listOf(SmombieEventTable.CONTENT_URI)
}
