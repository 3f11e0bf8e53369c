/*
 * Reads rows from content providers and turns each row into an instance of a reified model type by
 * reflection. Every read method queries through the content resolver, creates a model with its
 * public no-argument constructor, and fills each field that carries a ContractKey from the column
 * that key names, passing any ContractMapper instance along to the cursor reader. The
 * single-record methods return the first mapped row or a null success, and the list methods return
 * every mapped row. SelectionBuilder turns column and value pairs into a WHERE clause and
 * arguments for the selection variants.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.common

import android.content.Context
import android.net.Uri
import android.provider.BaseColumns
import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.common.ContractMapperInterface
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.util.get
import com.samsung.android.rubin.sdk.util.isAvailable

internal object GeneralQuery {
    /**
     * Both providers are built once on first access, under a lock, so threads reading at the same
     * time share one instance.
     */
    val ctx: () -> Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED, GeneralQuerySpecialInlinedInjectClosure)
    val logger: () -> RunestoneLogger by lazy(LazyThreadSafetyMode.SYNCHRONIZED, GeneralQuerySpecialInlinedInjectClosure2)

    /**
     * Joins conditions with " AND ", so the clause grows as "a = ?", then "a = ? AND b = ?".
     */
    private fun appendSelection(stringBuilder: StringBuilder, newSelection: String) {
        if (stringBuilder.isNotEmpty()) {
            stringBuilder.append(" AND $newSelection")
        } else stringBuilder.append(newSelection)
    }

    /**
     * Each pair holds the value first and the column second, and a pair whose value is null adds
     * no condition. For example [("5","age"), (null,"name"), ("x","city")] gives selection "age =
     * ? AND city = ?" and args ["5","x"].
     */
    class SelectionBuilder(selectionPair: List<Pair<String?, String>>) {
        private val selectionArgsArrayList = ArrayList<String>()
        val selection: String
        val selectionArgs: Array<String>
            get() = selectionArgsArrayList.toTypedArray()

        /**
         * The init block adds a condition and an argument together, so both parts are empty at the
         * same time, for example when every value is null.
         */
        val isEmpty: Boolean
            get() = selectionArgsArrayList.isEmpty() && selection.isEmpty()

        init {
            val resultStringBuilder = StringBuilder()
            selectionPair.forEach { (args, schemeName) ->
                args?.let {
                    appendSelection(resultStringBuilder, "$schemeName = ?")
                    selectionArgsArrayList.add(args)
                }
            }
            // Set once after the loop, so selection is fixed from construction on, while
            // selectionArgs builds a new array on each read.
            selection = resultStringBuilder.toString()
        }
    }

    /**
     * Queries the whole table with no selection or sort order, maps every returned row and keeps
     * only the first. A null, unusable or empty cursor gives SUCCESS(null), and a mapping failure
     * gives ERROR.
     */
    inline fun <reified T> readSingleRecord(uri: Uri): ApiResult<T?, CommonCode> {
        val cur = ctx.getContentResolver().query(uri, null, null, null, null)
        val logger = logger()
        val commonApiResultCode = CommonCode
        var ret: ApiResult<T?, CommonCode> = ApiResult.SUCCESS(null, commonApiResultCode)
        val tList = ArrayList<T>()
        // declaredFields holds only the fields of T itself, so fields inherited from a superclass
        // are never filled.
        val vFields = T::class.java.declaredFields
        // This runs outside any try, so if T has no public no-argument constructor the exception
        // reaches the caller instead of coming back as an ApiResult.
        val constructor = T::class.java.getConstructor()
        // Because this method is inline, each return ERROR inside this block leaves the whole
        // method, and use still closes the cursor on that way out.
        cur?.use { cur ->
            if (cur.isAvailable()) {
                logger.d("Cursor count: ${cur.count}")

                // The first pass reads whatever row the cursor is on after isAvailable(), and
                // moveToNext ends the loop once it returns false past the last row.
                do {
                    try {
                        val model = constructor.newInstance()
                        for (field in vFields) {
                            field.isAccessible = true
                            val keyContract = field.getAnnotation(ContractKey::class.java)
                            val mapperContract = field.getAnnotation(ContractMapper::class.java)
                            val clazzMapper = mapperContract?.value
                            // A new mapper is created for every annotated field in every row, and
                            // it stays null when the field has no ContractMapper.
                            var inst: ContractMapperInterface<*, *>? = clazzMapper?.java?.getConstructor()?.newInstance()

                            try {
                                keyContract?.key?.let {
                                    // Fields without a ContractKey are skipped. A null value
                                    // leaves the field at the default the constructor gave it.
                                    val value = cur.get(it, field.type, inst)
                                    (value)?.let { v -> field.set(model, v) }
                                }
                            } catch (e: IllegalArgumentException) {
                                logger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                // A parse failure on an optional field only leaves that field
                                // unset, but on a field marked mandatory it drops the whole
                                // result, including rows already mapped.
                                if (keyContract != null && keyContract.isMandatory) {
                                    return ApiResult.ERROR(commonApiResultCode.resultNotDefinedError)
                                }
                            }
                        }
                        // The model is added only after all of its fields are processed, so
                        // half-built models never reach the list.
                        tList.add(model)
                    } catch (e: Exception) {
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        // Any other failure, such as a mapper without a public no-argument
                        // constructor or a field.set type mismatch, ends the read with the same
                        // error code.
                        return ApiResult.ERROR(commonApiResultCode.resultNotDefinedError)
                    }
                } while (cur.moveToNext())
            }
        }
        // Only the first mapped row is returned, so the query's sort order decides which record
        // wins.
        if (tList.isNotEmpty()) ret = ApiResult.SUCCESS(tList[0], commonApiResultCode)
        return ret
    }

    /**
     * Same mapping as readSingleRecord, but filtered by selection and sorted by sortColumn, so
     * with the defaults the row with the highest _ID is returned.
     */
    inline fun <reified T> readSingleRecordBySelection(
        uri: Uri,
        selection: String,
        selectionArgs: Array<out String>,
        sortColumn: String = BaseColumns._ID,
        order: String = "DESC"
    ): ApiResult<T?, CommonCode> {
        // The sort string is built as "<column> <order>", for example "_id DESC". Both parts are
        // put into it as given.
        val cur = ctx.getContentResolver().query(uri, null, selection, selectionArgs, "$sortColumn $order")
        val logger = logger()
        val commonApiResultCode = CommonCode
        var ret: ApiResult<T?, CommonCode> = ApiResult.SUCCESS(null, commonApiResultCode)
        val tList = ArrayList<T>()
        val vFields = T::class.java.declaredFields
        val constructor = T::class.java.getConstructor()
        cur?.use { cur ->
            if (cur.isAvailable()) {
                logger.d("Cursor count: ${cur.count}")

                do {
                    try {
                        val model = constructor.newInstance()
                        for (field in vFields) {
                            field.isAccessible = true
                            val keyContract = field.getAnnotation(ContractKey::class.java)
                            val mapperContract = field.getAnnotation(ContractMapper::class.java)
                            val clazzMapper = mapperContract?.value
                            var inst: ContractMapperInterface<*, *>? = clazzMapper?.java?.getConstructor()?.newInstance()

                            try {
                                keyContract?.key?.let {
                                    val value = cur.get(it, field.type, inst)
                                    (value)?.let { v -> field.set(model, v) }
                                }
                            } catch (e: IllegalArgumentException) {
                                logger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                if (keyContract != null && keyContract.isMandatory) {
                                    return ApiResult.ERROR(commonApiResultCode.resultNotDefinedError)
                                }
                            }
                        }
                        tList.add(model)
                    } catch (e: Exception) {
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(commonApiResultCode.resultNotDefinedError)
                    }
                } while (cur.moveToNext())
            }
        }
        // With DESC order the first row is the highest value of sortColumn. With "ASC" it would be
        // the lowest.
        if (tList.isNotEmpty()) ret = ApiResult.SUCCESS(tList[0], commonApiResultCode)
        return ret
    }


    /**
     * Get last record.
     *
     * @param uri : uri of the table
     * @param sortColumn : Default _ID
     * @param order : Default is DESC
     * @return ApiResult<T, CommonCode>
     */
    inline fun <reified T> readLastRecord(
        uri: Uri,
        sortColumn: String = BaseColumns._ID,
        order: String = "DESC"
    ): ApiResult<T?, CommonCode> {
        // For example the defaults give "_id DESC LIMIT 1". The LIMIT works only if the provider
        // puts the sort string into its SQL as given, and the code below still takes just the
        // first row either way.
        var serverSortByOrder = "$sortColumn $order LIMIT 1"
        // No selection is passed, so the last record is chosen from the whole table.
        val cur = ctx.getContentResolver().query(uri, null, null, null, serverSortByOrder)
        val logger = logger()
        val commonApiResultCode = CommonCode
        var ret: ApiResult<T?, CommonCode> = ApiResult.SUCCESS(null, commonApiResultCode)
        val tList = ArrayList<T>()
        val vFields = T::class.java.declaredFields
        val constructor = T::class.java.getConstructor()

        cur?.use { cur ->
            if (cur.isAvailable()) {

                logger.d("Cursor count: ${cur.count}")

                do {
                    try {
                        val model = constructor.newInstance()
                        for (field in vFields) {
                            field.isAccessible = true
                            val keyContract = field.getAnnotation(ContractKey::class.java)
                            val mapperContract = field.getAnnotation(ContractMapper::class.java)
                            val clazzMapper = mapperContract?.value
                            var inst: ContractMapperInterface<*, *>? = clazzMapper?.java?.getConstructor()?.newInstance()

                            try {
                                keyContract?.key?.let {
                                    val value = cur.get(it, field.type, inst)
                                    (value)?.let { v -> field.set(model, v) }
                                }
                            } catch (e: IllegalArgumentException) {
                                logger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                if (keyContract != null && keyContract.isMandatory) {
                                    return ApiResult.ERROR(commonApiResultCode.resultNotDefinedError)
                                }
                            }
                        }
                        tList.add(model)
                    } catch (e: Exception) {
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(commonApiResultCode.resultNotDefinedError)
                    }
                } while (cur.moveToNext())
            }
        }
        // A table with no rows gives SUCCESS(null), the same result as a null cursor.
        if (tList.isNotEmpty()) ret = ApiResult.SUCCESS(tList[0], commonApiResultCode)
        return ret
    }

    /**
     * Returns every row in the provider's own order, with no selection or sort order. A null or
     * empty cursor gives an empty list, not an error.
     */
    inline fun <reified T> readRecords(uri: Uri): ApiResult<List<T>, CommonCode> {
        val cur = ctx.getContentResolver().query(uri, null, null, null, null)
        val logger = logger()
        val commonApiResultCode = CommonCode
        val tList = ArrayList<T>()
        val vFields = T::class.java.declaredFields
        val constructor = T::class.java.getConstructor()
        cur?.use { cur ->
            if (cur.isAvailable()) {

                logger.d("Cursor count: ${cur.count}")

                do {
                    try {
                        val model = constructor.newInstance()
                        for (field in vFields) {
                            field.isAccessible = true
                            val keyContract = field.getAnnotation(ContractKey::class.java)
                            val mapperContract = field.getAnnotation(ContractMapper::class.java)
                            val clazzMapper = mapperContract?.value
                            var inst: ContractMapperInterface<*, *>? = clazzMapper?.java?.getConstructor()?.newInstance()

                            try {
                                keyContract?.key?.let {
                                    val value = cur.get(it, field.type, inst)
                                    (value)?.let { v -> field.set(model, v) }
                                }
                            } catch (e: IllegalArgumentException) {
                                logger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                if (keyContract != null && keyContract.isMandatory) {
                                    return ApiResult.ERROR(commonApiResultCode.resultNotDefinedError)
                                }
                            }
                        }
                        tList.add(model)
                    } catch (e: Exception) {
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(commonApiResultCode.resultNotDefinedError)
                    }
                } while (cur.moveToNext())
            }
        }
        // All rows are in the list here, because any failing row would already have returned
        // ERROR.
        return ApiResult.SUCCESS(tList, commonApiResultCode)
    }

    /**
     * The default order here is "ASC", unlike the "DESC" of the single-record variant, so rows
     * come back with _ID ascending unless told otherwise.
     */
    inline fun <reified T> readRecordsBySelection(
        uri: Uri,
        selection: String,
        selectionArgs: Array<out String>,
        sortColumn: String = BaseColumns._ID,
        order: String = "ASC"
    ): ApiResult<List<T>, CommonCode> {
        // selectionArgs bind to the "?" marks in selection in order, as SelectionBuilder produces
        // them.
        val cur = ctx.getContentResolver().query(uri, null, selection, selectionArgs, "$sortColumn $order")
        val logger = logger()
        val commonApiResultCode = CommonCode
        val tList = ArrayList<T>()
        val vFields = T::class.java.declaredFields
        val constructor = T::class.java.getConstructor()
        cur?.use { cur ->
            if (cur.isAvailable()) {
                logger.d("Cursor count: ${cur.count}")

                do {
                    try {
                        val model = constructor.newInstance()
                        for (field in vFields) {
                            field.isAccessible = true
                            val keyContract = field.getAnnotation(ContractKey::class.java)
                            val mapperContract = field.getAnnotation(ContractMapper::class.java)
                            val clazzMapper = mapperContract?.value
                            var inst: ContractMapperInterface<*, *>? = clazzMapper?.java?.getConstructor()?.newInstance()

                            try {
                                keyContract?.key?.let {
                                    val value = cur.get(it, field.type, inst)
                                    (value)?.let { v -> field.set(model, v) }
                                }
                            } catch (e: IllegalArgumentException) {
                                logger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                if (keyContract != null && keyContract.isMandatory) {
                                    return ApiResult.ERROR(commonApiResultCode.resultNotDefinedError)
                                }
                            }
                        }
                        tList.add(model)
                    } catch (e: Exception) {
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(commonApiResultCode.resultNotDefinedError)
                    }
                } while (cur.moveToNext())
            }
        }
        // When nothing matches the selection, the result is a success with an empty list.
        return ApiResult.SUCCESS(tList, commonApiResultCode)
    }
}
