/*
 * Reads place-related events (current place, daily living area, country) from a content provider
 * and turns each cursor row into a model object by reflection, and registers broadcast receivers
 * that fire when those provider tables change. Every query method follows the same path: query the
 * provider through GeneralQuery.ctx, walk the cursor, build one entity per row from its
 * @ContractKey fields, and wrap the list in ApiResult. The "last event" methods run the same
 * parsing and then collapse the list to its first element or null. The listener methods use the
 * injected ctx instead, and return the receiver so the caller can unregister it. All AltPlaceEvent
 * operations are answered with RESULT_NOT_SUPPORTED_RUNESTONE_VERSION without touching the
 * provider.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.place.event

import android.content.BroadcastReceiver
import android.content.Context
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
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.module.inferenceengine.common.GeneralQuery
import com.samsung.android.rubin.sdk.module.inferenceengine.place.model.AltPlaceEvent
import com.samsung.android.rubin.sdk.module.inferenceengine.place.model.CountryEvent
import com.samsung.android.rubin.sdk.module.inferenceengine.place.model.CurrentPlaceEvent
import com.samsung.android.rubin.sdk.module.inferenceengine.place.model.DailyLivingAreaEvent
import com.samsung.android.rubin.sdk.util.get
import com.samsung.android.rubin.sdk.util.isAvailable
import contract.PlaceEventUris

/**
 * Marks this implementation as the 1.0 variant of PlaceEventModule; it is open, so other classes
 * can extend it and override individual methods while inheriting the rest.
 */
@RequireRunestone(version = "1.0")
internal open class V10PlaceEventModule : PlaceEventModule {

    /**
     * A lazily injected Context supplier from the service locator; it is invoked only by the
     * register*Listener methods, while the query methods get their resolver through
     * GeneralQuery.ctx instead.
     */
    private val ctx: () -> Context by RunestoneSdkSL.inject()

    /**
     * Exposes the three table URIs this module reads; AltPlaceEvent has no URI here, matching the
     * alt methods that report the feature as unsupported.
     */
    override val uris: List<Uri> = listOf(
        PlaceEventUris.CurrentPlaceEventUri.CONTENT_URI,
        PlaceEventUris.DailyLivingAreaEventUri.CONTENT_URI,
        PlaceEventUris.CountryEventUri.CONTENT_URI
    )

    /**
     * Returns an unsupported-version error immediately; no provider query is made, so the since
     * value is ignored.
     */
    @Throws(NoSuchMethodException::class)
    override fun getAltPlaceEvents(since: Long): ApiResult<List<AltPlaceEvent>, CommonCode> {
        return ApiResult.ERROR(CommonCode.RESULT_NOT_SUPPORTED_RUNESTONE_VERSION)
    }

    /**
     * Returns every country event whose time column is at or after since, in ascending _id order;
     * a null cursor or a cursor that fails isAvailable() yields SUCCESS with an empty list.
     */
    @Throws(NoSuchMethodException::class)
    override fun getCountryEvents(since: Long): ApiResult<List<CountryEvent>, CommonCode> {
        // The since value is bound as a string selection argument, e.g. since = 5000 gives "time
        // >= ?" with ["5000"], so the provider compares the time column against 5000.
        val cursor = GeneralQuery.ctx.getContentResolver().query(
            PlaceEventUris.CountryEventUri.CONTENT_URI,
            null,
            "time >= ?",
            arrayOf(since.toString()),
            "_id ASC"
        )
        // The logger is fetched once per call and used for the row count and for every parse error
        // below.
        val logger = GeneralQuery.logger.invoke()
        // The query@ label lets the error paths deep inside the loops leave this run block with an
        // ERROR value; it exits only the block, which here is also the method's return value.
        return run query@{
            val entities = mutableListOf<CountryEvent>()
            val entityCls = CountryEvent::class.java
            // Inside this run block, this is the entity's declared-field array, which the row loop
            // walks for every row.
            entityCls.declaredFields.run {
                // Looked up outside any try block, so a model class without a public no-arg
                // constructor throws NoSuchMethodException out of the method, as the @Throws
                // declaration states, before the cursor is touched.
                val constructor = entityCls.getConstructor()
                // use closes the cursor whether the loop finishes, returns early through
                // return@query or throws; when the query returned null, the block is skipped and
                // an empty list results.
                cursor?.use { cursor ->
                    if (cursor.isAvailable()) {
                        logger.d("Cursor count: ${cursor.count}")
                        // A do/while reads the row the cursor already sits on after isAvailable()
                        // before advancing, so that row is never skipped; the loop ends when
                        // moveToNext() reports no further row.
                        do {
                            try {
                                // Fill each @ContractKey field of a fresh entity from the current row
                                val entity = constructor.newInstance()
                                // Every declared field is visited, but only fields carrying
                                // @ContractKey are filled; the rest keep whatever the no-arg
                                // constructor left in them.
                                this.forEach { field ->
                                    field.isAccessible = true
                                    // ContractKey supplies the column name and whether the column
                                    // is mandatory; ContractMapper optionally names a converter
                                    // class for the raw cursor value.
                                    val contractKey = field.getAnnotation(ContractKey::class.java)
                                    val annotation = field.getAnnotation(ContractMapper::class.java)
                                    // A new mapper instance is created through its no-arg
                                    // constructor for every field of every row; if that
                                    // constructor is missing or the cast to
                                    // ContractMapperInterface fails, the outer catch turns it into
                                    // resultNotDefinedError for the whole query.
                                    val clsMapper = annotation?.value?.java?.getConstructor()?.newInstance() as ContractMapperInterface?
                                    contractKey?.let { key ->
                                        try {
                                            // A null column name skips the field; a null value
                                            // from cursor.get also skips it, so the field keeps
                                            // its constructor default rather than being set to
                                            // null.
                                            key.key?.run {
                                                cursor.get(this, field.type, clsMapper)?.run {
                                                    // Field.set throws IllegalArgumentException when the
                                                    // value's type does not fit the field, so a type
                                                    // mismatch lands in the catch below together with
                                                    // the parsing errors from cursor.get.
                                                    field.set(entity, this)
                                                }
                                            }
                                        } catch (e: IllegalArgumentException) {
                                            logger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                            // Only mandatory keys abort: if an optional field
                                            // fails, it stays at its default and the row is still
                                            // added; if a mandatory field fails on row 3 of 5, the
                                            // two entities already built are dropped and the whole
                                            // call returns ERROR.
                                            if (key.isMandatory) {
                                                return@query ApiResult.ERROR(CommonCode.resultNotDefinedError)
                                            }
                                        }
                                    }
                                }
                                // Reached only after every field of the row has been processed
                                // without a mandatory failure.
                                entities.add(entity)
                            } catch (e: Exception) {
                                // Any other failure while building a row, such as instantiation or
                                // mapper errors, also discards all rows parsed so far rather than
                                // returning a partial list.
                                logger.e("Uncaught exception occurred while parse cursor : $e")
                                e.printStackTrace()
                                return@query ApiResult.ERROR(CommonCode.resultNotDefinedError)
                            }
                        } while (cursor.moveToNext())
                    }
                }
            }
            // Reached when the cursor was null, not available, or fully read; in the first two
            // cases the list is empty, so an empty SUCCESS does not tell those cases apart from a
            // table with no matching rows.
            ApiResult.SUCCESS(entities, CommonCode)
        }
    }

    /**
     * Same time filter, ordering and row-to-entity mapping as getCountryEvents(since), applied to
     * the daily living area table.
     */
    @Throws(NoSuchMethodException::class)
    override fun getDailyLivingAreaEvents(since: Long): ApiResult<List<DailyLivingAreaEvent>, CommonCode> {
        // Bound the same way: since = 5000 keeps rows whose time is at least 5000, returned in
        // ascending _id order.
        val cursor = GeneralQuery.ctx.getContentResolver().query(
            PlaceEventUris.DailyLivingAreaEventUri.CONTENT_URI,
            null,
            "time >= ?",
            arrayOf(since.toString()),
            "_id ASC"
        )
        val logger = GeneralQuery.logger.invoke()
        return run query@{
            val entities = mutableListOf<DailyLivingAreaEvent>()
            val entityCls = DailyLivingAreaEvent::class.java
            entityCls.declaredFields.run {
                val constructor = entityCls.getConstructor()
                // A null cursor skips parsing and leads to SUCCESS with an empty list.
                cursor?.use { cursor ->
                    if (cursor.isAvailable()) {
                        logger.d("Cursor count: ${cursor.count}")
                        do {
                            try {
                                // Fill each @ContractKey field of a fresh entity from the current row
                                val entity = constructor.newInstance()
                                this.forEach { field ->
                                    field.isAccessible = true
                                    val contractKey = field.getAnnotation(ContractKey::class.java)
                                    val annotation = field.getAnnotation(ContractMapper::class.java)
                                    val clsMapper = annotation?.value?.java?.getConstructor()?.newInstance() as ContractMapperInterface?
                                    contractKey?.let { key ->
                                        try {
                                            key.key?.run {
                                                cursor.get(this, field.type, clsMapper)?.run {
                                                    field.set(entity, this)
                                                }
                                            }
                                        } catch (e: IllegalArgumentException) {
                                            logger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                            // As with country events, an optional field failure
                                            // leaves that field at its default and keeps the row,
                                            // while a mandatory failure replaces the whole result
                                            // with ERROR.
                                            if (key.isMandatory) {
                                                return@query ApiResult.ERROR(CommonCode.resultNotDefinedError)
                                            }
                                        }
                                    }
                                }
                                // Only fully processed rows reach the list, so a successful result
                                // holds exactly one entity per cursor row read.
                                entities.add(entity)
                            } catch (e: Exception) {
                                logger.e("Uncaught exception occurred while parse cursor : $e")
                                e.printStackTrace()
                                return@query ApiResult.ERROR(CommonCode.resultNotDefinedError)
                            }
                        } while (cursor.moveToNext())
                    }
                }
            }
            // An empty list here can mean no matching rows, a null cursor or an unavailable
            // cursor.
            ApiResult.SUCCESS(entities, CommonCode)
        }
    }

    /**
     * Unsupported in this version; answers with the version error without querying.
     */
    @Throws(NoSuchMethodException::class)
    override fun getLastAltPlaceEvent(): ApiResult<AltPlaceEvent?, CommonCode> {
        return ApiResult.ERROR(CommonCode.RESULT_NOT_SUPPORTED_RUNESTONE_VERSION)
    }

    /**
     * Parses the rows returned by the country event "LAST" URI into a list, then reduces that list
     * to its first entity or null.
     */
    @Throws(NoSuchMethodException::class)
    override fun getLastCountryEvent(): ApiResult<CountryEvent?, CommonCode> {
        // Unlike the other two "last" methods, no sort order or limit is passed here; which rows
        // come back is decided by the provider for the URI with "LAST" appended as an extra path
        // segment.
        val cursor = GeneralQuery.ctx.getContentResolver().query(
            Uri.withAppendedPath(
                PlaceEventUris.CountryEventUri.CONTENT_URI,
                "LAST"
            ),
            null,
            null,
            null,
            null
        )
        val logger = GeneralQuery.logger.invoke()
        // The full list is built first so the same row-parsing rules, including mandatory-field
        // aborts, apply before the result is narrowed to one entity.
        val result: ApiResult<List<CountryEvent>, CommonCode> = run query@{
            val entities = mutableListOf<CountryEvent>()
            val entityCls = CountryEvent::class.java
            entityCls.declaredFields.run {
                val constructor = entityCls.getConstructor()
                cursor?.use { cursor ->
                    if (cursor.isAvailable()) {
                        logger.d("Cursor count: ${cursor.count}")
                        do {
                            try {
                                // Fill each @ContractKey field of a fresh entity from the current row
                                val entity = constructor.newInstance()
                                this.forEach { field ->
                                    field.isAccessible = true
                                    val contractKey = field.getAnnotation(ContractKey::class.java)
                                    val annotation = field.getAnnotation(ContractMapper::class.java)
                                    val clsMapper = annotation?.value?.java?.getConstructor()?.newInstance() as ContractMapperInterface?
                                    contractKey?.let { key ->
                                        try {
                                            key.key?.run {
                                                cursor.get(this, field.type, clsMapper)?.run {
                                                    field.set(entity, this)
                                                }
                                            }
                                        } catch (e: IllegalArgumentException) {
                                            logger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                            if (key.isMandatory) {
                                                // This return@query leaves only the run block, so
                                                // the ERROR is assigned to result and still passes
                                                // through the narrowing step below.
                                                return@query ApiResult.ERROR(CommonCode.resultNotDefinedError)
                                            }
                                        }
                                    }
                                }
                                entities.add(entity)
                            } catch (e: Exception) {
                                logger.e("Uncaught exception occurred while parse cursor : $e")
                                e.printStackTrace()
                                return@query ApiResult.ERROR(CommonCode.resultNotDefinedError)
                            }
                        } while (cursor.moveToNext())
                    }
                }
            }
            ApiResult.SUCCESS(entities, CommonCode)
        }
        // Narrowing rules: an empty list (no rows, null cursor or unavailable cursor) becomes
        // SUCCESS(null); a list of 3 becomes SUCCESS of its element at index 0, and the other two
        // are ignored.
        return result.run {
            when (this) {
                is ApiResult.SUCCESS -> {
                    // toSuccess() is called only inside the SUCCESS branch, where the smart-cast
                    // type guarantees the data is present.
                    if (this.toSuccess().data.isEmpty()) {
                        ApiResult.SUCCESS(null, CommonCode)
                    } else {
                        ApiResult.SUCCESS(this.toSuccess().data[0], CommonCode)
                    }
                }
                else -> {
                    // The error is rebuilt with the same code because the list-typed ERROR cannot
                    // be returned as an ApiResult of a single entity.
                    ApiResult.ERROR(this.code)
                }
            }
        }
    }

    /**
     * Returns the daily living area event with the highest _id, or SUCCESS(null) when there is
     * none.
     */
    @Throws(NoSuchMethodException::class)
    override fun getLastDailyLivingAreaEvent(): ApiResult<DailyLivingAreaEvent?, CommonCode> {
        // The sort order string carries "LIMIT 1" after "_id DESC", so a provider that passes
        // sortOrder into its SQL gets only the newest row; the same reduction below still takes
        // the first element if more rows arrive.
        val cursor = GeneralQuery.ctx.getContentResolver().query(
            PlaceEventUris.DailyLivingAreaEventUri.CONTENT_URI,
            null,
            null,
            null,
            "_id DESC LIMIT 1"
        )
        val logger = GeneralQuery.logger.invoke()
        // The shared row mapper runs on at most the rows returned, with the same mandatory-field
        // and exception handling as the list methods.
        val result: ApiResult<List<DailyLivingAreaEvent>, CommonCode> = run query@{
            val entities = mutableListOf<DailyLivingAreaEvent>()
            val entityCls = DailyLivingAreaEvent::class.java
            entityCls.declaredFields.run {
                val constructor = entityCls.getConstructor()
                cursor?.use { cursor ->
                    if (cursor.isAvailable()) {
                        logger.d("Cursor count: ${cursor.count}")
                        do {
                            try {
                                // Fill each @ContractKey field of a fresh entity from the current row
                                val entity = constructor.newInstance()
                                this.forEach { field ->
                                    field.isAccessible = true
                                    val contractKey = field.getAnnotation(ContractKey::class.java)
                                    val annotation = field.getAnnotation(ContractMapper::class.java)
                                    val clsMapper = annotation?.value?.java?.getConstructor()?.newInstance() as ContractMapperInterface?
                                    contractKey?.let { key ->
                                        try {
                                            key.key?.run {
                                                cursor.get(this, field.type, clsMapper)?.run {
                                                    field.set(entity, this)
                                                }
                                            }
                                        } catch (e: IllegalArgumentException) {
                                            logger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                            if (key.isMandatory) {
                                                return@query ApiResult.ERROR(CommonCode.resultNotDefinedError)
                                            }
                                        }
                                    }
                                }
                                entities.add(entity)
                            } catch (e: Exception) {
                                logger.e("Uncaught exception occurred while parse cursor : $e")
                                e.printStackTrace()
                                return@query ApiResult.ERROR(CommonCode.resultNotDefinedError)
                            }
                        } while (cursor.moveToNext())
                    }
                }
            }
            ApiResult.SUCCESS(entities, CommonCode)
        }
        // Empty becomes SUCCESS(null), otherwise the first element is returned, and errors keep
        // their code under the single-entity result type.
        return result.run {
            when (this) {
                is ApiResult.SUCCESS -> {
                    if (this.toSuccess().data.isEmpty()) {
                        ApiResult.SUCCESS(null, CommonCode)
                    } else {
                        ApiResult.SUCCESS(this.toSuccess().data[0], CommonCode)
                    }
                }
                else -> {
                    ApiResult.ERROR(this.code)
                }
            }
        }
    }

    /**
     * Returns the current place event with the highest _id, or SUCCESS(null) when the table yields
     * no row.
     */
    @Throws(NoSuchMethodException::class)
    override fun getLastPlaceEvent(): ApiResult<CurrentPlaceEvent?, CommonCode> {
        // Like getLastDailyLivingAreaEvent, the newest row is selected through "_id DESC LIMIT 1"
        // in the sort order.
        val cursor = GeneralQuery.ctx.getContentResolver().query(
            PlaceEventUris.CurrentPlaceEventUri.CONTENT_URI,
            null,
            null,
            null,
            "_id DESC LIMIT 1"
        )
        val logger = GeneralQuery.logger.invoke()
        // Collected as a list first so that a parse failure produces ERROR rather than a
        // half-filled entity.
        val result: ApiResult<List<CurrentPlaceEvent>, CommonCode> = run query@{
            val entities = mutableListOf<CurrentPlaceEvent>()
            val entityCls = CurrentPlaceEvent::class.java
            entityCls.declaredFields.run {
                val constructor = entityCls.getConstructor()
                cursor?.use { cursor ->
                    if (cursor.isAvailable()) {
                        logger.d("Cursor count: ${cursor.count}")
                        do {
                            try {
                                // Fill each @ContractKey field of a fresh entity from the current row
                                val entity = constructor.newInstance()
                                this.forEach { field ->
                                    field.isAccessible = true
                                    val contractKey = field.getAnnotation(ContractKey::class.java)
                                    val annotation = field.getAnnotation(ContractMapper::class.java)
                                    val clsMapper = annotation?.value?.java?.getConstructor()?.newInstance() as ContractMapperInterface?
                                    contractKey?.let { key ->
                                        try {
                                            key.key?.run {
                                                cursor.get(this, field.type, clsMapper)?.run {
                                                    field.set(entity, this)
                                                }
                                            }
                                        } catch (e: IllegalArgumentException) {
                                            logger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                            if (key.isMandatory) {
                                                return@query ApiResult.ERROR(CommonCode.resultNotDefinedError)
                                            }
                                        }
                                    }
                                }
                                entities.add(entity)
                            } catch (e: Exception) {
                                logger.e("Uncaught exception occurred while parse cursor : $e")
                                e.printStackTrace()
                                return@query ApiResult.ERROR(CommonCode.resultNotDefinedError)
                            }
                        } while (cursor.moveToNext())
                    }
                }
            }
            ApiResult.SUCCESS(entities, CommonCode)
        }
        // For example, if one row parses, its entity is returned; if no rows come back, the call
        // still succeeds with null, so callers must treat null as "no event" and not as an error.
        return result.run {
            when (this) {
                is ApiResult.SUCCESS -> {
                    if (this.toSuccess().data.isEmpty()) {
                        ApiResult.SUCCESS(null, CommonCode)
                    } else {
                        ApiResult.SUCCESS(this.toSuccess().data[0], CommonCode)
                    }
                }
                else -> {
                    ApiResult.ERROR(this.code)
                }
            }
        }
    }

    /**
     * Returns current place events with time at or after since, in ascending _id order, using the
     * same reflection mapping as the other list queries.
     */
    @Throws(NoSuchMethodException::class)
    override fun getPlaceEvents(since: Long): ApiResult<List<CurrentPlaceEvent>, CommonCode> {
        // since = 5000 is bound as ["5000"] for the "time >= ?" selection; the ascending _id order
        // keeps events in insertion order in the returned list.
        val cursor = GeneralQuery.ctx.getContentResolver().query(
            PlaceEventUris.CurrentPlaceEventUri.CONTENT_URI,
            null,
            "time >= ?",
            arrayOf(since.toString()),
            "_id ASC"
        )
        val logger = GeneralQuery.logger.invoke()
        // Early returns through query@ become the method's return value, so a mandatory-field
        // failure anywhere turns the whole result into ERROR.
        return run query@{
            val entities = mutableListOf<CurrentPlaceEvent>()
            val entityCls = CurrentPlaceEvent::class.java
            entityCls.declaredFields.run {
                val constructor = entityCls.getConstructor()
                cursor?.use { cursor ->
                    if (cursor.isAvailable()) {
                        logger.d("Cursor count: ${cursor.count}")
                        do {
                            try {
                                // Fill each @ContractKey field of a fresh entity from the current row
                                val entity = constructor.newInstance()
                                // Fields without @ContractKey are never written, so they keep
                                // their constructor values in every returned entity.
                                this.forEach { field ->
                                    field.isAccessible = true
                                    val contractKey = field.getAnnotation(ContractKey::class.java)
                                    val annotation = field.getAnnotation(ContractMapper::class.java)
                                    val clsMapper = annotation?.value?.java?.getConstructor()?.newInstance() as ContractMapperInterface?
                                    contractKey?.let { key ->
                                        try {
                                            key.key?.run {
                                                cursor.get(this, field.type, clsMapper)?.run {
                                                    field.set(entity, this)
                                                }
                                            }
                                        } catch (e: IllegalArgumentException) {
                                            logger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                            if (key.isMandatory) {
                                                return@query ApiResult.ERROR(CommonCode.resultNotDefinedError)
                                            }
                                        }
                                    }
                                }
                                entities.add(entity)
                            } catch (e: Exception) {
                                logger.e("Uncaught exception occurred while parse cursor : $e")
                                e.printStackTrace()
                                return@query ApiResult.ERROR(CommonCode.resultNotDefinedError)
                            }
                        } while (cursor.moveToNext())
                    }
                }
            }
            // The list has one entity per row read, or is empty when there were no rows or no
            // usable cursor.
            ApiResult.SUCCESS(entities, CommonCode)
        }
    }

    /**
     * Unsupported in this version: no receiver is created or registered, and onReceived is never
     * called.
     */
    override fun registerAltPlaceEventsListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode> {
        return ApiResult.ERROR(CommonCode.RESULT_NOT_SUPPORTED_RUNESTONE_VERSION)
    }

    /**
     * Registers a receiver that calls onReceived whenever the provider announces a change to a
     * country event path; each call creates and registers a new receiver, so calling twice
     * delivers every change twice.
     */
    override fun registerCountryEventsListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode> {
        // RunestoneBroadcastReceiver wraps onReceived, so the callback carries no intent data,
        // only the fact that a matching change occurred.
        val broadcastReceiver = RunestoneBroadcastReceiver(onReceived)
        // PROVIDER_CHANGED with a content scheme, authority and path filter limits delivery to
        // change broadcasts whose data URI points into this provider.
        val intentFilter = IntentFilter("android.intent.action.PROVIDER_CHANGED").apply {
            addDataScheme("content")
            // A null port means the filter matches the authority host regardless of port.
            addDataAuthority("com.samsung.android.rubin.context.placeevent", null)
            // In PATTERN_SIMPLE_GLOB, ".*" matches any run of characters, so both "/country_event"
            // and deeper paths such as "/country_event/7" match.
            addDataPath("/country_event.*", PatternMatcher.PATTERN_SIMPLE_GLOB)
        }
        // Registration uses the injected ctx; the receiver stays registered until the caller
        // unregisters it with the same context.
        ctx.invoke().registerReceiver(broadcastReceiver, intentFilter)
        // The receiver is returned so the caller owns it and can unregister it later; this method
        // never returns an error.
        return ApiResult.SUCCESS(broadcastReceiver, CommonCode)
    }

    /**
     * Same registration pattern as registerCountryEventsListener, applied to daily living area
     * change broadcasts.
     */
    override fun registerDailyLivingAreaEventsListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode> {
        val broadcastReceiver = RunestoneBroadcastReceiver(onReceived)
        val intentFilter = IntentFilter("android.intent.action.PROVIDER_CHANGED").apply {
            addDataScheme("content")
            addDataAuthority("com.samsung.android.rubin.context.placeevent", null)
            // Matches "/daily_living_area_event" and any path that extends it, such as one with a
            // row id appended.
            addDataPath("/daily_living_area_event.*", PatternMatcher.PATTERN_SIMPLE_GLOB)
        }
        // Each call registers a separate receiver on the injected context; the caller must
        // unregister the one it gets back.
        ctx.invoke().registerReceiver(broadcastReceiver, intentFilter)
        return ApiResult.SUCCESS(broadcastReceiver, CommonCode)
    }

    /**
     * Same registration pattern as the other listeners, for current place event change broadcasts.
     */
    override fun registerPlaceEventsListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode> {
        val broadcastReceiver = RunestoneBroadcastReceiver(onReceived)
        val intentFilter = IntentFilter("android.intent.action.PROVIDER_CHANGED").apply {
            addDataScheme("content")
            addDataAuthority("com.samsung.android.rubin.context.placeevent", null)
            // Matches "/current_place_event" and any longer path starting with it.
            addDataPath("/current_place_event.*", PatternMatcher.PATTERN_SIMPLE_GLOB)
        }
        ctx.invoke().registerReceiver(broadcastReceiver, intentFilter)
        // Always returns SUCCESS holding the newly registered receiver.
        return ApiResult.SUCCESS(broadcastReceiver, CommonCode)
    }

    /**
     * Unsupported in this version, like the since overload; no query is made.
     */
    @Throws(NoSuchMethodException::class)
    override fun getAltPlaceEvents(): ApiResult<List<AltPlaceEvent>, CommonCode> {
        return ApiResult.ERROR(CommonCode.RESULT_NOT_SUPPORTED_RUNESTONE_VERSION)
    }

    /**
     * Returns every country event without a time filter; the row mapping and error handling match
     * getCountryEvents(since).
     */
    @Throws(NoSuchMethodException::class)
    override fun getCountryEvents(): ApiResult<List<CountryEvent>, CommonCode> {
        // With null selection and null sort order, the provider's default order decides the order
        // of the returned list, unlike the since overload, which sorts by ascending _id.
        val cursor = GeneralQuery.ctx.getContentResolver().query(
            PlaceEventUris.CountryEventUri.CONTENT_URI,
            null,
            null,
            null,
            null
        )
        val logger = GeneralQuery.logger.invoke()
        return run query@{
            val entities = mutableListOf<CountryEvent>()
            val entityCls = CountryEvent::class.java
            entityCls.declaredFields.run {
                val constructor = entityCls.getConstructor()
                // A null cursor skips parsing, so the method returns SUCCESS with an empty list.
                cursor?.use { cursor ->
                    if (cursor.isAvailable()) {
                        logger.d("Cursor count: ${cursor.count}")
                        do {
                            try {
                                // Fill each @ContractKey field of a fresh entity from the current row
                                val entity = constructor.newInstance()
                                this.forEach { field ->
                                    field.isAccessible = true
                                    val contractKey = field.getAnnotation(ContractKey::class.java)
                                    val annotation = field.getAnnotation(ContractMapper::class.java)
                                    val clsMapper = annotation?.value?.java?.getConstructor()?.newInstance() as ContractMapperInterface?
                                    contractKey?.let { key ->
                                        try {
                                            key.key?.run {
                                                cursor.get(this, field.type, clsMapper)?.run {
                                                    field.set(entity, this)
                                                }
                                            }
                                        } catch (e: IllegalArgumentException) {
                                            logger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                            if (key.isMandatory) {
                                                return@query ApiResult.ERROR(CommonCode.resultNotDefinedError)
                                            }
                                        }
                                    }
                                }
                                entities.add(entity)
                            } catch (e: Exception) {
                                logger.e("Uncaught exception occurred while parse cursor : $e")
                                e.printStackTrace()
                                return@query ApiResult.ERROR(CommonCode.resultNotDefinedError)
                            }
                        } while (cursor.moveToNext())
                    }
                }
            }
            // As in the other list queries, an empty list may mean an empty table or an unusable
            // cursor.
            ApiResult.SUCCESS(entities, CommonCode)
        }
    }

    /**
     * Returns every daily living area event without a time filter, in the provider's default
     * order.
     */
    @Throws(NoSuchMethodException::class)
    override fun getDailyLivingAreaEvents(): ApiResult<List<DailyLivingAreaEvent>, CommonCode> {
        // No selection arguments are bound here, so all rows the provider returns for this URI are
        // parsed.
        val cursor = GeneralQuery.ctx.getContentResolver().query(
            PlaceEventUris.DailyLivingAreaEventUri.CONTENT_URI,
            null,
            null,
            null,
            null
        )
        val logger = GeneralQuery.logger.invoke()
        return run query@{
            val entities = mutableListOf<DailyLivingAreaEvent>()
            val entityCls = DailyLivingAreaEvent::class.java
            entityCls.declaredFields.run {
                val constructor = entityCls.getConstructor()
                cursor?.use { cursor ->
                    if (cursor.isAvailable()) {
                        logger.d("Cursor count: ${cursor.count}")
                        do {
                            try {
                                // Fill each @ContractKey field of a fresh entity from the current row
                                val entity = constructor.newInstance()
                                this.forEach { field ->
                                    field.isAccessible = true
                                    val contractKey = field.getAnnotation(ContractKey::class.java)
                                    val annotation = field.getAnnotation(ContractMapper::class.java)
                                    val clsMapper = annotation?.value?.java?.getConstructor()?.newInstance() as ContractMapperInterface?
                                    contractKey?.let { key ->
                                        try {
                                            key.key?.run {
                                                cursor.get(this, field.type, clsMapper)?.run {
                                                    field.set(entity, this)
                                                }
                                            }
                                        } catch (e: IllegalArgumentException) {
                                            logger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                            if (key.isMandatory) {
                                                return@query ApiResult.ERROR(CommonCode.resultNotDefinedError)
                                            }
                                        }
                                    }
                                }
                                entities.add(entity)
                            } catch (e: Exception) {
                                logger.e("Uncaught exception occurred while parse cursor : $e")
                                e.printStackTrace()
                                return@query ApiResult.ERROR(CommonCode.resultNotDefinedError)
                            }
                        } while (cursor.moveToNext())
                    }
                }
            }
            // Either every row parsed successfully or, through return@query, the whole call has
            // already produced an ERROR; partial lists are never returned.
            ApiResult.SUCCESS(entities, CommonCode)
        }
    }

    /**
     * Returns every current place event without a time filter, parsed by the same reflection
     * mapping.
     */
    @Throws(NoSuchMethodException::class)
    override fun getPlaceEvents(): ApiResult<List<CurrentPlaceEvent>, CommonCode> {
        // Null sort order leaves ordering to the provider, so callers that need chronological
        // order should use the since overload, which sorts by ascending _id.
        val cursor = GeneralQuery.ctx.getContentResolver().query(
            PlaceEventUris.CurrentPlaceEventUri.CONTENT_URI,
            null,
            null,
            null,
            null
        )
        val logger = GeneralQuery.logger.invoke()
        return run query@{
            val entities = mutableListOf<CurrentPlaceEvent>()
            val entityCls = CurrentPlaceEvent::class.java
            entityCls.declaredFields.run {
                val constructor = entityCls.getConstructor()
                cursor?.use { cursor ->
                    if (cursor.isAvailable()) {
                        logger.d("Cursor count: ${cursor.count}")
                        do {
                            try {
                                // Fill each @ContractKey field of a fresh entity from the current row
                                val entity = constructor.newInstance()
                                this.forEach { field ->
                                    field.isAccessible = true
                                    val contractKey = field.getAnnotation(ContractKey::class.java)
                                    val annotation = field.getAnnotation(ContractMapper::class.java)
                                    val clsMapper = annotation?.value?.java?.getConstructor()?.newInstance() as ContractMapperInterface?
                                    contractKey?.let { key ->
                                        try {
                                            key.key?.run {
                                                cursor.get(this, field.type, clsMapper)?.run {
                                                    field.set(entity, this)
                                                }
                                            }
                                        } catch (e: IllegalArgumentException) {
                                            logger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                            if (key.isMandatory) {
                                                return@query ApiResult.ERROR(CommonCode.resultNotDefinedError)
                                            }
                                        }
                                    }
                                }
                                entities.add(entity)
                            } catch (e: Exception) {
                                logger.e("Uncaught exception occurred while parse cursor : $e")
                                e.printStackTrace()
                                return@query ApiResult.ERROR(CommonCode.resultNotDefinedError)
                            }
                        } while (cursor.moveToNext())
                    }
                }
            }
            // Successful result with one entity per row read; empty when no rows were returned or
            // the cursor was null or unavailable.
            ApiResult.SUCCESS(entities, CommonCode)
        }
    }
}
