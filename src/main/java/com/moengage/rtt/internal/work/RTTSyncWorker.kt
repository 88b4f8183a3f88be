/*
 * Runs as a WorkManager job that initialises the SDK if needed and then runs the background sync.
 * Any throwable from either step is only logged, and the job always returns success, so
 * WorkManager does not retry it.
 */
package com.moengage.rtt.internal.work

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.moengage.core.internal.CoreEvaluator
import com.moengage.core.internal.logger.Logger
import com.moengage.rtt.internal.onBackgroundSync

internal class RTTSyncWorker(context: Context, parameters: WorkerParameters) :
    Worker(context, parameters) {

    val tag = "RTT_4.1.1_RTTSyncWorker"

    override fun doWork(): Result {
        val appContext = applicationContext
        try {
            Logger.print { "$tag doWork(): sync worker triggered" }
            // Done first, so the sync never runs before this initialisation check.
            CoreEvaluator.initialiseSDKIfNotInitialised(appContext, null)
            onBackgroundSync(appContext)
        } catch (e: Throwable) {
            // Log level 1 is the error level
            Logger.print(1, e) { "$tag doWork(): " }
        }
        Logger.print { "$tag doWork(): sync worker completed." }
        return Result.success()
    }
}
