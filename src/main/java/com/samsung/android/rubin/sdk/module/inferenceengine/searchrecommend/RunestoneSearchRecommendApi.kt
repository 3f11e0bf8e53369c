/*
 * Exposes search recommendations (global and personal settings menus, and SFinder categories for a
 * keyword) by delegating to one settings module and one SFinder module. When the object is built,
 * each module is chosen from its candidate classes by comparing each class's declared Runestone
 * version with the installed Runestone app version. The newest compatible class is instantiated
 * reflectively. The context stored in the service locator by the constructor is what that version
 * lookup reads.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.searchrecommend

import android.content.Context

import com.samsung.android.rubin.sdk.common.AppVersion
import com.samsung.android.rubin.sdk.common.RunestoneModule
import com.samsung.android.rubin.sdk.common.RunestoneVersion
import com.samsung.android.rubin.sdk.common.SupportedRunestoneApi
import com.samsung.android.rubin.sdk.common.UNKNOWN_VERSION
import com.samsung.android.rubin.sdk.common.UsingUri
import com.samsung.android.rubin.sdk.common.getRunestoneVersion
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.module.inferenceengine.searchrecommend.model.SFinderCategory
import com.samsung.android.rubin.sdk.module.inferenceengine.searchrecommend.model.SettingsMenu
import com.samsung.android.rubin.sdk.module.inferenceengine.searchrecommend.settings.SettingsModule
import com.samsung.android.rubin.sdk.module.inferenceengine.searchrecommend.settings.settingsModules
import com.samsung.android.rubin.sdk.module.inferenceengine.searchrecommend.sfinder.SFinderModule
import com.samsung.android.rubin.sdk.module.inferenceengine.searchrecommend.sfinder.sFinderModules
import com.samsung.android.rubin.sdk.util.withCheckRunestonePrecondition

class RunestoneSearchRecommendApi(ctx: Context) : SupportedRunestoneApi {

    init {
        // Init blocks and property initializers run in declaration order, so this store happens
        // before settingsModule and sFinderModule call injectContext().
        RunestoneSdkSL.moduleMap[Context::class.java] = ctx.applicationContext
    }


    /**
     * Each call re-reads the service locator. A missing or wrongly typed entry makes the cast
     * throw, which is rethrown as NotRegisteredException carrying the original message, or an
     * empty one.
     */
    private val injectContext: () -> Context by lazy {
        {
            try {
                RunestoneSdkSL.moduleMap[Context::class.java] as Context
            } catch (e: Exception) {
                throw NotRegisteredException(e.message ?: "")
            }
        }
    }

    // Picks the newest module implementation whose version the installed Runestone supports.
    private val settingsModule = settingsModules.let { modules ->
        val appVersion = AppVersion(RunestoneVersion(injectContext()).appVersion)
        // Example: candidates at versions 1, 2 and 3 with app version 2 are filtered down to 1 and
        // 2, and 2 is chosen. A class without a declared version gets UNKNOWN_VERSION. The first
        // constructor is invoked with no arguments, and the result is null if nothing passes the
        // filter.
        modules
            .map { clz ->
                RunestoneModule(
                    clz, clz.getRunestoneVersion() ?: UNKNOWN_VERSION
                )
            }
            .filter { it.version <= appVersion }
            .maxByOrNull { it.version }
            ?.clazz
            ?.constructors
            ?.firstOrNull()
            ?.newInstance() as? SettingsModule
    }


    /**
     * Same selection as settingsModule, over the SFinder candidates. It yields null when no
     * candidate qualifies or the instance is not an SFinderModule.
     */
    private val sFinderModule = sFinderModules.let { modules ->
        val appVersion = AppVersion(RunestoneVersion(injectContext()).appVersion)
        modules
            .map { clz ->
                RunestoneModule(
                    clz, clz.getRunestoneVersion() ?: UNKNOWN_VERSION
                )
            }
            .filter { it.version <= appVersion }
            .maxByOrNull { it.version }
            ?.clazz
            ?.constructors
            ?.firstOrNull()
            ?.newInstance() as? SFinderModule
    }

    /**
     * Only modules that were actually selected appear here.
     */
    override val modules: List<Any> by lazy { listOfNotNull<UsingUri>(settingsModule, sFinderModule) }

    fun getRecommendedGlobalSettingMenus(): ApiResult<SettingsMenu?, CommonCode> {
        // The possibly null module and CommonCode are handed to withCheckRunestonePrecondition,
        // which runs the block with the module to build the ApiResult.
        return settingsModule.withCheckRunestonePrecondition(CommonCode) {
            it.getGlobalMenus()
        }
    }

    fun getRecommendedPersonalSettingMenus(): ApiResult<SettingsMenu?, CommonCode> {
        return settingsModule.withCheckRunestonePrecondition(CommonCode) {
            it.getPersonalMenus()
        }
    }

    /**
     * The keyword is forwarded unchanged to the SFinder module.
     */
    fun getRecommendedSFinderCategories(keyword: String): ApiResult<SFinderCategory?, CommonCode> {
        return sFinderModule.withCheckRunestonePrecondition(CommonCode) {
            it.getSFinderCategories(keyword)
        }
    }

}
