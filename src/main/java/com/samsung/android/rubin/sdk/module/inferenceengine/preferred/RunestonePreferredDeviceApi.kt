/*
 * Exposes preferred-device queries and a receiver registration by forwarding each call to one
 * PreferredDeviceModule chosen when the object is built. Construction stores the application
 * context in RunestoneSdkSL.moduleMap, reads the installed Runestone app version and creates the
 * newest candidate from preferredDeviceModules whose version does not exceed it. Every public
 * method follows the same path. If a module exists, it passes the calling method's name, found on
 * the thread's stack, to i and then delegates; otherwise it returns
 * resultNotSupportedRunestoneVersion. Exceptions raised while delegating are turned into
 * ApiResult.ERROR values, so callers get a result instead of a throw.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.preferred

import android.content.BroadcastReceiver
import android.content.Context

import com.samsung.android.rubin.sdk.common.AppVersion
import com.samsung.android.rubin.sdk.common.OnRunestoneEventReceiver
import com.samsung.android.rubin.sdk.common.RunestoneModule
import com.samsung.android.rubin.sdk.common.RunestoneVersion
import com.samsung.android.rubin.sdk.common.SupportedRunestoneApi
import com.samsung.android.rubin.sdk.common.TpoContext
import com.samsung.android.rubin.sdk.common.UNKNOWN_VERSION
import com.samsung.android.rubin.sdk.common.getRunestoneVersion
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.ApiResultNotAvailableException
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.e
import com.samsung.android.rubin.sdk.common.servicelocator.i
import com.samsung.android.rubin.sdk.module.generalpreference.GeneralPreferenceResultCode
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.device.PreferredDeviceModule
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.device.preferredDeviceModules
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.DeviceType
import com.samsung.android.rubin.sdk.module.inferenceengine.preferred.model.PreferredDevice
import com.samsung.android.rubin.sdk.util.HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure

/**
 * Building an instance has side effects: it writes the application context into
 * RunestoneSdkSL.moduleMap and may create a module object by reflection.
 */
public class RunestonePreferredDeviceApi(ctx: Context) : SupportedRunestoneApi {
  /**
   * Declared above preferredDeviceModule because Kotlin runs property initializers in declaration
   * order, and that initializer calls injectContext(). The synchronized lazy delegate resolves the
   * closure once, even when first access is concurrent.
   */
  private val injectContext: () -> Context by
      lazy(LazyThreadSafetyMode.SYNCHRONIZED, RunestonePreferredDeviceApiSpecialInlinedInjectClosure)

  // Picks the newest module whose version does not exceed the installed Runestone app version.
  private val preferredDeviceModule: PreferredDeviceModule? = {
        RunestoneSdkSL.moduleMap[Context::class.java] = ctx.applicationContext
        with(preferredDeviceModules) {
              // Runs after the application context has been put into the service locator above.
              // The installed version read here is the upper bound for every candidate.
              val apiVersion = AppVersion(RunestoneVersion(injectContext()).appVersion)
              // A candidate whose version cannot be read gets UNKNOWN_VERSION. A candidate is kept
              // only if it is not newer than the installed app, and the highest survivor wins:
              // with candidates at versions 1, 2 and 3 and an installed version between 2 and 3,
              // the version-2 class is chosen. Its first declared constructor is called with no
              // arguments. The field stays null if no candidate survives, the class has no
              // constructors, or the instance is not a PreferredDeviceModule.
              this.map { clazz -> RunestoneModule(clazz, clazz.getRunestoneVersion() ?: UNKNOWN_VERSION) }
                  .filter { runestoneModule -> runestoneModule.version <= apiVersion }
                  .maxByOrNull { runestoneModule -> runestoneModule.version }
                  ?.clazz
                  ?.let { clazz -> clazz.constructors.firstOrNull()?.newInstance() } as? PreferredDeviceModule
            }
      }
      .invoke()

  /**
   * Lazily wraps the chosen module in a one-element list. The element is null when no module fit
   * the installed version.
   */
  override val modules: List<Any?> by lazy { listOf(preferredDeviceModule) }

  /** Returns the preferred devices via ApiResult. */
  public fun getPreferredDevices(): ApiResult<List<PreferredDevice>, CommonCode> {
    // The module was fixed once at construction because the field is a val, so an app version
    // change afterwards is not seen by this object.
    val module = preferredDeviceModule
    return try {
      // This value is only handed to i below and plays no part in the returned result.
      val logger = HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure
      module?.let {
        // Scans the frames as text for the first one containing ".Runestone…Api.". When no frame
        // matches, nothing is passed to i and delegation still goes ahead.
        Thread.currentThread().stackTrace
            .map { element -> element.toString() }
            .firstOrNull { stack -> Regex("\\.Runestone.+Api\\.").containsMatchIn(stack) }
            ?.let { stack ->
              val callerApiName = Regex("\\.Runestone.+Api\\.([^kt].+)").find(stack)?.groupValues?.get(1)
              // The capture works like this for a frame such as
              // "…RunestonePreferredDeviceApi.getPreferredDevices(RunestonePreferredDeviceApi.kt:61)".
              // The greedy .+ first reaches the last "Api.", but the next character k is excluded
              // by [^kt]. It therefore backs off to the first "Api." and captures
              // "getPreferredDevices(RunestonePreferredDeviceApi.kt:61)".
              i(logger, "[1.3.35]Called module : ${it::class.simpleName} -> $callerApiName")
            }
        // This is the only call that reaches the module. Its ApiResult is returned as is, and
        // anything it throws falls to the catch clauses below.
        it.getPreferredDevices()
      } ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
    } catch (e: SecurityException) {
      // Catch clauses are tried top to bottom, so a SecurityException becomes
      // resultNotAllowedPackage rather than reaching the general Exception clause.
      ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
    } catch (e: ApiResultNotAvailableException) {
      // Only the exception message is passed here, not the stack trace; the caller still gets
      // resultNotDefinedError.
      e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
      ApiResult.ERROR(CommonCode.resultNotDefinedError)
    } catch (e: Exception) {
      with(GeneralPreferenceResultCode) {
        e(logger, "Error occurred while using api")
        // Any other exception has its full stack trace passed as a string before the same
        // resultNotDefinedError is returned.
        e(logger, e.stackTraceToString())
      }
      ApiResult.ERROR(CommonCode.resultNotDefinedError)
    }
  }

  /** Returns the preferred devices for all conditions via ApiResult. */
  public fun getPreferredDevicesForAllConditions(): ApiResult<List<PreferredDevice>, CommonCode> {
    // This method runs the same sequence as getPreferredDevices(); only the module method called
    // at the end differs.
    val module = preferredDeviceModule
    return try {
      val logger = HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure
      module?.let {
        Thread.currentThread().stackTrace
            .map { element -> element.toString() }
            .firstOrNull { stack -> Regex("\\.Runestone.+Api\\.").containsMatchIn(stack) }
            ?.let { stack ->
              val callerApiName = Regex("\\.Runestone.+Api\\.([^kt].+)").find(stack)?.groupValues?.get(1)
              i(logger, "[1.3.35]Called module : ${it::class.simpleName} -> $callerApiName")
            }
        // No condition argument is sent; choosing which conditions count is left to the module.
        it.getPreferredDevicesForAllConditions()
      } ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
    } catch (e: SecurityException) {
      ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
    } catch (e: ApiResultNotAvailableException) {
      e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
      ApiResult.ERROR(CommonCode.resultNotDefinedError)
    } catch (e: Exception) {
      with(GeneralPreferenceResultCode) {
        e(logger, "Error occurred while using api")
        e(logger, e.stackTraceToString())
      }
      ApiResult.ERROR(CommonCode.resultNotDefinedError)
    }
  }

  /** Returns preferred devices for the given time range. */
  public fun getPreferredDevicesForTimeRange(timeInMillis: Long): ApiResult<List<PreferredDevice>, CommonCode> {
    // The flow is the same, and timeInMillis reaches the module unchanged. No range check happens
    // here, so zero or negative values are left for the module to handle.
    val module = preferredDeviceModule
    return try {
      val logger = HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure
      module?.let {
        Thread.currentThread().stackTrace
            .map { element -> element.toString() }
            .firstOrNull { stack -> Regex("\\.Runestone.+Api\\.").containsMatchIn(stack) }
            ?.let { stack ->
              val callerApiName = Regex("\\.Runestone.+Api\\.([^kt].+)").find(stack)?.groupValues?.get(1)
              i(logger, "[1.3.35]Called module : ${it::class.simpleName} -> $callerApiName")
            }
        // A null module never gets here; the elvis branch below returns
        // resultNotSupportedRunestoneVersion instead.
        it.getPreferredDevicesForTimeRange(timeInMillis)
      } ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
    } catch (e: SecurityException) {
      ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
    } catch (e: ApiResultNotAvailableException) {
      e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
      ApiResult.ERROR(CommonCode.resultNotDefinedError)
    } catch (e: Exception) {
      with(GeneralPreferenceResultCode) {
        e(logger, "Error occurred while using api")
        e(logger, e.stackTraceToString())
      }
      ApiResult.ERROR(CommonCode.resultNotDefinedError)
    }
  }

  /** Returns preferred devices for the given TPO context. */
  public fun getPreferredDevicesForTpoContext(tpoContext: TpoContext): ApiResult<List<PreferredDevice>, CommonCode> {
    // tpoContext is forwarded as given. Its type is non-null, so no null branch is needed before
    // delegating.
    val module = preferredDeviceModule
    return try {
      val logger = HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure
      module?.let {
        Thread.currentThread().stackTrace
            .map { element -> element.toString() }
            .firstOrNull { stack -> Regex("\\.Runestone.+Api\\.").containsMatchIn(stack) }
            ?.let { stack ->
              val callerApiName = Regex("\\.Runestone.+Api\\.([^kt].+)").find(stack)?.groupValues?.get(1)
              i(logger, "[1.3.35]Called module : ${it::class.simpleName} -> $callerApiName")
            }
        it.getPreferredDevicesForTpoContext(tpoContext)
      } ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
    } catch (e: SecurityException) {
      ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
    } catch (e: ApiResultNotAvailableException) {
      e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
      ApiResult.ERROR(CommonCode.resultNotDefinedError)
    } catch (e: Exception) {
      with(GeneralPreferenceResultCode) {
        e(logger, "Error occurred while using api")
        e(logger, e.stackTraceToString())
      }
      ApiResult.ERROR(CommonCode.resultNotDefinedError)
    }
  }

  /** Registers [onReceivedListener] with the module as a preferred devices receiver. */
  public fun registerPreferredDevicesReceiver(onReceivedListener: OnRunestoneEventReceiver): ApiResult<BroadcastReceiver, CommonCode> {
    // The flow is the same, but on success the value is a BroadcastReceiver produced by the module
    // rather than a device list.
    val module = preferredDeviceModule
    return try {
      val logger = HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure
      module?.let {
        Thread.currentThread().stackTrace
            .map { element -> element.toString() }
            .firstOrNull { stack -> Regex("\\.Runestone.+Api\\.").containsMatchIn(stack) }
            ?.let { stack ->
              val callerApiName = Regex("\\.Runestone.+Api\\.([^kt].+)").find(stack)?.groupValues?.get(1)
              i(logger, "[1.3.35]Called module : ${it::class.simpleName} -> $callerApiName")
            }
        // The listener is not passed directly. It is wrapped in
        // RunestonePreferredDeviceApiRegisterPreferredDevicesReceiverClosure1x1, and that wrapper
        // is what registerListener receives.
        it.registerListener(
            RunestonePreferredDeviceApiRegisterPreferredDevicesReceiverClosure1x1(onReceivedListener)
        )
      } ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
    } catch (e: SecurityException) {
      // Registration failures map to the same error codes as the queries, so callers can handle
      // both alike.
      ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
    } catch (e: ApiResultNotAvailableException) {
      e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
      ApiResult.ERROR(CommonCode.resultNotDefinedError)
    } catch (e: Exception) {
      with(GeneralPreferenceResultCode) {
        e(logger, "Error occurred while using api")
        e(logger, e.stackTraceToString())
      }
      ApiResult.ERROR(CommonCode.resultNotDefinedError)
    }
  }

  /** Returns the preferred devices of the given device type via ApiResult. */
  public fun getPreferredDevices(deviceType: DeviceType): ApiResult<List<PreferredDevice>, CommonCode> {
    // This overloads the no-argument getPreferredDevices(), and Kotlin picks it when a DeviceType
    // is supplied.
    val module = preferredDeviceModule
    return try {
      val logger = HighOrderFunctionsWithCheckRunestonePreconditionInlinedGetClosure
      module?.let {
        Thread.currentThread().stackTrace
            .map { element -> element.toString() }
            .firstOrNull { stack -> Regex("\\.Runestone.+Api\\.").containsMatchIn(stack) }
            ?.let { stack ->
              val callerApiName = Regex("\\.Runestone.+Api\\.([^kt].+)").find(stack)?.groupValues?.get(1)
              i(logger, "[1.3.35]Called module : ${it::class.simpleName} -> $callerApiName")
            }
        // deviceType is passed through unchanged. When no module was chosen, the elvis branch
        // returns without using deviceType at all.
        it.getPreferredDevices(deviceType)
      } ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
    } catch (e: SecurityException) {
      ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
    } catch (e: ApiResultNotAvailableException) {
      e(GeneralPreferenceResultCode.logger, "Api result not available, ${e.message}")
      ApiResult.ERROR(CommonCode.resultNotDefinedError)
    } catch (e: Exception) {
      with(GeneralPreferenceResultCode) {
        e(logger, "Error occurred while using api")
        e(logger, e.stackTraceToString())
      }
      ApiResult.ERROR(CommonCode.resultNotDefinedError)
    }
  }
}
