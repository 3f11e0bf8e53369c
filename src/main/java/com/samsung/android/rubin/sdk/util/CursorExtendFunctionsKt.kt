/*
 * Maps the rows of a Cursor into lists of reflection-built model objects. Each row gets a fresh
 * instance of the model class, and each field annotated with ContractKey is read from the column
 * of that name. The value is read with a getter chosen from the field type, or from the first type
 * argument of the field's mapper, and passed through the mapper when one is present. loopCursor
 * drives the row iteration and closes the cursor. parseCursor collects the rows into an ApiResult,
 * and parseCursorForSingleResult reduces that result to its first row.
 */
package com.samsung.android.rubin.sdk.util

import android.database.Cursor
import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.common.ContractMapperInterface
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.RunestoneApiResultCode
import java.lang.reflect.ParameterizedType

const val UNKNOWN = "UNKNOWN"
const val UNKNOWN_CONFIDENCE = -1.0f
const val UNKNOWN_ID = -1L
const val UNKNOWN_JSON_STRING = "{}"
const val UNKNOWN_TIMESTAMP = -1L
const val UNKNOWN_VALUE = -1

internal operator fun <T> Cursor.get(key: String, clazz: Class<T>, cmi: ContractMapperInterface<*, *>? = null): Any? {
    val columnIndex = this.getColumnIndex(key)
    if (columnIndex < 0) {
        throw IllegalArgumentException("Key not exist : [$key]")
    }

    val types = cmi?.javaClass?.genericInterfaces?.get(0) as? ParameterizedType

    // Unlike the Bundle reader, the mapper's first type argument is used whenever a mapper is
    // present, with no isEnableToBundle check.
    val typeName = types?.actualTypeArguments?.get(0)?.let {
        it as Class<*>
    }?.simpleName ?: clazz.simpleName

    val returnValue = when (typeName) {
        "String" -> this.getString(columnIndex)
        "int", "Integer" -> this.getInt(columnIndex)
        "long", "Long" -> this.getLong(columnIndex)
        "float", "Float" -> this.getFloat(columnIndex)
        "double", "Double" -> this.getDouble(columnIndex)
        else -> throw IllegalArgumentException("Unsupported type : " + typeName)
    }

    // The typed getter has already run, but a SQL NULL column still yields null. When a mapper is
    // present it is always applied to non-null values.
    return if (!this.isNull(columnIndex)) {
        if (cmi == null) returnValue else (cmi as ContractMapperInterface<Any, Any>).map(returnValue)
    } else {
        null
    }
}

internal fun Cursor.isAvailable(): Boolean {
    // This checks that the cursor has rows and also positions it on the first row, so the do-while
    // loop that follows starts at row zero.
    return this.count > 0 && this.moveToFirst()
}

internal inline fun Cursor?.loopCursor(logger: RunestoneLogger, task: (c: Cursor) -> Unit, onError: (ex: Exception) -> Unit) {
    if (this == null) return

    // use closes the cursor on every exit, including the non-local returns from the inlined
    // lambdas in parseCursor.
    use { c ->
        if (isAvailable()) {
            logger.d("Cursor count: ${this@loopCursor.count}")
            do {
                try {
                    // An exception thrown while handling one row goes to onError. Because onError
                    // in parseCursor returns, the first such exception ends the whole parse.
                    task(c)
                } catch (ex: Exception) {
                    onError(ex)
                }
            } while (moveToNext())
        }
    }
}

internal inline fun <reified T, ResultCode> parseCursor(logger: RunestoneLogger, resultCode: RunestoneApiResultCode<ResultCode>, cursor: Cursor?): ApiResult<List<T>, ResultCode> {
    val resultList = mutableListOf<T>()
    val declaredFields = T::class.java.declaredFields
    val constructor = T::class.java.getConstructor()
    cursor.loopCursor(logger, { c ->
        constructor.newInstance()?.apply {
            for (field in declaredFields) {
                field.isAccessible = true
                val key = field.getAnnotation(ContractKey::class.java)
                val contractMapperClass: Class<ContractMapperInterface<Any, Any>>? = field.getAnnotation(ContractMapper::class.java)?.value?.java as Class<ContractMapperInterface<Any, Any>>?
                val cmi = contractMapperClass?.getConstructor()?.newInstance()

                if (key != null) {
                    try {
                        val keyName = key.key
                        if (keyName != null) {
                            // A null column leaves the field at its constructor default instead of
                            // assigning null.
                            c.get(keyName, field.type, cmi)?.let {
                                field.set(this, it)
                            }
                        }
                    } catch (ex: IllegalArgumentException) {
                        logger.e("Cursor parsing error -> ${ex.message} for ${field.name}")

                        if (key.isMandatory) {
                            // This non-local return leaves parseCursor entirely, so rows already
                            // collected are dropped and the result is an error.
                            return ApiResult.ERROR(resultCode.resultNotDefinedError)
                        }
                    }
                }
            }

            resultList.add(this)
        }
    }, { ex ->
        logger.e("Uncaught exception occurred while parse cursor : ${ex}")
        ex.printStackTrace()
        // This catches exceptions other than IllegalArgumentException that escape a row, such as a
        // failure in the reflective set or the constructor, and turns them into the same error
        // code.
        return ApiResult.ERROR(resultCode.resultNotDefinedError)
    })

    return ApiResult.SUCCESS(resultList, resultCode)
}

internal inline fun <reified T, ResultCode> parseCursorForSingleResult(logger: RunestoneLogger, resultCode: RunestoneApiResultCode<ResultCode>, cursor: Cursor?): ApiResult<T?, ResultCode> {
    val apiResult = parseCursor<T, ResultCode>(logger, resultCode, cursor)
    return if (apiResult is ApiResult.SUCCESS) {
        with(apiResult.toSuccess().data) {
            // An empty cursor, or a null cursor, gives a success with null data. When several rows
            // exist, only the first one is kept.
            if (isEmpty()) ApiResult.SUCCESS<T?, ResultCode>(null, resultCode) else ApiResult.SUCCESS(this[0], resultCode)
        }
    } else {
        ApiResult.ERROR(code = apiResult.code)
    }
}
