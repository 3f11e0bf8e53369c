/*
 * Reads a user's preferred contacts from a content provider and turns each cursor row into a
 * PreferredContact by reflection. It also registers a broadcast receiver that fires when that
 * provider reports a change. The six query methods differ only in the URI, path suffix, selection
 * arguments or sort order they pass to the content resolver. They all run the same parsing loop,
 * which walks the PreferredContact fields annotated with ContractKey and fills each from the
 * column named by its key, optionally through a ContractMapper. Queries get their context through
 * GeneralQuery, while the listener uses this class's lazily built ctx provider.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred.contacts

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.net.Uri
import android.os.PatternMatcher
import android.provider.BaseColumns
import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneBroadcastReceiver
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.TpoContext
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.module.inferenceengine.common.GeneralQuery
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredContact
import com.samsung.android.rubin.sdk.util.get
import com.samsung.android.rubin.sdk.util.isAvailable
import java.lang.reflect.Constructor
import rubin.persona.contract.PreferredContacts

/**
 * Provides methods to access users' preferred contacts information stored in Rubin. The preferred contacts information
 * is provided by contentProvider.
 * [getPreferredContacts], [getPreferredContactsByContactId],
 * [getPreferredContactsByRecommendation], [getPreferredContactsForAllConditions]
 * [getPreferredContactsForTimeRange],[getPreferredContactsForTpoContext]
 * and [registerListener] are supported.
 */
@RequireRunestone(version = "1.5")
internal class V15PreferredContactsModule : PreferredContactsModule {

    /**
     * Context provider used only by registerListener. It is built once, on first access, from
     * V15PreferredContactsModuleSpecialInlinedInjectClosure under a synchronized lazy lock, so
     * concurrent first accesses share one instance.
     */
    private val ctx: () -> Context by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        V15PreferredContactsModuleSpecialInlinedInjectClosure
    )

    /**
     * One URI per query method of this class, listed in a different order from the methods below.
     * The by-contact-id, time-range and TPO-context entries are bases to which their methods
     * append a path segment.
     */
    override val uris: List<Uri> = listOf(
        PreferredContacts.Contacts.CONTACTS_URI,
        PreferredContacts.Contacts.CONTACTS_BY_CONTACTS_ID_URI,
        PreferredContacts.Contacts.CONTACTS_ALL_CONDITIONS_URI,
        PreferredContacts.Contacts.CONTACTS_TIME_RANGE_URI,
        PreferredContacts.Contacts.CONTACTS_TPO_CONTEXT_URI,
        PreferredContacts.Contacts.CONTACTS_BY_RECOMMENDATION_URI
    )

    /**
     * Queries the users' preferred contacts.
     * Each cursor row is parsed into a [PreferredContact]; fields annotated with [ContractKey] are filled
     * from the matching cursor column.
     *
     * @return ApiResult<List<PreferredContact>>
     */

    override fun getPreferredContacts(): ApiResult<List<PreferredContact>, CommonCode> {
        // The content resolver comes from GeneralQuery's context, not from this class's ctx field.
        val cr = GeneralQuery.ctx.getContentResolver()
        val uri = PreferredContacts.Contacts.CONTACTS_URI
        // There is no projection, selection or sort order, so the provider decides which columns
        // come back and in what order. A null cursor skips parsing, and the method returns SUCCESS
        // with an empty list.
        val cursor = cr.query(uri, null, null, null, null)
        val logger: RunestoneLogger = GeneralQuery.logger()
        val preferredContacts = mutableListOf<PreferredContact>()
        // declaredFields includes private fields but only those declared on PreferredContact
        // itself, not inherited ones. The array is read once and reused for every row.
        val fieldsArray = PreferredContact::class.java.declaredFields
        // Needs a public no-argument constructor. If there is none, getConstructor throws outside
        // any try, so the exception reaches the caller instead of becoming an ERROR result.
        val item = PreferredContact::class.java.getConstructor()
        // use closes the cursor when the block ends, including on the early returns inside it.
        // Those returns leave the whole method because use and forEach are inline.
        cursor?.use {
            // When isAvailable is false nothing is parsed, and the result is SUCCESS with an empty
            // list, the same as for a null cursor.
            if (it.isAvailable()) {
                logger.d("Cursor count: ${cursor.count}")
                // The do-while parses the row the cursor is on before calling moveToNext, so the
                // first row read is wherever the cursor sits after isAvailable.
                do {
                    try {
                        // A fresh object is made for each row. Fields that receive no value keep
                        // whatever the no-arg constructor set.
                        val obj = item.newInstance()
                        fieldsArray.forEach {
                            // Lets set write private fields. It is repeated for every field of
                            // every row.
                            it.isAccessible = true
                            val ckAnnotation = it.getAnnotation(ContractKey::class.java)
                            val cmAnnotation =
                                it.getAnnotation(ContractMapper::class.java)?.value
                            // A mapper instance is created through its no-arg constructor for each
                            // field of each row. A failure here is outside the inner try, so the
                            // outer catch handles it and the whole call ends with ERROR.
                            val cmObj = cmAnnotation?.java?.getConstructor()?.newInstance()
                            try {
                                // Fields without ContractKey are skipped. The get operator reads
                                // the column named by key, converted to the field's type and
                                // passed through the mapper if there is one. A null result leaves
                                // the field unset. An IllegalArgumentException from reading the
                                // column or from Field.set goes to the catch below.
                                ckAnnotation?.key?.let { key ->
                                    cursor[key, it.type, cmObj]?.let { value -> it.set(obj, value) }
                                }
                            } catch (e: IllegalArgumentException) {
                                logger.e("Cursor parsing error -> ${e.message} for ${it.name}")
                                // ckAnnotation is non-null here, because the try block can only
                                // throw once ckAnnotation?.key has run. A mandatory key returns
                                // from the whole method. An optional key leaves the field at its
                                // default, and the loop moves on to the next field.
                                if (ckAnnotation!!.isMandatory) {
                                    return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                                }
                            }
                        }
                        // Reached only when no mandatory field failed. The ERROR result is built
                        // from the code alone, so rows parsed before a failure are dropped as
                        // well.
                        preferredContacts.add(obj)
                    } catch (e: Exception) {
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        // Any other exception, such as one from newInstance, returns the same code
                        // as a mandatory-field failure. Callers cannot tell the two cases apart by
                        // code.
                        return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                    }
                } while (it.moveToNext())
            }
        }
        // Example: with three rows, where the second row's optional field throws
        // IllegalArgumentException, the list holds three objects and the second keeps that field
        // at its default.
        return ApiResult.SUCCESS(preferredContacts, CommonCode)
    }

    /**
     * Queries the preferred contact information for the given contact id.
     * Cursor for the parsed information related to preferred contacts and the check for empty cursor.
     *
     * @return ApiResult<List<PreferredContact>>
     */
    override fun getPreferredContactsByContactId(contactId: Long): ApiResult<List<PreferredContact>, CommonCode> {
        val cr = GeneralQuery.ctx.getContentResolver()
        // Example: contactId 42 is appended to CONTACTS_BY_CONTACTS_ID_URI as the path segment
        // "42", and -42 goes in as "-42".
        val uri = Uri.withAppendedPath(
            PreferredContacts.Contacts.CONTACTS_BY_CONTACTS_ID_URI,
            contactId.toString()
        )
        val cursor = cr.query(uri, null, null, null, null)
        val logger: RunestoneLogger = GeneralQuery.logger()

        val preferredContacts = mutableListOf<PreferredContact>()
        val fieldsArray = PreferredContact::class.java.declaredFields
        val item = PreferredContact::class.java.getConstructor()
        // From here on, parsing matches getPreferredContacts field for field, with the same
        // empty-list and ERROR outcomes.
        cursor?.use {
            if (it.isAvailable()) {
                logger.d("Cursor count: ${cursor.count}")
                do {
                    try {
                        val obj = item.newInstance()
                        fieldsArray.forEach {
                            it.isAccessible = true
                            val ckAnnotation = it.getAnnotation(ContractKey::class.java)
                            val cmAnnotation =
                                it.getAnnotation(ContractMapper::class.java)?.value
                            val cmObj = cmAnnotation?.java?.getConstructor()?.newInstance()
                            try {
                                ckAnnotation?.key?.let { key ->
                                    cursor[key, it.type, cmObj]?.let { value -> it.set(obj, value) }
                                }
                            } catch (e: IllegalArgumentException) {
                                logger.e("Cursor parsing error -> ${e.message} for ${it.name}")
                                if (ckAnnotation!!.isMandatory) {
                                    return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                                }
                            }
                        }
                        preferredContacts.add(obj)
                    } catch (e: Exception) {
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                    }
                } while (it.moveToNext())
            }
        }
        return ApiResult.SUCCESS(preferredContacts, CommonCode)
    }

    /**
     * Queries the recommended preferred contacts for the given contact numbers.
     * Cursor for the parsed information related to preferred contacts and the check for empty cursor.
     * @param contactNumbers: Array<String>: to filter the cursor by the given contact
     * numbers.
     * Return: ApiResult<List<PreferredContact>>
     */
    override fun getPreferredContactsByRecommendation(contactNumbers: Array<String>): ApiResult<List<PreferredContact>, CommonCode> {
        val cr = GeneralQuery.ctx.getContentResolver()
        val uri = PreferredContacts.Contacts.CONTACTS_BY_RECOMMENDATION_URI
        // With BaseColumns._ID this builds "_id ASC", so rows come back in ascending _id order.
        val sortOrder = BaseColumns._ID + " " + "ASC"
        val selection = ""
        // contactNumbers reach the provider as selection arguments rather than in the URI. How
        // they filter rows is left to the provider.
        val cursor = cr.query(uri, null, selection, contactNumbers, sortOrder)
        val logger: RunestoneLogger = GeneralQuery.logger()
        val preferredContacts = mutableListOf<PreferredContact>()
        val fieldsArray = PreferredContact::class.java.declaredFields
        val item = PreferredContact::class.java.getConstructor()
        // Parsing and error handling here are the same as in getPreferredContacts.
        cursor?.use {
            if (it.isAvailable()) {
                logger.d("Cursor count: ${cursor.count}")
                do {
                    try {
                        val obj = item.newInstance()
                        fieldsArray.forEach {
                            it.isAccessible = true
                            val ckAnnotation = it.getAnnotation(ContractKey::class.java)
                            val cmAnnotation =
                                it.getAnnotation(ContractMapper::class.java)?.value
                            val cmObj = cmAnnotation?.java?.getConstructor()?.newInstance()
                            try {
                                ckAnnotation?.key?.let { key ->
                                    cursor[key, it.type, cmObj]?.let { value -> it.set(obj, value) }
                                }
                            } catch (e: IllegalArgumentException) {
                                logger.e("Cursor parsing error -> ${e.message} for ${it.name}")
                                if (ckAnnotation!!.isMandatory) {
                                    return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                                }
                            }
                        }
                        preferredContacts.add(obj)
                    } catch (e: Exception) {
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                    }
                } while (it.moveToNext())
            }
        }
        return ApiResult.SUCCESS(preferredContacts, CommonCode)
    }


    /**
     * Queries the preferred contacts for all conditions.
     * Cursor for the parsed information related to preferred contacts and check for empty cursor.
     *
     * @return ApiResult<List<PreferredContact>>
     */
    override fun getPreferredContactsForAllConditions(): ApiResult<List<PreferredContact>, CommonCode> {
        val cr = GeneralQuery.ctx.getContentResolver()
        val uri = PreferredContacts.Contacts.CONTACTS_ALL_CONDITIONS_URI
        // No path suffix or arguments, like getPreferredContacts, but sent to the all-conditions
        // URI.
        val cursor = cr.query(uri, null, null, null, null)
        val logger: RunestoneLogger = GeneralQuery.logger()
        val preferredContacts = mutableListOf<PreferredContact>()
        val fieldsArray = PreferredContact::class.java.declaredFields
        val item = PreferredContact::class.java.getConstructor()
        // The same reflective row loop as getPreferredContacts, with the same outcomes.
        cursor?.use {
            if (it.isAvailable()) {
                logger.d("Cursor count: ${cursor.count}")
                do {
                    try {
                        val obj = item.newInstance()
                        fieldsArray.forEach {
                            it.isAccessible = true
                            val ckAnnotation = it.getAnnotation(ContractKey::class.java)
                            val cmAnnotation =
                                it.getAnnotation(ContractMapper::class.java)?.value
                            val cmObj = cmAnnotation?.java?.getConstructor()?.newInstance()
                            try {
                                ckAnnotation?.key?.let { key ->
                                    cursor[key, it.type, cmObj]?.let { value -> it.set(obj, value) }
                                }
                            } catch (e: IllegalArgumentException) {
                                logger.e("Cursor parsing error -> ${e.message} for ${it.name}")
                                if (ckAnnotation!!.isMandatory) {
                                    return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                                }
                            }
                        }
                        preferredContacts.add(obj)
                    } catch (e: Exception) {
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                    }
                } while (it.moveToNext())
            }
        }
        return ApiResult.SUCCESS(preferredContacts, CommonCode)
    }

    /**
     * Queries the preferred contacts for the given time range.
     * Cursor for the parsed information related to preferred contacts and the check for empty cursor.
     *
     * @param timeRange time range
     * Return: ApiResult<List<PreferredContact>>
     */
    override fun getPreferredContactsForTimeRange(timeRange: Long): ApiResult<List<PreferredContact>, CommonCode> {
        val cr = GeneralQuery.ctx.getContentResolver()
        // timeRange is appended as its decimal string. For example, 3600 gives the segment "3600".
        val uri = Uri.withAppendedPath(
            PreferredContacts.Contacts.CONTACTS_TIME_RANGE_URI,
            timeRange.toString()
        )
        val cursor = cr.query(uri, null, null, null, null)
        val logger: RunestoneLogger = GeneralQuery.logger()
        val preferredContacts = mutableListOf<PreferredContact>()
        val fieldsArray = PreferredContact::class.java.declaredFields
        // Same constructor lookup as in the other query methods, with the type written out.
        val item: Constructor<PreferredContact> = PreferredContact::class.java.getConstructor()

        // The same reflective row loop as getPreferredContacts, with the same outcomes.
        cursor?.use {
            if (it.isAvailable()) {
                logger.d("Cursor count: ${cursor.count}")
                do {
                    try {
                        val obj = item.newInstance()
                        fieldsArray.forEach {
                            it.isAccessible = true
                            val ckAnnotation = it.getAnnotation(ContractKey::class.java)
                            val cmAnnotation =
                                it.getAnnotation(ContractMapper::class.java)?.value
                            val cmObj = cmAnnotation?.java?.getConstructor()?.newInstance()
                            try {
                                ckAnnotation?.key?.let { key ->
                                    cursor[key, it.type, cmObj]?.let { value -> it.set(obj, value) }
                                }
                            } catch (e: IllegalArgumentException) {
                                logger.e("Cursor parsing error -> ${e.message} for ${it.name}")
                                if (ckAnnotation!!.isMandatory) {
                                    return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                                }
                            }
                        }
                        preferredContacts.add(obj)
                    } catch (e: Exception) {
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                    }
                } while (it.moveToNext())
            }
        }
        return ApiResult.SUCCESS(preferredContacts, CommonCode)
    }

    /**
     * Queries the preferred contacts for the given Tpo Context.
     * Cursor for the parsed information related to preferred contacts and the check for empty cursor.
     *
     * @return ApiResult<List<PreferredContact>>
     */
    override fun getPreferredContactsForTpoContext(tpoContext: TpoContext): ApiResult<List<PreferredContact>, CommonCode> {
        val cr = GeneralQuery.ctx.getContentResolver()
        // The segment is whatever TpoContext.toString returns, so changing that toString changes
        // the URI sent to the provider.
        val uri = Uri.withAppendedPath(
            PreferredContacts.Contacts.CONTACTS_TPO_CONTEXT_URI,
            tpoContext.toString()
        )
        val cursor = cr.query(uri, null, null, null, null)
        val logger: RunestoneLogger = GeneralQuery.logger()
        val preferredContacts = mutableListOf<PreferredContact>()
        val fieldsArray = PreferredContact::class.java.declaredFields
        val item = PreferredContact::class.java.getConstructor()
        // The same reflective row loop as getPreferredContacts, with the same outcomes.
        cursor?.use {
            if (it.isAvailable()) {
                logger.d("Cursor count: ${cursor.count}")
                do {
                    try {
                        val obj = item.newInstance()
                        fieldsArray.forEach {
                            it.isAccessible = true
                            val ckAnnotation = it.getAnnotation(ContractKey::class.java)
                            val cmAnnotation =
                                it.getAnnotation(ContractMapper::class.java)?.value
                            val cmObj = cmAnnotation?.java?.getConstructor()?.newInstance()
                            try {
                                ckAnnotation?.key?.let { key ->
                                    cursor[key, it.type, cmObj]?.let { value -> it.set(obj, value) }
                                }
                            } catch (e: IllegalArgumentException) {
                                logger.e("Cursor parsing error -> ${e.message} for ${it.name}")
                                if (ckAnnotation!!.isMandatory) {
                                    return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                                }
                            }
                        }
                        preferredContacts.add(obj)
                    } catch (e: Exception) {
                        logger.e("Uncaught exception occurred while parse cursor : $e")
                        e.printStackTrace()
                        return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                    }
                } while (it.moveToNext())
            }
        }
        return ApiResult.SUCCESS(preferredContacts, CommonCode)
    }

    /**
     * Runs onReceived when the preferred-contacts provider announces a change, and returns the
     * receiver so the caller can unregister it; this class keeps no reference to it. The result is
     * always SUCCESS, and an exception from registerReceiver reaches the caller.
     */
    override fun registerListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode> {
        val br = RunestoneBroadcastReceiver(onReceived)
        // The data URI of a matching intent must satisfy the scheme, authority and path set below
        // for the receiver to fire.
        val filter = IntentFilter(Intent.ACTION_PROVIDER_CHANGED)
        filter.addDataScheme("content")
        // A null port means the authority matches on any port.
        filter.addDataAuthority("com.samsung.android.rubin.persona.preferredcontacts", null)
        // In a simple glob "." matches any character and "*" repeats the one before it. So
        // "/contacts.*" matches "/contacts" itself and any path that starts with it, such as
        // "/contacts/42".
        filter.addDataPath("/contacts.*", PatternMatcher.PATTERN_SIMPLE_GLOB)
        // Uses the lazy ctx provider rather than GeneralQuery's context, unlike the query methods.
        val ctx = this.ctx.invoke()
        ctx.registerReceiver(br, filter)
        return ApiResult.SUCCESS(br, CommonCode)
    }
}
