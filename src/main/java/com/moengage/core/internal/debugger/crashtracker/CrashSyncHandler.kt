/*
 * Runs a throttled crash log sync job for one SDK instance and builds the metadata entry for a
 * crash log. getInstance hands out one shared handler per app id. syncPendingCrashLogsAsync posts
 * a job to the instance's task handler. That job checks the stored sync time, counts unsynced
 * crashes, clears expired tracking data and pushes the next sync time a day ahead.
 */
package com.moengage.core.internal.debugger.crashtracker

import android.content.Context
import android.os.Build
import com.moengage.core.LogLevel
import com.moengage.core.internal.CoreInstanceProvider
import com.moengage.core.internal.executor.Job
import com.moengage.core.internal.lifecycle.isForeground
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.logging.LogData
import com.moengage.core.internal.utils.CoreUtils
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import java.util.concurrent.ConcurrentHashMap

/**
 * @suppress
 */
internal class CrashSyncHandler(
    private val context: Context,
    private val sdkInstance: SdkInstance
) {

    fun syncPendingCrashLogsAsync() {
        try {
            sdkInstance.logger.log { "Core_CrashSyncHandler syncPendingCrashLogsAsync(): " }
            // Wraps the sync in a job tagged TAG_SYNC_CRASH_LOG. If posting fails, the error is
            // logged and not rethrown.
            sdkInstance.taskHandler.execute(
                Job("TAG_SYNC_CRASH_LOG", true) {
                    syncPendingCrashLogs()
                }
            )
        } catch (e: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, e) {
                "Core_CrashSyncHandler syncPendingCrashLogsAsync(): "
            }
        }
    }

    private fun syncPendingCrashLogs() {
        try {
            sdkInstance.logger.log { "Core_CrashSyncHandler syncPendingCrashLogs(): Sync Started" }
            val repository = CoreInstanceProvider.getRepositoryForInstance(context, sdkInstance)

            // When the repository reports that the interval has not elapsed, nothing is cleared or
            // rescheduled.
            if (!repository.isCrashLogSyncTimeElapsed()) {
                sdkInstance.logger.log {
                    "Core_CrashSyncHandler syncPendingCrashLogs(): Crash log sync time not " +
                        "elapsed, skipping sync."
                }
                return
            }

            // Pending means stored crashes whose crashHash is not marked as synced. Only their
            // count is used below, in the log line.
            val pendingCrashes = repository.getAllCrashes()
                .filter { !repository.isCrashSynced(it.crashHash) }

            sdkInstance.logger.log {
                "Core_CrashSyncHandler syncPendingCrashLogs(): Total Pending Crashes: " +
                    pendingCrashes.size
            }

            repository.clearExpiredCrashTrackingData()
            // Stores now plus 24 * 60 * 60 * 1000 = 86,400,000 ms, which is one day ahead, not the
            // current time.
            repository.setLastCrashLogSyncTime(System.currentTimeMillis() + 24 * 60 * 60 * 1000)
        } catch (e: Throwable) {
            sdkInstance.logger.log(LogLevel.ERROR, e) { "Core_CrashSyncHandler syncPendingCrashLogs(): " }
        }
    }

    internal fun getCrashLogData(
        crashId: String,
        crashTime: String
    ): List<LogData> {
        // Builds a single "meta" entry. Its payload is a JSON string holding the crash id and
        // time, the device manufacturer and model, and the foreground state at call time.
        return listOf(
            LogData(
                "meta",
                buildJsonObject {
                    put("crashId", crashId)
                    put("crashTime", crashTime)
                    put("manufacturer", CoreUtils.deviceManufacturer())
                    put("model", Build.MODEL)
                    put(
                        "appState",
                        if (isForeground) "foreground" else "background"
                    )
                }.toString()
            )
        )
    }

    companion object {
        private val instances: MutableMap<String, CrashSyncHandler> = ConcurrentHashMap()

        fun getInstance(context: Context, sdkInstance: SdkInstance): CrashSyncHandler {
            // Keyed by app id, the lock is taken only on a miss, and the second read keeps two
            // threads from creating two handlers. The context and instance from the first call are
            // kept for that app id.
            return instances[sdkInstance.initConfig.appId]
                ?: synchronized(CrashSyncHandler::class.java) {
                    instances[sdkInstance.initConfig.appId]
                        ?: CrashSyncHandler(context, sdkInstance).also {
                            instances[sdkInstance.initConfig.appId] = it
                        }
                }
        }
    }
}
