/*
 * Runs the PushAmp background sync as a WorkManager job, first making sure the SDK is initialised.
 */
package com.moengage.pushamp.internal.work

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.moengage.core.internal.CoreEvaluator
import com.moengage.pushamp.internal.onBackgroundSync
import com.moengage.pushbase.MoEPushHelper

/**
 * Worker that initialises the SDK if needed and runs the PushAmp background sync.
 */
internal class PushAmpSyncWorker(
    context: Context,
    parameters: WorkerParameters
) : Worker(context, parameters) {

    private val tag = "PushAmp_6.1.1_PushAmpSyncWorker"

    override fun doWork(): Result {
        val context = applicationContext
        try {
            MoEPushHelper.print { "$tag doWork(): PushAmp sync worker triggered" }
            // Initialisation comes before onBackgroundSync because the worker may run when the app
            // has not yet initialised the SDK.
            CoreEvaluator.initialiseSDKIfNotInitialised(context, null)
            onBackgroundSync(context)
        } catch (throwable: Throwable) {
            // Any failure, including Errors, is only logged, and the worker still returns success,
            // so WorkManager does not retry this run.
            MoEPushHelper.print(1, throwable) { "$tag doWork(): " }
        }
        MoEPushHelper.print { "$tag doWork(): PushAmp sync worker completed." }
        return Result.success()
    }
}
