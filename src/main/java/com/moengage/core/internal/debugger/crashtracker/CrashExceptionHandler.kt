/*
 * Records crashes from SDK-named threads into the matching SDK instances' storage, then always
 * passes the crash on to the handler that was installed before. The thread-name overload picks one
 * instance or every instance. The instance overload checks the remote crash tracker flag, saves
 * the trace without duplicates and queues a background sync. Each step catches Throwable, so a
 * failure while recording never blocks the previous handler.
 */
package com.moengage.core.internal.debugger.crashtracker

import android.content.Context
import com.moengage.core.LogLevel
import com.moengage.core.internal.CoreInstanceProvider
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.utils.CoreUtils

/**
 * @suppress
 */
internal class CrashExceptionHandler(
    private val context: Context,
    private val originalThreadExceptionHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        try {
            Logger.print { "Core_CrashExceptionHandler uncaughtException(): $thread" }

            // Only crashes raised on the SDK's own threads are tracked
            if (thread.name.startsWith("MoEngage")) {
                Logger.print { "Core_CrashExceptionHandler uncaughtException(): processing crash" }
                processException(thread.name, throwable)
            }
        } catch (e: Throwable) {
            Logger.print(LogLevel.ERROR, e) { "Core_CrashExceptionHandler uncaughtException(): " }
        } finally {
            // This runs in finally, so the previous handler gets every crash whether recording
            // succeeded, threw or was skipped. When it is null, nothing further is called.
            originalThreadExceptionHandler?.uncaughtException(thread, throwable)
        }
    }

    private fun processException(threadName: String, throwable: Throwable) {
        try {
            Logger.print { "Core_CrashExceptionHandler processException(): $threadName" }
            // Instance specific threads carry the instance id as the third "-" separated part
            val threadNameComponents = threadName.split("-")
            // The third "-" separated part is used: "<prefix>-Instance-xyz" splits into [<prefix>,
            // Instance, xyz] and yields xyz. A name with fewer than three parts throws here, and
            // the catch below logs it.
            val instanceId = if (threadName.contains("Instance")) threadNameComponents[2] else null
            instanceId?.let {
                // Matches on the suffix of the map key. If no key ends with the id, the crash is
                // recorded for no instance.
                val instanceEntry = SdkInstanceManager.getAllInstances()
                    .entries.firstOrNull { entry ->
                        entry.key.endsWith(it)
                    }
                instanceEntry?.let {
                    processException(instanceEntry.value, throwable)
                }
                // Returning here stops an instance-specific crash from also being recorded for
                // every other instance.
                return
            }
            // A name without an instance id is treated as shared, so the crash is recorded for
            // each registered instance.
            SdkInstanceManager.getAllInstances().entries.forEach { entry ->
                processException(entry.value, throwable)
            }
        } catch (e: Throwable) {
            Logger.print(LogLevel.ERROR, e) { "Core_CrashExceptionHandler processException(): " }
        }
    }

    private fun processException(sdkInstance: SdkInstance, throwable: Throwable) {
        try {
            sdkInstance.logger.log { "Core_CrashExceptionHandler processException(): " }

            val crashConfig = sdkInstance.remoteConfig.crashTrackerConfig

            // When the crash tracker is disabled in this instance's remote config, both saving and
            // syncing are skipped.
            if (!crashConfig.status) {
                sdkInstance.logger.log {
                    "Core_CrashExceptionHandler processException(): crash tracker not enabled for" +
                        " instance"
                }
                return
            }

            saveCrashLogs(sdkInstance, throwable)
            // Saving finishes before the sync is queued, so the job can already read the new
            // trace.
            CrashSyncHandler.getInstance(context, sdkInstance).syncPendingCrashLogsAsync()
        } catch (e: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, e) {
                "Core_CrashExceptionHandler processException(): "
            }
        }
    }

    private fun saveCrashLogs(sdkInstance: SdkInstance, throwable: Throwable) {
        try {
            sdkInstance.logger.log { "Core_CrashExceptionHandler saveCrashLogs(): " }

            val repository = CoreInstanceProvider.getRepositoryForInstance(context, sdkInstance)

            // This first check compares the SHA-256 of the full stack trace with crashes already
            // synced. The next check compares the raw trace with saved data. A repeated crash is
            // therefore not stored again.
            if (repository.isCrashSynced(CoreUtils.getSha256ForString(throwable.stackTraceToString()))) {
                sdkInstance.logger.log {
                    "Core_CrashExceptionHandler saveCrashLogs(): logs already synced or processed"
                }
                return
            }

            if (repository.isCrashDataSaved(throwable.stackTraceToString())) {
                sdkInstance.logger.log {
                    "Core_CrashExceptionHandler saveCrashLogs(): logs already synced or processed"
                }
                return
            }
            repository.saveCrashTrace(throwable)
        } catch (e: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, e) { "Core_CrashExceptionHandler saveCrashLogs(): " }
        }
    }
}
