/*
 * Drives push amp background syncing through WorkManager. When the app is not in the foreground,
 * onBackgroundSync submits one sync job per SDK instance, waits on a latch, and then calls
 * scheduleBackgroundSync. That function checks that the SDK and the module are enabled, computes a
 * delay, and has scheduleSyncWorker enqueue a single network-bound PushAmpSyncWorker. Each sync
 * therefore schedules the next one.
 */
package com.moengage.pushamp.internal

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.moengage.core.internal.lifecycle.isForeground
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.executor.Job
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.pushamp.internal.work.PushAmpSyncWorker
import com.moengage.pushbase.MoEPushHelper
import com.moengage.pushbase.MoEPushHelperExternalSyntheticLambda0
import com.moengage.rtt.internal.BackgroundSyncManagerExternalSyntheticLambda6
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.math.max

val lock = Any()

/**
 * Uses the largest initialMaxSize across all instances as the delay in milliseconds. For values
 * 900000 and 3600000 the result is 3600000, and an empty map gives 0.
 */
fun getBackgroundSyncInterval(sdkInstances: Map<String, SdkInstance>): Long =
    sdkInstances.values.fold(0L) { acc, sdkInstance ->
        max(acc, sdkInstance.remoteConfig.pushConfig.initialMaxSize.toLong())
    }

/**
 * Background sync entry logic.
 */
fun onBackgroundSync(context: Context) {
    MoEPushHelper.print(message = MoEPushHelperExternalSyntheticLambda0(9))
    if (isForeground) {
        MoEPushHelper.print(message = MoEPushHelperExternalSyntheticLambda0(10))
    } else {
        val sdkInstances = SdkInstanceManager.getAllInstances()
        // The latch holds one count per instance and is handed to each job. await below blocks
        // until the count reaches zero, and it returns at once when there are no instances.
        val latch = CountDownLatch(sdkInstances.size)
        sdkInstances.values.forEach {
            it.taskHandler.submit(
                Job(
                    "PUSH_AMP_DATA_SYNC_JOB",
                    true,
                    BackgroundSyncManagerExternalSyntheticLambda6(it, context, latch, 1)
                )
            )
        }
        latch.await()
    }

    // Reached from both branches, so the next sync is scheduled even when the app is in the
    // foreground.
    scheduleBackgroundSync(context)
}

/**
 * Schedules the next sync for the engine.
 */
fun scheduleBackgroundSync(context: Context) {
    // The file-level lock makes concurrent callers run the enable checks and the enqueue one at a
    // time.
    synchronized(lock) {
        try {
            val sdkInstances = SdkInstanceManager.getAllInstances()
            val isSdkEnabled = CoreUtils.isAnyInstanceEnabled(context, sdkInstances)
            // True if at least one instance has push amp enabled; scheduling needs both this and
            // an enabled SDK.
            val isModuleEnabled =
                sdkInstances.values.fold(false) { acc: Boolean, sdkInstance: SdkInstance ->
                    acc or sdkInstance.remoteConfig.moduleStatus.isPushAmpEnabled
                }
            if (!isSdkEnabled || !isModuleEnabled) {
                return@synchronized
            }
            val interval = getBackgroundSyncInterval(sdkInstances)
            scheduleSyncWorker(context, interval)
        } catch (t: Throwable) {
            MoEPushHelper.print(
                logLevel = 1,
                throwable = t,
                message = MoEPushHelperExternalSyntheticLambda0(5)
            )
        }
    }
}

/**
 * Invokes the worker with the delay.
 */
fun scheduleSyncWorker(context: Context, delay: Long) {
    try {
        MoEPushHelper.print(message = MoEPushHelperExternalSyntheticLambda0(6))
        val syncWorkerRequest = OneTimeWorkRequestBuilder<PushAmpSyncWorker>().apply {
            addTag("PUSH_AMP_BACKGROUND_DATA_SYNC_WORKER")

            setConstraints(
                Constraints(
                    requiredNetworkType = NetworkType.CONNECTED
                )
            )

            setInitialDelay(delay, TimeUnit.MILLISECONDS)
        }.build()

        // REPLACE cancels any pending request under the same name, so at most one sync is queued
        // and the newest delay applies.
        WorkManager.getInstance(context).enqueueUniqueWork(
            "PUSH_AMP_BACKGROUND_DATA_SYNC_WORKER",
            ExistingWorkPolicy.REPLACE,
            syncWorkerRequest
        )
    } catch (t: Throwable) {
        MoEPushHelper.print(
            logLevel = 1,
            throwable = t,
            message = MoEPushHelperExternalSyntheticLambda0(7)
        )
    }
    // Logged whether or not the enqueue threw.
    MoEPushHelper.print(message = MoEPushHelperExternalSyntheticLambda0(8))
}
