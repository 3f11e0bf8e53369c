/*
 * Declares the contract for fetching global and personal settings menus, each returned as an
 * ApiResult carrying a SettingsMenu and CommonCode, with implementations also exposing uris
 * through UsingUri.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.searchrecommend.settings

import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.module.inferenceengine.searchrecommend.model.SettingsMenu

interface SettingsModule : UsingUri {
    fun getGlobalMenus(): ApiResult<SettingsMenu, CommonCode>

    fun getPersonalMenus(): ApiResult<SettingsMenu, CommonCode>
}
