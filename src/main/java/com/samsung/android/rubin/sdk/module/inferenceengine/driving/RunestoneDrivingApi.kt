/*
 * Stores the application context in a shared service locator. It then picks the newest
 * driving-event module whose declared version does not exceed the installed app's version, and
 * forwards driving-event queries and listener registration to that module. Each public call first
 * logs which Api method on the stack invoked it. Failures map to CommonCode results: no chosen
 * module gives not-supported-version, SecurityException gives not-allowed-package, and any other
 * exception gives not-defined. Initializers run in textual order, so the init block must store the
 * context before drivingEventModule reads it through injectContext.
 */
package com.samsung.android.rubin.sdk.module.inferenceengine.driving

import android.content.BroadcastReceiver
import android.content.Context
import com.samsung.android.rubin.sdk.common.AppVersion
import com.samsung.android.rubin.sdk.common.OnRunestoneEventReceiver
import com.samsung.android.rubin.sdk.common.RunestoneModule
import com.samsung.android.rubin.sdk.common.RunestoneVersion
import com.samsung.android.rubin.sdk.common.SupportedRunestoneApi
import com.samsung.android.rubin.sdk.common.UNKNOWN_VERSION
import com.samsung.android.rubin.sdk.common.getRunestoneVersion
import com.samsung.android.rubin.sdk.common.result.ApiResult
import com.samsung.android.rubin.sdk.common.result.ApiResultNotAvailableException
import com.samsung.android.rubin.sdk.common.result.CommonCode
import com.samsung.android.rubin.sdk.common.servicelocator.NotRegisteredException
import com.samsung.android.rubin.sdk.common.servicelocator.RunestoneSdkSL
import com.samsung.android.rubin.sdk.common.servicelocator.e
import com.samsung.android.rubin.sdk.common.servicelocator.i
import com.samsung.android.rubin.sdk.module.generalpreference.GeneralPreferenceResultCode
import com.samsung.android.rubin.sdk.module.inferenceengine.driving.event.DrivingEventModule
import com.samsung.android.rubin.sdk.module.inferenceengine.driving.event.getDrivingEventModules
import com.samsung.android.rubin.sdk.module.inferenceengine.driving.model.DrivingEvent

class RunestoneDrivingApi(ctx: Context) : SupportedRunestoneApi {

  init {
    // Stored under the Context class key, which is the key injectContext reads back.
    RunestoneSdkSL.moduleMap[Context::class.java] = ctx.applicationContext
  }

  // 서비스 로케이터에 등록된 context 를 최초 사용 시점에 동기화하여 가져온다.
  private val injectContext: (() -> Context) by lazy(mode =
      LazyThreadSafetyMode.SYNCHRONIZED) {
    {
      // The lazy value is this lambda, not the context itself, so each invocation reads the map
      // again. If the entry is missing or is not a Context, the cast throws, and the failure is
      // rethrown as NotRegisteredException carrying the original message.
      try {
        RunestoneSdkSL.moduleMap[Context::class.java] as Context
      } catch (e: Exception) {
        throw NotRegisteredException(e.message ?: "")
      }
    }
  }

  /**
   * Runs once per instance. Example: module versions 1.0, 1.2 and 2.0 against app version 1.5 are
   * filtered to 1.0 and 1.2, and 1.2 is kept. Modules reporting no version are compared as
   * UNKNOWN_VERSION. If nothing passes the filter, or the cast fails, the field is null.
   */
  private val drivingEventModule: DrivingEventModule? = run {
    val drivingEventModules = getDrivingEventModules()
    val appVersion = AppVersion(RunestoneVersion(injectContext()).appVersion)
    val modules = drivingEventModules.map { drivingEventModule ->
      RunestoneModule(drivingEventModule, drivingEventModule.getRunestoneVersion() ?: UNKNOWN_VERSION)
    }.filter { legacyModule ->
      legacyModule.version <= appVersion
    }.maxWithOrNull(comparator = compareBy<RunestoneModule> { it.version })
    // The first declared constructor is invoked with no arguments.
    modules?.clazz?.constructors?.firstOrNull()?.newInstance() as? DrivingEventModule
  }

  /**
   * A one-element list whose single entry is null when no module was chosen.
   */
  override val modules by lazy { listOf(drivingEventModule) }

  /**
   * Forwards the timestamp unchanged to the module and returns its result as is.
   */
  fun getDrivingEvents(timestamp: Long): ApiResult<List<DrivingEvent>, CommonCode> {
    return try {
      val log = GeneralPreferenceResultCode.logger
      // A null module skips logging and yields resultNotSupportedRunestoneVersion.
      drivingEventModule?.let { module ->
        // 호출한 Api 메서드 이름을 스택에서 찾아 로그로 남긴다.
        val caller = Thread.currentThread().stackTrace
            .map { it.toString() }
            .firstOrNull { stack -> Regex("\\.Runestone.+Api\\.").containsMatchIn(stack) }
        if (caller != null) {
          // The greedy prefix first reaches the last "Api." in the frame. For a frame such as
          // "...RunestoneDrivingApi.getDrivingEvents(RunestoneDrivingApi.kt:…)" that is "Api.kt",
          // which [^kt] rejects. Matching backtracks to the earlier "Api.", so the captured group
          // begins "getDrivingEvents(".
          val method = Regex("\\.Runestone.+Api\\.([^kt].+)").find(caller)?.groupValues?.get(1)
          log.i("[1.3.35]Called module : ${module::class.simpleName} -> $method")
        }
        module.getDrivingEvents(timestamp)
      } ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
    } catch (e: SecurityException) {
      ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
    } catch (e: ApiResultNotAvailableException) {
      // Only the message is logged here. The general clause below also logs the full stack trace.
      GeneralPreferenceResultCode.logger.e("Api result not available, ${e.message}")
      ApiResult.ERROR(CommonCode.resultNotDefinedError)
    } catch (e: Exception) {
      GeneralPreferenceResultCode.logger.e("Error occurred while using api")
      GeneralPreferenceResultCode.logger.e(e.stackTraceToString())
      ApiResult.ERROR(CommonCode.resultNotDefinedError)
    }
  }


  /**
   * Same flow as the timestamp query, but it returns a single event.
   */
  fun getLastDrivingEvent(): ApiResult<DrivingEvent, CommonCode> {
    return try {
      val log = GeneralPreferenceResultCode.logger
      drivingEventModule?.let { module ->
        // 호출한 Api 메서드 이름을 스택에서 찾아 로그로 남긴다.
        val caller = Thread.currentThread().stackTrace
            .map { it.toString() }
            .firstOrNull { stack -> Regex("\\.Runestone.+Api\\.").containsMatchIn(stack) }
        if (caller != null) {
          val method = Regex("\\.Runestone.+Api\\.([^kt].+)").find(caller)?.groupValues?.get(1)
          log.i("[1.3.35]Called module : ${module::class.simpleName} -> $method")
        }
        module.getLastDrivingEvent()
      } ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
    } catch (e: SecurityException) {
      ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
    } catch (e: ApiResultNotAvailableException) {
      GeneralPreferenceResultCode.logger.e("Api result not available, ${e.message}")
      ApiResult.ERROR(CommonCode.resultNotDefinedError)
    } catch (e: Exception) {
      GeneralPreferenceResultCode.logger.e("Error occurred while using api")
      GeneralPreferenceResultCode.logger.e(e.stackTraceToString())
      ApiResult.ERROR(CommonCode.resultNotDefinedError)
    }
  }


  /**
   * On success the module's BroadcastReceiver result is passed back to the caller.
   */
  fun registerDrivingEventReceiver(
    onReceivedListener: OnRunestoneEventReceiver
  ): ApiResult<BroadcastReceiver, CommonCode> {
    return try {
      val log = GeneralPreferenceResultCode.logger
      drivingEventModule?.let { module ->
        // 호출한 Api 메서드 이름을 스택에서 찾아 로그로 남긴다.
        val caller = Thread.currentThread().stackTrace
            .map { it.toString() }
            .firstOrNull { stack -> Regex("\\.Runestone.+Api\\.").containsMatchIn(stack) }
        if (caller != null) {
          val method = Regex("\\.Runestone.+Api\\.([^kt].+)").find(caller)?.groupValues?.get(1)
          log.i("[1.3.35]Called module : ${module::class.simpleName} -> $method")
        }
        // Passes the listener's onReceived as a function reference, so the module calls back into
        // the caller's object.
        module.registerListener(onReceivedListener::onReceived)
      } ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
    } catch (e: SecurityException) {
      ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
    } catch (e: ApiResultNotAvailableException) {
      GeneralPreferenceResultCode.logger.e("Api result not available, ${e.message}")
      ApiResult.ERROR(CommonCode.resultNotDefinedError)
    } catch (e: Exception) {
      GeneralPreferenceResultCode.logger.e("Error occurred while using api")
      GeneralPreferenceResultCode.logger.e(e.stackTraceToString())
      ApiResult.ERROR(CommonCode.resultNotDefinedError)
    }
  }


  /**
   * The no-argument query delegates to the module's no-argument getDrivingEvents, not to the
   * timestamp overload.
   */
  fun getDrivingEvents(): ApiResult<List<DrivingEvent>, CommonCode> {
    return try {
      val log = GeneralPreferenceResultCode.logger
      drivingEventModule?.let { module ->
        // 호출한 Api 메서드 이름을 스택에서 찾아 로그로 남긴다.
        val caller = Thread.currentThread().stackTrace
            .map { it.toString() }
            .firstOrNull { stack -> Regex("\\.Runestone.+Api\\.").containsMatchIn(stack) }
        if (caller != null) {
          val method = Regex("\\.Runestone.+Api\\.([^kt].+)").find(caller)?.groupValues?.get(1)
          log.i("[1.3.35]Called module : ${module::class.simpleName} -> $method")
        }
        module.getDrivingEvents()
      } ?: ApiResult.ERROR(CommonCode.resultNotSupportedRunestoneVersion)
    } catch (e: SecurityException) {
      ApiResult.ERROR(CommonCode.resultNotAllowedPackage)
    } catch (e: ApiResultNotAvailableException) {
      GeneralPreferenceResultCode.logger.e("Api result not available, ${e.message}")
      ApiResult.ERROR(CommonCode.resultNotDefinedError)
    } catch (e: Exception) {
      // A logging failure inside the try, such as a regex or stack read, also lands here and
      // yields resultNotDefinedError.
      GeneralPreferenceResultCode.logger.e("Error occurred while using api")
      GeneralPreferenceResultCode.logger.e(e.stackTraceToString())
      ApiResult.ERROR(CommonCode.resultNotDefinedError)
    }
  }
}
