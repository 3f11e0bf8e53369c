/*
 * Reads user profiles from a content provider and turns each cursor row into a UserProfile by
 * reflection. The public getters only build a content URI from the period and category and hand it
 * to query, which fills each annotated field from its column and returns SUCCESS or ERROR. The
 * Context and logger are looked up in the service locator on every use, so both must be registered
 * before any call. registerListener stands apart: it watches the provider for change broadcasts
 * and hands the receiver back.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.userprofile.internal

import android.content.BroadcastReceiver
import android.content.ContentResolver
import android.content.Context
import android.content.Intent.ACTION_PROVIDER_CHANGED
import android.content.IntentFilter
import android.net.Uri
import android.os.PatternMatcher
import android.text.TextUtils
import com.samsung.android.rubin.sdk.common.ContractKey
import com.samsung.android.rubin.sdk.common.ContractMapper
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneBroadcastReceiver
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.module.inferenceengine.userprofile.model.PeriodType
import com.samsung.android.rubin.sdk.module.inferenceengine.userprofile.model.UserProfile
import com.samsung.android.rubin.sdk.util.get
import com.samsung.android.rubin.sdk.util.isAvailable
import rubin.persona.contract.UserProfile.UserProfileTable

@RequireRunestone(version = "1.5")
internal class V15UserProfileModule : UserProfileModule {
    // Providers that resolve the registered module from the service locator on each call
    private val ctx: () -> Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        {
            // A missing or mistyped entry in moduleMap makes the cast throw, and that is rethrown
            // as NotRegisteredException, with an empty message when the cause has none.
            try {
                RunestoneSdkSL.moduleMap[Context::class.java] as Context
            } catch (e: Exception) {
                throw NotRegisteredException(e.message ?: "")
            }
        }
    }
    private val logger: () -> RunestoneLogger by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        {
            try {
                RunestoneSdkSL.moduleMap[RunestoneLogger::class.java] as RunestoneLogger
            } catch (e: Exception) {
                throw NotRegisteredException(e.message ?: "")
            }
        }
    }

    override val uris: List<Uri> = listOf(
            UserProfileTable.USER_PROFILE_URI,
            UserProfileTable.PERIOD_URI,
            UserProfileTable.CATEGORY_GLOB_URI
    )

    // Maps each cursor row onto a UserProfile through its @ContractKey-annotated fields
    @Throws(NoSuchMethodException::class)
    private fun query(uri: Uri): ApiResult<List<@JvmSuppressWildcards UserProfile>, CommonCode> {
        val profileList = mutableListOf<UserProfile>()
        val c = ctx.getContentResolver().query(uri, null, null, null, null)
        val logger = this.logger()
        val fields = UserProfile::class.java.declaredFields
        // getConstructor needs a public no-argument constructor on UserProfile, or it throws
        // NoSuchMethodException, which is why query and its callers declare it.
        val init = UserProfile::class.java.getConstructor()
        // A null cursor skips the whole block, so query returns SUCCESS with an empty list.
        c?.use {
            if (!c.isAvailable()) return@use

            logger.d("Cursor count: ${c.count}")
            try {
                // Each pass reads the current row before moveToNext is called, so the cursor must
                // already sit on a row here; a cursor with three rows yields three profiles.
                do {
                    val p = init.newInstance()
                    fields.forEach { f ->
                        f.isAccessible = true
                        val contractKey = f.getAnnotation(ContractKey::class.java)
                        val mapperClass = f.getAnnotation(ContractMapper::class.java)?.value?.java
                        // A fresh mapper is built for every field of every row, so each mapper
                        // class needs a public no-argument constructor.
                        val mapper = mapperClass?.getConstructor()?.newInstance()
                        try {
                            // Fields without @ContractKey are skipped, and a null column value
                            // leaves the field at its constructor default.
                            val key = contractKey?.key ?: return@forEach
                            val value = c.get(key, f.type, mapper) ?: return@forEach
                            f.set(p, value)
                        } catch (e: IllegalArgumentException) {
                            logger.e("Cursor parsing error -> ${e.message} for ${f.name}")
                            // This return leaves query itself, so one failed mandatory field
                            // discards every row read so far, while a failed optional field just
                            // keeps its default.
                            contractKey?.let { if (it.isMandatory) return ApiResult.ERROR(CommonCode.resultNotDefinedError) }
                            return@forEach
                        }
                    }
                    profileList.add(p)
                } while (c.moveToNext())
            } catch (e: Exception) {
                logger.e("Uncaught exception occurred while parse cursor : $e")
                e.printStackTrace()
                // Any other exception, such as a reflection failure in newInstance, set or a
                // mapper constructor, turns the whole query into ERROR.
                return ApiResult.ERROR(CommonCode.resultNotDefinedError)
            }
        }
        return ApiResult.SUCCESS(profileList, CommonCode)
    }

    @Throws(NoSuchMethodException::class)
    override fun getAllUserProfiles(): ApiResult<List<@JvmSuppressWildcards UserProfile>, CommonCode> {
        return query(UserProfileTable.USER_PROFILE_URI)
    }

    @Throws(NoSuchMethodException::class)
    override fun getUserProfiles(periodType: PeriodType): ApiResult<List<@JvmSuppressWildcards UserProfile>, CommonCode> {
        // The enum constant's name becomes the last path segment of the period URI.
        return query(Uri.withAppendedPath(UserProfileTable.PERIOD_URI, periodType.name))
    }

    override fun registerListener(onReceived: () -> Unit): ApiResult<BroadcastReceiver, CommonCode> {
        val receiver = RunestoneBroadcastReceiver(onReceived)
        // The receiver is returned rather than stored, so unregistering it is left to the caller.
        ctx().registerReceiver(receiver, IntentFilter(ACTION_PROVIDER_CHANGED).apply {
            addDataScheme(ContentResolver.SCHEME_CONTENT)
            addDataAuthority("com.samsung.android.rubin.userprofile", null)
            // In a simple glob ".*" matches any run of characters, so both /user_profile and
            // longer paths such as /user_profile/x pass the filter.
            addDataPath("/user_profile.*", PatternMatcher.PATTERN_SIMPLE_GLOB)
        })
        return ApiResult.SUCCESS(receiver, CommonCode)
    }

    @Throws(NoSuchMethodException::class)
    override fun getUserProfiles(category: String): ApiResult<List<@JvmSuppressWildcards UserProfile>, CommonCode> {
        return query(Uri.withAppendedPath(UserProfileTable.CATEGORY_GLOB_URI, category))
    }

    @Throws(NoSuchMethodException::class)
    override fun getUserProfiles(periodType: PeriodType, category: String): ApiResult<List<@JvmSuppressWildcards UserProfile>, CommonCode> {
        // UNKNOWN_TYPE is rejected before any query; ALL with an empty category falls back to the
        // full table, and an empty category never adds a path segment.
        if (periodType == PeriodType.UNKNOWN_TYPE) return ApiResult.ERROR(CommonCode.resultNotDefinedError)
        val uri = if (periodType == PeriodType.ALL) {
            if (TextUtils.isEmpty(category)) {
                UserProfileTable.USER_PROFILE_URI
            } else {
                Uri.withAppendedPath(UserProfileTable.CATEGORY_GLOB_URI, category)
            }
        } else {
            if (TextUtils.isEmpty(category)) {
                Uri.withAppendedPath(UserProfileTable.PERIOD_URI, periodType.name)
            } else {
                // Uri.withAppendedPath does not encode its segment, so the slash is kept: period P
                // with category c appends the two segments P/c.
                Uri.withAppendedPath(UserProfileTable.PERIOD_CATEGORY_GLOB_URI, periodType.name + "/" + category)
            }
        }
        return query(uri)
    }

    override fun getUserProfiles(category: String, projection: String): ApiResult<List<@JvmSuppressWildcards String>, CommonCode> {
        val profileList = mutableListOf<String>()
        val c = ctx.getContentResolver().query(Uri.withAppendedPath(UserProfileTable.CATEGORY_GLOB_URI, category), arrayOf(projection), null, null, null)
        // Unlike query, a null cursor here is reported as ERROR instead of an empty SUCCESS.
        if (c == null) {
            return ApiResult.ERROR(CommonCode.resultNotDefinedError)
        } else {
            c.use {
                if (!c.isAvailable()) return@use
                logger().d("Cursor count: ${c.count}")

                try {
                    do {
                        // getColumnIndexOrThrow throws IllegalArgumentException when the
                        // projection column is absent, and the catch below turns that into ERROR.
                        profileList.add(c.getString(c.getColumnIndexOrThrow(projection)))
                    } while (c.moveToNext())
                } catch (e: Exception) {
                    logger().e("Uncaught exception occurred while parse cursor : $e")
                    e.printStackTrace()
                    return ApiResult.ERROR(CommonCode.resultNotDefinedError)
                }
            }
        }
        return ApiResult.SUCCESS(profileList, CommonCode)
    }
}
