/*
 * Fills a new instance of a model class from a Bundle by reflection. Each declared field with a
 * ContractKey annotation has its key read from the Bundle and assigned to the field. A field with
 * a ContractMapper annotation also gets an instance of that mapper, which may change which Bundle
 * getter is used and convert the value before assignment. Read failures are signalled as
 * IllegalArgumentException, which the caller turns into a null result for mandatory keys.
 */
package com.samsung.android.rubin.sdk.util

import android.os.Bundle
import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.common.ContractMapperInterface
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.e
import java.lang.reflect.Field
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

internal inline fun <reified T> parseBundle(bundle: Bundle): T? {
    val logger by RunestoneSdkSL.inject<RunestoneLogger>()
    return T::class.java.declaredFields.let {
        // T must expose a public no-argument constructor, since getConstructor() with no arguments
        // looks up exactly that one.
        T::class.java.getConstructor().newInstance()?.apply {
            for (field in it) {
                field.isAccessible = true
                val contractKey: ContractKey? = field.getAnnotation(ContractKey::class.java)
                // A new mapper instance is built for every annotated field on every call, so the
                // mapper class also needs a public no-argument constructor.
                val contractMapperClass: Class<ContractMapperInterface<Any, Any>>? = field.getAnnotation(ContractMapper::class.java)?.value?.java as Class<ContractMapperInterface<Any, Any>>?
                val cmi = contractMapperClass?.getConstructor()?.newInstance()
                if (contractKey != null) {
                    try {
                        val key = contractKey.key
                        if (key != null) {
                            field.set(this, bundle.get(key, field.type, field, cmi))
                        }
                    } catch (ex: IllegalArgumentException) {
                        logger.e("Bundle parsing error -> " + ex.message + " for " + field.name)

                        // A failing mandatory key discards the whole object by returning null from
                        // parseBundle. A failing optional key only logs, and the field keeps the
                        // value the constructor gave it.
                        if (contractKey.isMandatory) {
                            return null
                        }
                    }
                }
            }
        }
    }
}

internal fun <T> Bundle.get(key: String, clazz: Class<T>, field: Field, cmi: ContractMapperInterface<*, *>? = null): Any {
    // throw if bundle does not contain key
    if (!keySet().contains(key)) {
        throw IllegalArgumentException("Not exist key : " + key)
    }

    // Only the first implemented interface is inspected, and its first type argument is taken as
    // the type stored in the Bundle.
    val types = cmi?.javaClass?.genericInterfaces?.get(0) as? ParameterizedType

    // get type (enable to bundle -> use generic type / not enable to bundle -> use property type)
    val typeName = types?.actualTypeArguments?.get(0)?.let {
        // The mapper's input type is used only when the mapper reports isEnableToBundle(). For
        // example, with a mapper whose first type argument is String on a field of type Int, the
        // lookup uses "String" and getString is called. Otherwise the field's own type name "int"
        // selects getInt.
        if (cmi?.isEnableToBundle() == true) it as Class<*> else null
    }?.simpleName ?: clazz.simpleName

    val returnValue = when (typeName) {
        "String" -> this.getString(key)
        "int", "Integer" -> this.getInt(key)
        "long", "Long" -> this.getLong(key)
        "float", "Float" -> this.getFloat(key)
        "double", "Double" -> this.getDouble(key)
        "boolean", "Boolean" -> this.getBoolean(key)
        "List" -> {
            // The element type comes from the field's declared generic type, not from the mapper.
            val types = field.genericType as? ParameterizedType
            // For List<String>, the type argument prints as "class java.lang.String" and becomes
            // "java.lang.String", which matches the first branch below.
            val typeName = types?.actualTypeArguments?.get(0)?.getRealTypeName()

            when (typeName) {
                String::class.java.name -> this.getStringArrayList(key)
                Int::class.javaObjectType.name -> this.getIntegerArrayList(key)
                else -> throw IllegalArgumentException("Generic type of list not supported - key(" + key + ") / " + types?.actualTypeArguments?.get(0))
            }
        }
        else -> throw IllegalArgumentException("Unsupported type : " + typeName)
    }

    // A present key with a null value is reported the same way as a missing key.
    if (returnValue == null) {
        throw IllegalArgumentException("Not exist key : " + key)
    }

    // The mapper converts the value only when it is bundle-enabled, which keeps the returned type
    // consistent with the getter chosen above.
    return if (cmi == null || !cmi.isEnableToBundle()) {
        returnValue
    } else {
        (cmi as ContractMapperInterface<Any, Any>).map(returnValue)
    }
}

/**
 * Strips the "class " prefix that Class.toString() adds, so the result can be compared with
 * Class.name.
 */
private fun Type.getRealTypeName(): String {
    return this.toString().removePrefix("class ")
}
