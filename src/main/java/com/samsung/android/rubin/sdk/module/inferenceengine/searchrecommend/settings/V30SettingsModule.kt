/*
 * Implements SettingsModule by asking a content provider for settings recommendations. Both public
 * methods go through queryMenus, which sends a Bundle holding the menu type to the provider's call
 * method and parses the returned Bundle into a SettingsMenu. When queryMenus gives null, the
 * public method throws ApiResultNotAvailableException instead of returning a result.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.searchrecommend.settings

import android.content.Context
import android.net.Uri
import android.os.Bundle

import app.provider.SearchRecommendationUris

import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.ApiResultNotAvailableException
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.module.inferenceengine.searchrecommend.model.SettingsMenu
import com.samsung.android.rubin.sdk.util.parseBundle

@RequireRunestone(version = "3.0")
class V30SettingsModule : SettingsModule {

    /**
     * Supplied by RunestoneSdkSL through property delegation; queryMenus uses it to get the
     * content resolver.
     */
    private val ctx by RunestoneSdkSL.inject<Context>()

    private val logger by RunestoneSdkSL.inject<RunestoneLogger>()

    override val uris: List<Uri> = listOf(
        SearchRecommendationUris.searchRecommendationUri
    )

    /**
     * Returns null when the provider call yields no Bundle, otherwise the parsed menu; for
     * example, getGlobalMenus passes "global", so the request Bundle holds type=global.
     */
    private fun queryMenus(menuType: String): SettingsMenu? {
        val req = Bundle()
        req.putString("type", menuType)
        val contentResolver = ctx.getContentResolver()

        return contentResolver.call(
            SearchRecommendationUris.searchRecommendationUri,
            "getSettingsRecommendation",
            null,
            req
        )?.let {
            return@let parseBundle<SettingsMenu>(it)
        }
    }

    override fun getGlobalMenus(): ApiResult<SettingsMenu, CommonCode> {
        // A null menu is thrown as an exception rather than wrapped as a failure, so callers must
        // catch ApiResultNotAvailableException.
        return queryMenus("global")?.let {
            ApiResult.SUCCESS(it, CommonCode)
        } ?: throw ApiResultNotAvailableException("getGlobalMenus")
    }

    override fun getPersonalMenus(): ApiResult<SettingsMenu, CommonCode> {
        // Same flow as getGlobalMenus, with type "personal" and its own exception message.
        return queryMenus("personal")?.let {
            ApiResult.SUCCESS(it, CommonCode)
        } ?: throw ApiResultNotAvailableException("getPersonalMenus")
    }
}
