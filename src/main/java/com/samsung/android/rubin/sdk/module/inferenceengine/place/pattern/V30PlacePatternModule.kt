/*
 * Adds country mapping support to the place pattern module it extends: it appends the country
 * mapping content URI to the inherited list, reads rows from that provider and registers a
 * receiver for its change broadcasts. Each of the three queries walks its cursor one row at a
 * time, makes a CountryMappingInfo with the public no-argument constructor and fills every field
 * annotated with ContractKey from the column that key names, converting through the class given by
 * ContractMapper when there is one. A failed mandatory field, or any other exception while
 * building a row, ends the call with ERROR. A failed optional field is only logged. The two
 * single-row lookups sort by _id descending and return the first row built, or null data when
 * nothing matched.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.place.pattern

import android.content.BroadcastReceiver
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
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.module.inferenceengine.common.GeneralQuery
import com.samsung.android.rubin.sdk.module.inferenceengine.place.model.CountryMappingInfo
import com.samsung.android.rubin.sdk.module.inferenceengine.place.model.PlaceCategory
import com.samsung.android.rubin.sdk.util.get
import com.samsung.android.rubin.sdk.util.isAvailable
import rubin.persona.contract.PlacePattern

/**
 * SDK Module for Place Pattern feature
 */
@RequireRunestone(version = "3.0")
internal class V30PlacePatternModule : V22PlacePatternModule() {

    /**
     * The parent's URIs keep their order and the country mapping URI comes last.
     */
    override val uris: List<Uri> = super.uris + listOf(PlacePattern.CountryMapping.COUNTRY_MAPPING_URI)

    /**
     * Retrieves all country mapping information records from the PlacePattern data source.
     *
     * @return An [ApiResult] wrapping the operation result:
     * - If successful, a list of [CountryMappingInfo] objects representing the country mapping records.
     * - If an error occurs, an `ERROR` status with an [CommonCode.resultNotDefinedError] error code.
     */
    override fun getAllCountryMappingInfo(): ApiResult<List<CountryMappingInfo>, CommonCode> {
        // Null projection, selection, arguments and sort order ask for every column of every row,
        // in whatever order the provider uses by default.
        val cursor = GeneralQuery.ctx.getContentResolver().query(
            PlacePattern.CountryMapping.COUNTRY_MAPPING_URI,
            null,
            null,
            null,
            null
        )

        val logger = GeneralQuery.logger()
        // result is CommonCode itself: it is passed as the code of each SUCCESS and is used to
        // reach resultNotDefinedError for each ERROR.
        val result = CommonCode
        val countryMappingList: MutableList<CountryMappingInfo> = ArrayList()

        // declaredFields covers only fields declared on CountryMappingInfo, not inherited ones.
        // getConstructor throws here, outside any catch, if there is no public no-argument
        // constructor.
        val fields = CountryMappingInfo::class.java.declaredFields
        val constructor = CountryMappingInfo::class.java.getConstructor()

        // use closes the cursor on every exit, including the early returns inside the loop. A null
        // cursor skips the block and gives a successful empty list.
        cursor?.use {
            if (it.isAvailable()) {
                logger.d("Cursor count: " + it.count)
                // The do-while reads the current row before the first moveToNext, so rows are read
                // only when isAvailable returned true.
                do {
                    try {
                        val item = constructor.newInstance()

                        for (field in fields) {
                            // Needed so that field.set can write private fields.
                            field.isAccessible = true
                            val contractKey = field.getAnnotation(ContractKey::class.java)
                            val mapperAnnotation = field.getAnnotation(ContractMapper::class.java)
                            // A new mapper instance is made for every annotated field on every
                            // row. mapper stays null when the field has no ContractMapper
                            // annotation.
                            var mapper: ContractMapperInterface<*, *>? = null
                            val mapperImpl = mapperAnnotation?.value?.java
                            val mapperConstructor = mapperImpl?.getConstructor()
                            if (mapperImpl != null && mapperConstructor != null) {
                                // If the mapper class has no public no-argument constructor, the
                                // exception reaches the outer catch, and the whole call returns
                                // ERROR even for an optional field.
                                mapper = mapperConstructor.newInstance() as ContractMapperInterface
                            }

                            // Fields without ContractKey keep the values the constructor gave
                            // them.
                            if (contractKey != null) {
                                try {
                                    if (contractKey.key != null) {
                                        // The cursor's get extension reads the column named by the
                                        // key, asking for the field's declared type and passing
                                        // the mapper, which may be null.
                                        val value = it.get(contractKey.key, field.type, mapper)

                                        if (value != null) {
                                            // A null value is not written, so the constructor
                                            // default stays in place.
                                            field.set(item, value)
                                        }
                                    }
                                } catch (e: IllegalArgumentException) {
                                    // Only IllegalArgumentException, from reading the value or
                                    // setting the field, is handled per field. An optional field
                                    // then keeps its default and parsing goes on. A mandatory one
                                    // drops every row built so far and returns ERROR.
                                    logger.e("Cursor parsing error -> " + e.message + " for " + field.name)
                                    if (contractKey.isMandatory) {
                                        return ApiResult.ERROR(result.resultNotDefinedError)
                                    }
                                }
                            }
                        }
                        // A row is added only after all of its fields have been handled.
                        countryMappingList.add(item)
                    } catch (e: Exception) {
                        // Any other exception, such as a failure to construct the item, ends the
                        // whole call with ERROR and discards the rows already built.
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(result.resultNotDefinedError)
                    }
                } while (it.moveToNext())
            }
        }

        // SUCCESS also covers an empty result. For example, three rows where an optional field
        // fails on one give three items, with that field left at its default on that item.
        return ApiResult.SUCCESS(countryMappingList, result)
    }

    /**
     * Queries country mapping information for a specific place ID.
     *
     * @param placeId The unique identifier for a place.
     *
     * @return An [ApiResult] wrapping the operation result:
     * - If successful, the [CountryMappingInfo] with the highest row id for the place, or `null` data if there is none.
     * - If an error occurs, an `ERROR` status along with an [CommonCode.resultNotDefinedError] error code.
     */
    override fun getCountryMappingInfo(placeId: Long): ApiResult<CountryMappingInfo?, CommonCode> {
        // For placeId 42 the argument is "42". If rows with _id 7 and 3 match, they arrive in the
        // order 7, 3, and the item built from _id 7 is returned.
        val cursor = GeneralQuery.ctx.getContentResolver().query(
            PlacePattern.CountryMapping.COUNTRY_MAPPING_URI,
            null,
            "place_id" + " = ?",
            arrayOf(placeId.toString()),
            "_id" + " " + "DESC"
        )

        val logger = GeneralQuery.logger()
        val result = CommonCode
        val countryMappingList: MutableList<CountryMappingInfo> = ArrayList()

        val fields = CountryMappingInfo::class.java.declaredFields
        val constructor = CountryMappingInfo::class.java.getConstructor()

        // Every matching row is built, not just the newest, so a failed mandatory field on an
        // older row still makes the result ERROR.
        cursor?.use {
            if (it.isAvailable()) {
                logger.d("Cursor count: " + it.count)
                do {
                    try {
                        val item = constructor.newInstance()

                        for (field in fields) {
                            field.isAccessible = true
                            val contractKey = field.getAnnotation(ContractKey::class.java)
                            val mapperAnnotation = field.getAnnotation(ContractMapper::class.java)
                            var mapper: ContractMapperInterface<*, *>? = null
                            val mapperImpl = mapperAnnotation?.value?.java
                            val mapperConstructor = mapperImpl?.getConstructor()
                            if (mapperImpl != null && mapperConstructor != null) {
                                mapper = mapperConstructor.newInstance() as ContractMapperInterface
                            }

                            if (contractKey != null) {
                                try {
                                    if (contractKey.key != null) {
                                        val value = it.get(contractKey.key, field.type, mapper)

                                        if (value != null) {
                                            field.set(item, value)
                                        }
                                    }
                                } catch (e: IllegalArgumentException) {
                                    logger.e("Cursor parsing error -> " + e.message + " for " + field.name)
                                    if (contractKey.isMandatory) {
                                        return ApiResult.ERROR(result.resultNotDefinedError)
                                    }
                                }
                            }
                        }
                        countryMappingList.add(item)
                    } catch (e: Exception) {
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(result.resultNotDefinedError)
                    }
                } while (it.moveToNext())
            }
        }

        // No match is not an error: callers see SUCCESS with null data and must check for null.
        return when (countryMappingList.isEmpty()) {
            true -> {
                ApiResult.SUCCESS(null, result)
            }
            false -> {
                ApiResult.SUCCESS(countryMappingList[0], result)
            }
        }
    }

    /**
     * Registers a listener to receive notifications when country mapping information changes in the PlacePattern data source.
     *
     * This method registers a broadcast receiver that will be triggered when there are changes in the country mapping data.
     *
     * @param onReceived The callback to be triggered when country mapping information changes.
     *
     * @return An [ApiResult] wrapping the operation result:
     * - If successful, the method returns an `ApiResult.SUCCESS` status along with a [BroadcastReceiver] instance representing the registered receiver.
     */
    override fun registerCountryMappingListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode> {
        // Each call makes and registers a separate receiver around onReceived.
        val receiver = RunestoneBroadcastReceiver(
            onReceived
        )

        // The filter matches ACTION_PROVIDER_CHANGED broadcasts whose data is a content URI on the
        // placepattern authority with a path that starts with /country_mapping.
        val intentFilter = IntentFilter(Intent.ACTION_PROVIDER_CHANGED).apply {
            addDataScheme("content")
            // A null port means the filter does not restrict the port.
            addDataAuthority("com.samsung.android.rubin.persona.placepattern", null)
            // In a simple glob, '.' matches any character and '*' repeats it zero or more times.
            // Both /country_mapping and /country_mapping/12 therefore match.
            addDataPath(
                "/" + "country_mapping" + ".*",
                PatternMatcher.PATTERN_SIMPLE_GLOB
            )
        }
        // The receiver stays registered after this call returns. The caller holds it through the
        // returned result and is the one who can unregister it.
        ctx().registerReceiver(receiver, intentFilter)
        // This method has no error branch: it returns SUCCESS once registerReceiver returns.
        return ApiResult.SUCCESS(receiver, CommonCode)
    }

    /**
     * Queries country mapping information based on the place category.
     *
     * @param placeCategory The [PlaceCategory] representing the place category to query country mapping information.
     *
     * @return An [ApiResult] wrapping the operation result:
     * - If successful, the [CountryMappingInfo] with the highest row id for the category, or `null` data if there is none.
     * - If an error occurs, an `ERROR` status along with an [CommonCode.resultNotDefinedError] error code.
     */
    override fun getCountryMappingInfo(placeCategory: PlaceCategory): ApiResult<CountryMappingInfo?, CommonCode> {
        // The argument is whatever placeCategory.toString() returns, so a row matches only when
        // its place_category column holds exactly that text.
        val cursor = GeneralQuery.ctx.getContentResolver().query(
            PlacePattern.CountryMapping.COUNTRY_MAPPING_URI,
            null,
            "place_category" + " = ?",
            arrayOf(placeCategory.toString()),
            "_id" + " " + "DESC"
        )

        val logger = GeneralQuery.logger()
        val result = CommonCode
        val countryMappingList: MutableList<CountryMappingInfo> = ArrayList()

        val fields = CountryMappingInfo::class.java.declaredFields
        val constructor = CountryMappingInfo::class.java.getConstructor()

        cursor?.use {
            if (it.isAvailable()) {
                logger.d("Cursor count: " + it.count)
                do {
                    try {
                        val item = constructor.newInstance()

                        for (field in fields) {
                            field.isAccessible = true
                            val contractKey = field.getAnnotation(ContractKey::class.java)

                            val mapperAnnotation = field.getAnnotation(ContractMapper::class.java)
                            var mapper: ContractMapperInterface<*, *>? = null
                            val mapperImpl = mapperAnnotation?.value?.java
                            val mapperConstructor = mapperImpl?.getConstructor()
                            if (mapperImpl != null && mapperConstructor != null) {
                                mapper = mapperConstructor.newInstance() as ContractMapperInterface
                            }

                            if (contractKey != null) {
                                try {
                                    if (contractKey.key != null) {
                                        val value = it.get(contractKey.key, field.type, mapper)

                                        if (value != null) {
                                            field.set(item, value)
                                        }
                                    }
                                } catch (e: IllegalArgumentException) {
                                    logger.e("Cursor parsing error -> " + e.message + " for " + field.name)
                                    if (contractKey.isMandatory) {
                                        return ApiResult.ERROR(result.resultNotDefinedError)
                                    }
                                }
                            }
                        }
                        countryMappingList.add(item)
                    } catch (e: Exception) {
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(result.resultNotDefinedError)
                    }
                } while (it.moveToNext())
            }
        }

        // The first element is the match with the highest _id among the rows of that category.
        return when (countryMappingList.isEmpty()) {
            true -> {
                ApiResult.SUCCESS(null, result)
            }
            false -> {
                ApiResult.SUCCESS(countryMappingList[0], result)
            }
        }
    }

}
