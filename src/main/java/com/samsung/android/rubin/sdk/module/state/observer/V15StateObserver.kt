/*
 * Relays an on/off state published through a content provider to registered listeners. Registering
 * the first StateListener attaches a ContentObserver to IcsContract.CONTENT_URI, and removing the
 * last one detaches it. Both steps run in coroutines on Dispatchers.Default and are synchronized
 * on the listener list. When the provider reports a change, the observer runs on a main-looper
 * handler, reads the "enabled" query parameter and passes the boolean to every listener.
 */
package com.samsung.android.rubin.sdk.module.state.observer

import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import com.samsung.android.rubin.sdk.common.RequireRunestone
import com.samsung.android.rubin.sdk.common.RunestoneLogger
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.d
import com.samsung.android.rubin.sdk.common.servicelocator.getContentResolver
import com.samsung.android.rubin.sdk.common.servicelocator.getMainLooper
import contract.IcsContract
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

@RequireRunestone(version = "1.5")
class V15StateObserver : StateObserver, CoroutineScope {

    // Providers that look the module up in the service locator on each call
    private val ctx: () -> Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        {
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
    private val pendingJobs = SupervisorJob()

    internal val runestoneICSObserver =
        object : ContentObserver(Handler(ctx.getMainLooper())) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                logger.d("ICS Called")
                // Only the exact value "true" counts as enabled. A null uri or an absent parameter
                // notifies no listener.
                uri?.getQueryParameter("enabled")?.also {
                    val enabled = it == "true"
                    logger.d("ICS Observer : $enabled, Pool count: ${listenerPool.size}")
                    listenerPool.forEach { listener ->
                        listener.onChange(enabled)
                    }
                }
            }
        }

    /**
     * Add and remove are guarded by this list's own monitor. The list may hold the same listener
     * more than once.
     */
    private val listenerPool = ArrayList<StateListener>()

    private fun register() {
        logger.d("Registering runestone ics observer")
        // Passing false for descendants means only changes to the exact contract URI are
        // delivered.
        ctx.getContentResolver()
            .registerContentObserver(
                IcsContract.CONTENT_URI,
                false,
                runestoneICSObserver
            )
    }

    private fun unregister() {
        logger.d("Unregistering runestone ics observer")
        ctx.getContentResolver()
            .unregisterContentObserver(runestoneICSObserver)
    }

    /**
     * SupervisorJob keeps one failed registration coroutine from cancelling the others.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + pendingJobs

    /**
     * Returns SUCCESS as soon as the coroutine is launched, so the listener may not be in the pool
     * yet when the call returns.
     */
    override fun registerListener(listener: StateListener): ApiResult<Unit, CommonCode> = launch {
        synchronized(listenerPool) {
            if (listenerPool.isEmpty()) {
                register()
            }
            listenerPool.add(listener)
        }
    }.let { ApiResult.SUCCESS(Unit, CommonCode) }

    override fun unregisterListener(listener: StateListener): ApiResult<Unit, CommonCode> = launch {
        synchronized(listenerPool) {
            // remove drops only one occurrence, so a listener added twice keeps the observer
            // attached until it is removed twice.
            listenerPool.remove(listener)
            if (listenerPool.isEmpty()) {
                unregister()
            }
        }
    }.let { ApiResult.SUCCESS(Unit, CommonCode) }
}
