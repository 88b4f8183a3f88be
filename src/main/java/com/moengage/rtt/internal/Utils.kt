/*
 * Helpers that choose a condition evaluator, log the scheduled-campaign event and drive the
 * background campaign sync for every SDK instance. The sync is a chain: onBackgroundSync runs one
 * job per instance, waits for them all, then calls scheduleBackgroundSync. That checks the module
 * and instance settings under a shared lock and, if they allow, has scheduleFetchWork enqueue a
 * single delayed one-time worker. The delay is the largest sync interval across instances, from
 * getBackgroundSyncInterval.
 */
package com.moengage.rtt.internal

import android.content.Context
import androidx.media3.ui.HtmlUtils
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.moengage.core.internal.lifecycle.isForeground
import coil3.request.OneShotDisposable
import com.moengage.condition.evaluator.ConditionEvaluator
import com.moengage.condition.evaluator.LoggerHandler
import com.moengage.core.Properties
import com.moengage.core.internal.CoreInstanceProvider
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.executor.Job
import com.moengage.core.internal.logger.ConditionEvaluatorLoggerImpl
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.evaluator.InvalidFilterException
import com.moengage.rtt.internal.model.TriggerCampaign
import com.moengage.rtt.internal.work.RTTSyncWorker
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Monitor for scheduleBackgroundSync, so that concurrent callers check settings and enqueue work
 * one at a time.
 */
internal val lock = Any()

/**
 * Returns whether userAttribute meets expectedCondition. The KMM evaluator is used only when
 * remote config enables it and verifyClassOnPath finds its class; otherwise the Java evaluator
 * runs with 0 as its third argument. Evaluator exceptions reach the caller.
 */
@Throws(InvalidFilterException::class, JSONException::class)
internal fun evaluateCondition(
    sdkInstance: SdkInstance,
    expectedCondition: JSONObject,
    userAttribute: JSONObject
): Boolean {
    val kmmModuleStatus = sdkInstance.remoteConfig.moduleStatus.kmmModuleStatus
    return when (kmmModuleStatus.isConditionEvaluatorEnabled) {
        true -> {
            val isKMMIncluded = OneShotDisposable(1)
                .verifyClassOnPath(arrayOf("com.moengage.condition.evaluator.ConditionEvaluator"))
            if (isKMMIncluded) {
                sdkInstance.logger.log {
                    "RTT_4.1.1_Utils evaluateCondition(): loading kmm condition-evaluator"
                }
                val instanceId = sdkInstance.instanceMeta.instanceId
                val conditionLogger = ConditionEvaluatorLoggerImpl(sdkInstance)
                // Registers the logger for this instance only if none is registered yet
                if (LoggerHandler.loggerInstance[instanceId] == null) {
                    LoggerHandler.loggerInstance[instanceId] = conditionLogger
                }
                // Both JSON objects go through HtmlUtils.toJsonObject first, because this
                // evaluator takes the converted form rather than org.json objects.
                ConditionEvaluator().evaluate(
                    HtmlUtils.toJsonObject(expectedCondition),
                    HtmlUtils.toJsonObject(userAttribute)
                )
            } else {
                sdkInstance.logger.log {
                    "RTT_4.1.1_Utils evaluateCondition(): loading java condition-evaluator"
                }
                com.moengage.evaluator.ConditionEvaluator(
                    expectedCondition,
                    userAttribute,
                    0
                ).evaluate()
            }
        }
        false -> {
            sdkInstance.logger.log {
                "RTT_4.1.1_Utils evaluateCondition(): loading java condition-evaluator"
            }
            com.moengage.evaluator.ConditionEvaluator(expectedCondition, userAttribute, 0).evaluate()
        }
    }
}

/**
 * Tracks a non-interactive event carrying the campaign id. If no instance matches the app id, it
 * returns without tracking.
 */
internal fun logOfflineScheduledEvent(
    context: Context,
    sdkInstance: SdkInstance,
    campaign: TriggerCampaign
) {
    val properties = Properties(0)
    properties.addAttribute("campaign_id", campaign.campaignId)
    properties.isInteractive = false
    val instanceId = sdkInstance.instanceMeta.instanceId
    val instance = SdkInstanceManager.getInstanceForAppId(instanceId) ?: return
    // Tracking runs as a job on the instance's task handler, so it can finish after this function
    // returns.
    instance.taskHandler.submit(Job("TRACK_EVENT", false) {
        CoreInstanceProvider.getControllerForInstance(instance)
            .trackEvent(context, "DT_CAMPAIGN_SCHEDULED", properties)
    })
}

/**
 * Takes the largest configured sync interval. Intervals 900000 and 3600000 give 3600000, which
 * scheduleFetchWork reads as milliseconds. An empty map gives 0.
 */
internal fun getBackgroundSyncInterval(sdkInstances: Map<String, SdkInstance>): Long {
    var syncInterval = 0L
    sdkInstances.values.forEach {
        syncInterval = maxOf(syncInterval, it.remoteConfig.rttConfig.syncInterval)
    }
    return syncInterval
}

/**
 * Runs a full sync pass, or skips it in the foreground, then always schedules the next pass at the
 * end. An interruption while waiting propagates before that rescheduling.
 */
@Throws(InterruptedException::class)
internal fun onBackgroundSync(context: Context) {
    Logger.print { "RTT_4.1.1_BackgroundSyncManager syncCampaigns() : " }
    if (isForeground) {
        Logger.print { "RTT_4.1.1_BackgroundSyncManager syncCampaigns() : cannot trigger background sync, app is in foreground." }
    } else {
        val sdkInstances = SdkInstanceManager.getAllInstances()

        // waits until every instance has finished its sync job
        val latch = CountDownLatch(sdkInstances.size)
        sdkInstances.forEach { (_, sdkInstance) ->
            sdkInstance.taskHandler.submit(Job("RTT_DATA_SYNC_JOB", true) {
                onDataSyncInternal(context, sdkInstance)
                latch.countDown()
            })
        }
        // Blocks the calling thread until each submitted job has counted down.
        latch.await()
    }
    // Rescheduling here keeps the one-time worker repeating, even when the pass was skipped for
    // the foreground.
    scheduleBackgroundSync(context)
}

/**
 * Schedules only when at least one instance is enabled, at least one has RTT enabled, and every
 * instance enables background sync. Any throwable is logged, not rethrown.
 */
internal fun scheduleBackgroundSync(context: Context) {
    synchronized(lock) {
        try {
            val sdkInstances = SdkInstanceManager.getAllInstances()
            val anyInstanceEnabled =
                CoreUtils.isAnyInstanceEnabled(context, sdkInstances)
            var isModuleActive = false
            sdkInstances.forEach {
                // OR across instances, so one RTT-enabled instance is enough. With no instances it
                // stays false and nothing is scheduled.
                isModuleActive = isModuleActive or it.value.remoteConfig.moduleStatus.isRttEnabled
            }
            if (!anyInstanceEnabled || !isModuleActive) {
                Logger.print { "RTT_4.1.1_BackgroundSyncManager scheduleBackgroundSync() : Not scheduling background sync." }
                return
            }

            var allEnabled = true
            sdkInstances.forEach {
                allEnabled =
                    allEnabled and it.value.initConfig.rtt.isBackgroundSyncEnabled
                // This only skips to the next element, but once allEnabled is false it stays
                // false. For example, true, false, true ends false.
                if (!allEnabled) return@forEach
            }
            if (!allEnabled) {
                Logger.print { "RTT_4.1.1_BackgroundSyncManager scheduleBackgroundSync() : Not scheduling background sync." }
                return
            }

            scheduleFetchWork(context, getBackgroundSyncInterval(sdkInstances))
        } catch (t: Throwable) {
            Logger.print(1, t) { "RTT_4.1.1_BackgroundSyncManager scheduleBackgroundSync() : " }
        }
    }
}

/**
 * Builds a one-time RTTSyncWorker that needs a connected network and starts after initialDelay
 * milliseconds.
 */
internal fun scheduleFetchWork(context: Context, initialDelay: Long) {
    Logger.print {
        "RTT_4.1.1_BackgroundSyncManager scheduleFetchWork() :"
    }

    val request = OneTimeWorkRequest.Builder(RTTSyncWorker::class.java)
        .addTag("RTT_BACKGROUND_DATA_SYNC_WORKER")
        .setConstraints(
            Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
        )
        .setInitialDelay(initialDelay, TimeUnit.MILLISECONDS)
        .build()
    // Unique work with REPLACE discards any pending request under this name. So at most one sync
    // request waits, and each call restarts the delay.
    WorkManager.getInstance(context)
        .enqueueUniqueWork("RTT_BACKGROUND_DATA_SYNC_WORKER", ExistingWorkPolicy.REPLACE, request)

    Logger.print {
        "RTT_4.1.1_BackgroundSyncManager scheduleFetchWork() : complete"
    }
}
