/*
 * Reads one model's preferred contents from the content provider behind PreferredContent and turns
 * each cursor row into a GeneralPreferredContent by reflection. The context and logger come from
 * the SDK service locator, and the query URI is built from the model name. Each field that carries
 * a ContractKey is filled from the column named by that key, through the ContractMapper class on
 * the field if it has one. A failing mandatory field or any other exception ends the call with an
 * error; otherwise every parsed row is returned as a success.
 */
package com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent.preference

import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.common.ContractMapperInterface
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.module.generalpreference.GeneralPreferenceResultCode
import com.samsung.android.rubin.sdk.module.generalpreference.preferredcontent.model.GeneralPreferredContent
import com.samsung.android.rubin.sdk.util.get
import com.samsung.android.rubin.sdk.util.isAvailable
import rubin.persona.contract.PreferredContent

@RequireRunestone(version = "3.0")
class V30GeneralPreferredContentPreference(
    private val model: String,
): GeneralPreferredContentPreference {

    private val ctx by RunestoneSdkSL.inject<Context>()
    private val logger by RunestoneSdkSL.inject<RunestoneLogger>()

    /**
     * Only the base content URI is reported here, while the query itself goes to the per-model
     * preference URI.
     */
    override val uris: List<Uri> = listOf(PreferredContent.CONTENT_URI)

    @Throws(NoSuchMethodException::class)
    override fun preference(): ApiResult<List<GeneralPreferredContent>, GeneralPreferenceResultCode> {
        // If this returns null, parsing is skipped and the call returns a success with an empty
        // list.
        val cursor: Cursor? = ctx.getContentResolver().query(
            PreferredContent.Preference.getPreferenceUri(model),
            null,
            null,
            null,
            null
        )
        val runestoneLogger = logger()
        val resultCode = GeneralPreferenceResultCode
        val list = ArrayList<GeneralPreferredContent>()
        // declaredFields includes private fields but not inherited ones, so isAccessible is set on
        // each field before it is written.
        val fields = GeneralPreferredContent::class.java.declaredFields
        // Needs a public no-argument constructor; without one, getConstructor throws
        // NoSuchMethodException, which this method declares.
        val constructor = GeneralPreferredContent::class.java.getConstructor()

        cursor?.use { c ->
            if (c.isAvailable()) {
                runestoneLogger.d("Cursor count: ${cursor.count}")
                // Parses the row the cursor is on and then advances; the loop ends when moveToNext
                // returns false.
                do {
                    try {
                        val content = constructor.newInstance()
                        // Fill every field annotated with a contract key from the matching cursor column
                        for (field in fields) {
                            field.isAccessible = true
                            val contractKey = field.getAnnotation(ContractKey::class.java)
                            val contractMapper = field.getAnnotation(ContractMapper::class.java)
                            // A new mapper instance is built for every field of every row, and it
                            // is null when the field has no ContractMapper.
                            val mapper = contractMapper?.value?.java?.getConstructor()?.newInstance() as ContractMapperInterface?
                            if (contractKey != null) {
                                try {
                                    val value = c.get(contractKey.key, field.type, mapper)
                                    // A null value leaves the field at whatever the no-argument
                                    // constructor set.
                                    if (value != null) {
                                        field.set(content, value)
                                    }
                                } catch (e: IllegalArgumentException) {
                                    runestoneLogger.e("Cursor parsing error -> ${e.message} for ${field.name}")
                                    // An optional field that fails keeps its default and its row
                                    // is still added; a mandatory one aborts the query and
                                    // discards the rows already parsed.
                                    if (contractKey.isMandatory) {
                                        return ApiResult.ERROR(resultCode.resultNotDefinedError)
                                    }
                                }
                            }
                        }
                        list.add(content)
                    } catch (e: Exception) {
                        runestoneLogger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(resultCode.resultNotDefinedError)
                    }
                } while (c.moveToNext())
            }
        }

        return ApiResult.SUCCESS(list, resultCode)
    }
}
