// Stand-in for the MoEngage SDK's in-app instance provider and the objects it hands out (the SDK is served by no
// registry; no repo file holds them): one controller, with the repo's MetaSyncManager,
// repository, cache, delivery logger, test in-app helper, triggered in-app handler and event processor per SDK
// instance. In-app campaigns and their meta come from MoEngage's servers, which can't be had, so no campaign is
// ever stored or shown, no test in-app session is ever started, and nothing is sent anywhere: a sync, an upload or
// a clear finds nothing to do.
package com.moengage.inapp.internal

import android.content.Context
import com.moengage.core.internal.executor.Job
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.notifier.state.UserStateData
import com.moengage.inapp.internal.model.SyncType
import com.moengage.inapp.internal.model.testinapp.CurrentState
import com.moengage.inapp.internal.model.testinapp.TestInAppEventTrackingData
import com.moengage.inapp.internal.repository.InAppRepository

internal object InAppInstanceProvider {
    private val controllers = mutableMapOf<String, InAppController>()
    private val repositories = mutableMapOf<String, InAppRepository>()
    private val caches = mutableMapOf<String, InAppCache>()
    private val deliveryLoggers = mutableMapOf<String, DeliveryLogger>()

    fun getControllerForInstance(sdkInstance: SdkInstance): InAppController = synchronized(controllers) {
        controllers.getOrPut(sdkInstance.instanceMeta.instanceId) { InAppController(sdkInstance) }
    }

    fun getRepositoryForInstance(context: Context, sdkInstance: SdkInstance): InAppRepository = synchronized(repositories) {
        repositories.getOrPut(sdkInstance.instanceMeta.instanceId) { InAppRepository(context, sdkInstance) }
    }

    fun getCacheForInstance(sdkInstance: SdkInstance): InAppCache = synchronized(caches) {
        caches.getOrPut(sdkInstance.instanceMeta.instanceId) { InAppCache() }
    }

    fun getDeliveryLoggerForInstance(sdkInstance: SdkInstance): DeliveryLogger = synchronized(deliveryLoggers) {
        deliveryLoggers.getOrPut(sdkInstance.instanceMeta.instanceId) { DeliveryLogger(sdkInstance) }
    }

    fun getTestInAppHelperForInstance(sdkInstance: SdkInstance): TestInAppHelper = TestInAppHelper(sdkInstance)

    fun getTriggeredInAppHandlerInstance(context: Context, sdkInstance: SdkInstance): TriggeredInAppHandler =
        TriggeredInAppHandler(sdkInstance)

    fun getEventProcessorForInstance(sdkInstance: SdkInstance): EventProcessor = EventProcessor(sdkInstance)
}

internal class InAppController(val sdkInstance: SdkInstance) {
    val metaSyncManager = MetaSyncManager(sdkInstance)
    var hasSessionChanged = false

    fun cancelScheduledCampaigns() {
        sdkInstance.logger.log { "InApp_InAppController cancelScheduledCampaigns() : no scheduled campaigns" }
    }

    fun shutDownTestInAppPeriodicFlush() {
        sdkInstance.logger.log { "InApp_InAppController shutDownTestInAppPeriodicFlush() : no test in-app session" }
    }

    fun syncInAppMeta(context: Context, syncType: SyncType, userStateData: UserStateData?) {
        sdkInstance.logger.log { "InApp_InAppController syncInAppMeta() : $syncType, no campaigns to fetch" }
    }

    fun showSessionTriggeredInAppIfPossible(context: Context) {
        hasSessionChanged = false
        sdkInstance.logger.log { "InApp_InAppController showSessionTriggeredInAppIfPossible() : no campaigns" }
    }
}

/** A stored in-app campaign, by its id. */
internal class InAppCampaign(val campaignId: String) {
    override fun toString(): String = "InAppCampaign(campaignId=$campaignId)"
}

internal class InAppCache {
    /** The stored campaigns that a session change triggers; none is ever stored here. */
    val sessionTriggeredCampaigns: List<InAppCampaign> = emptyList()
}

internal class DeliveryLogger(val sdkInstance: SdkInstance) {
    fun updateStatForCampaign(campaign: InAppCampaign, statusCode: String) {
        sdkInstance.logger.log { "InApp_DeliveryLogger updateStatForCampaign() : ${campaign.campaignId} $statusCode" }
    }

    fun writeStatsToStorage(context: Context) {
        sdkInstance.logger.log { "InApp_DeliveryLogger writeStatsToStorage() : no stats" }
    }
}

internal class TestInAppHelper(private val sdkInstance: SdkInstance) {
    fun batchAndSyncData(context: Context) {
        sdkInstance.logger.log { "InApp_TestInAppHelper batchAndSyncData() : no test in-app session" }
    }
}

internal class TriggeredInAppHandler(private val sdkInstance: SdkInstance) {
    fun deleteData() {
        sdkInstance.logger.log { "InApp_TriggeredInAppHandler deleteData() : no triggered campaigns" }
    }

    fun onMetaSyncCompleted() {
        sdkInstance.logger.log { "InApp_TriggeredInAppHandler onMetaSyncCompleted() : no triggered campaigns" }
    }
}

internal class EventProcessor(private val sdkInstance: SdkInstance) {
    fun trackTestInAppEvent(data: TestInAppEventTrackingData) {
        sdkInstance.logger.log { "InApp_EventProcessor trackTestInAppEvent() : no test in-app session, $data dropped" }
    }
}

/** The job that syncs the test in-app events of an SDK instance. */
internal fun getTestInAppEventSyncJob(context: Context, sdkInstance: SdkInstance): Job =
    Job("INAPP_TEST_EVENT_SYNC_TASK", true) {
        InAppInstanceProvider.getTestInAppHelperForInstance(sdkInstance).batchAndSyncData(context)
    }

/** The in-app state of the app now: no screen is tracked here, so none is known. */
internal fun getCurrentState(sdkInstance: SdkInstance): CurrentState = CurrentState(null, emptySet())
