/*
 * Keeps in-app campaign meta in step with the server for one SDK instance and decides when a fetch
 * is needed. The SyncType overload of syncMeta is the entry point. An IMMEDIATE call with user
 * state data fetches only when the uid or identities differ from the recorded ones, and it queues
 * itself while a fetch is running. Other calls fetch when the last success is stale or the test
 * in-app meta has changed. Both routes end in the JsonObject overload, which calls the repository,
 * refreshes caches, records the outcome flags and then drains the queue through
 * triggerPendingSync.
 */
package com.moengage.inapp.internal

import android.content.Context
import com.moengage.core.internal.CoreEvaluator
import com.moengage.core.internal.CoreInstanceProvider
import com.moengage.core.internal.data.getIdentityJson
import com.moengage.core.internal.data.mapUserIdentifiersJson
import com.moengage.core.internal.exception.NetworkRequestDisabledException
import com.moengage.core.internal.exception.NetworkRequestFailedException
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.notifier.state.UserStateData
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.core.internal.utils.toJsonObject
import com.moengage.inapp.internal.model.SyncType
import com.moengage.inapp.internal.model.testinapp.TestInAppEventTrackingData
import com.moengage.inapp.internal.model.testinapp.TestInAppMeta
import com.moengage.inapp.internal.repository.InAppRepository
import kotlinx.serialization.json.JsonObject

internal class MetaSyncManager(
    private val sdkInstance: SdkInstance
) {
    /**
     * Both flags must be true for isMetaSyncSuccessful(). hasMetaSyncCompleted is set after any
     * finished attempt, while isMetaSyncSuccessful is set only after a fetch that did not throw.
     */
    private var hasMetaSyncCompleted = false
    private var isMetaSyncSuccessful = false

    // Meta Sync Locks
    private val metaSyncLock = Any()
    /**
     * Set true when the JsonObject syncMeta starts, and cleared when it finishes or when
     * triggerPendingSync finds the queue empty. While it is true, IMMEDIATE requests are queued
     * instead of run.
     */
    private var isSyncInProgress: Boolean = false
    /**
     * Requests are removed from index 0, so they run in arrival order.
     */
    private var pendingImmediateSyncs: ArrayList<UserStateData> = ArrayList()
    /**
     * IMMEDIATE requests whose uid and identities both equal these values skip the network call.
     * This starts as an empty map, but resetMetaSyncStatus sets it to null.
     */
    private var previouslySyncedUserIdentity: Map<String, String>? = emptyMap()
    private var previouslySyncedUID: String? = null
    /**
     * Test in-app meta sent with the last successful fetch. If it differs from the repository's
     * current value, a sync is forced even inside the delay window.
     */
    private var lastSyncedTestInAppMeta: TestInAppMeta? = null


    /**
     * Fetch the user identity and uid to sync meta.
     */
    internal fun fetchUserIdentitiesAndSyncMeta(
        context: Context,
        onMetaSyncSuccess: (Context) -> Unit,
        onMetaSyncFailed: (Context) -> Unit,
    ) {
        sdkInstance.logger.log(4) {
            "InApp_9.4.0_MetaSyncManager fetchUserIdentitiesAndSyncMeta():"
        }

        // Records the current identity from the core local repository as the baseline for later
        // IMMEDIATE comparisons, before the fetch has run.
        previouslySyncedUserIdentity = CoreInstanceProvider.getRepositoryForInstance(context, sdkInstance).localRepository.userIdentity
        previouslySyncedUID = CoreInstanceProvider.getRepositoryForInstance(context, sdkInstance).localRepository.userUniqueId

        sdkInstance.logger.log(4) {
            "InApp_9.4.0_MetaSyncManager fetchUserIdentitiesAndSyncMeta(): user identity: $previouslySyncedUserIdentity, uid: $previouslySyncedUID"
        }
        val dataPointJson = getIdentityJson(previouslySyncedUID, previouslySyncedUserIdentity, null)
        syncMeta(context, dataPointJson, onMetaSyncSuccess, onMetaSyncFailed)
    }

    /**
     * Returns false before the first finished attempt and after resetMetaSyncStatus, which also
     * makes isServerSyncRequired return true.
     */
    internal fun isMetaSyncSuccessful(): Boolean {
        if (!hasMetaSyncCompleted || !isMetaSyncSuccessful) {
            return false
        }
        return true
    }

    internal fun resetMetaSyncStatus() {
        sdkInstance.logger.log {
            "InApp_9.4.0_MetaSyncManager resetMetaSyncStatus() : Reset InApp Meta sync status"
        }
        // Because the stored uid becomes null, the next IMMEDIATE request with a uid such as "u1"
        // no longer matches and triggers a fetch.
        hasMetaSyncCompleted = false
        isMetaSyncSuccessful = false
        previouslySyncedUID = null
        previouslySyncedUserIdentity = null
    }


    fun syncMeta(
        context: Context,
        syncType: SyncType,
        data: UserStateData?,
        onMetaSyncSuccess: (Context) -> Unit,
        onMetaSyncFailed: (Context) -> Unit,
    ) {
        // The fetch is called from inside this block, so the lock covers the decision, the fetch
        // and the queue draining. The monitor is reentrant, so nested syncMeta calls from
        // triggerPendingSync on the same thread don't block.
        synchronized(metaSyncLock) {
            sdkInstance.logger.log {
                "InApp_9.4.0_MetaSyncManager syncMeta() : Sync Type: $syncType, Data: $data"
            }
            if (syncType == SyncType.IMMEDIATE && data != null) {
                if (isSyncInProgress) {
                    // If a sync is already in progress, add this request to the queue
                    sdkInstance.logger.log(4) {
                        "InApp_9.4.0_MetaSyncManager syncMeta(): Sync already in progress, adding to pendingImmediateSyncs"
                    }
                    pendingImmediateSyncs.add(data)
                    sdkInstance.logger.log(4) {
                        "InApp_9.4.0_MetaSyncManager syncMeta(): pendingImmediateSyncs: ${pendingImmediateSyncs.size}"
                    }
                    return
                }

                val identityObjectFromData = data.data.getMap("identities")
                // A match still drains the queue, so requests parked behind it are processed. If
                // the queue is empty, the sync is marked completed without changing
                // isMetaSyncSuccessful.
                if (data.data.getString("uid") == previouslySyncedUID && identityObjectFromData == previouslySyncedUserIdentity) {
                    sdkInstance.logger.log(4) {
                        "InApp_9.4.0_MetaSyncManager syncMeta(): user identity unchanged, skipping sync for Sync Type: $syncType"
                    }
                    //nothing to sync, skipping API call for this sync.
                    triggerPendingSync(context, syncType, onMetaSyncSuccess, onMetaSyncFailed)
                    return
                }
                // The identifiers come from the request data, and this path leaves
                // previouslySyncedUID and previouslySyncedUserIdentity as they were.
                syncMeta(context, mapUserIdentifiersJson(data), onMetaSyncSuccess, onMetaSyncFailed)
            } else {
                sdkInstance.logger.log {
                    "InApp_9.4.0_MetaSyncManager syncMeta() : will try syncing meta"
                }

                val inAppRepository: InAppRepository = InAppInstanceProvider.getRepositoryForInstance(context, sdkInstance)
                val currentTestInAppMeta: TestInAppMeta? = inAppRepository.testInAppMetaData

                // The defaults are 0 for the last sync time and 900 for the delay, so with no
                // recorded sync a fetch is due once the current time passes 900.
                val lastSyncTime = inAppRepository.localRepository.dataAccessor.preference
                    .getLong("inapp_last_sync_time", 0)
                val currentTime: Long = CoreUtils.currentSeconds()

                val syncDelay = inAppRepository.localRepository.dataAccessor.preference
                    .getLong("inapp_api_sync_delay", 900L)
                val isSyncRequired = isServerSyncRequired(currentTime, lastSyncTime, syncDelay)

                // When neither condition holds, the method returns without invoking either
                // callback.
                if (isSyncRequired || lastSyncedTestInAppMeta != currentTestInAppMeta) {
                    fetchUserIdentitiesAndSyncMeta(context, onMetaSyncSuccess, onMetaSyncFailed)
                }

            }
        }
    }

    private fun isServerSyncRequired(
        currentTime: Long,
        lastSyncTime: Long,
        syncDelay: Long
    ): Boolean {
        // A sync is due when the last attempt didn't succeed or the window has passed. With
        // lastSyncTime 1000 and delay 900, current 1901 gives 1900 < 1901 and syncs, while current
        // 1900 does not.
        val isSyncRequired =
            !isMetaSyncSuccessful() || (lastSyncTime + syncDelay < currentTime)
        sdkInstance.logger.log(4) {
            "InApp_9.4.0_MetaSyncManager isServerSyncRequired(): "
        }
        return isSyncRequired
    }

    /**
     * Pops one queued request and feeds it back through the SyncType overload. That request's own
     * fetch calls this method again in its finally block, so the queue drains one entry per nested
     * call. Exceptions are logged and swallowed, so they don't escape the caller's finally block.
     */
    private fun triggerPendingSync(context: Context, syncType: SyncType, onMetaSyncSuccess: (Context) -> Unit, onMetaSyncFailed: (Context) -> Unit) {
        try {
            sdkInstance.logger.log {
                "InApp_9.4.0_MetaSyncManager triggerPendingSync(): pendingImmediateSyncs: ${pendingImmediateSyncs.size}"
            }
            // With nothing queued, the in-progress flag is released here and completion is marked.
            if (pendingImmediateSyncs.isEmpty()) {
                isSyncInProgress = false
                hasMetaSyncCompleted = true
                return
            }
            val data = pendingImmediateSyncs.removeAt(0)
            syncMeta(context, syncType, data, onMetaSyncSuccess, onMetaSyncFailed)
        }catch (e: Throwable) {
            sdkInstance.logger.log(1, e) {
                "InApp_9.4.0_MetaSyncManager triggerPendingSync(): "
            }
        }
    }

    fun syncMeta(
        context: Context,
        jsonObject: JsonObject,
        onMetaSyncSuccess: (Context) -> Unit,
        onMetaSyncFailed: (Context) -> Unit,
    ) {
        try {
            sdkInstance.logger.log {
                "InApp_9.4.0_MetaSyncManager syncMeta() : syncing meta with identifiers: $jsonObject"
            }
            // Set without taking metaSyncLock; callers that enter through the SyncType overload
            // already hold it.
            isSyncInProgress = true
            val inAppRepository: InAppRepository = InAppInstanceProvider.getRepositoryForInstance(context, sdkInstance)
            val testInAppMetaData = inAppRepository.testInAppMetaData

            inAppRepository.fetchInAppCampaignMeta(
                CoreUtils.getDeviceType(context),
                CoreUtils.isNotificationEnabled(context),
                toJsonObject(CoreEvaluator.getInSessionAttributes(context, sdkInstance)),
                jsonObject,
                testInAppMetaData
            )

            // Runs only after the fetch returns normally. A thrown fetch skips expired-campaign
            // cleanup, the cache refresh and the triggered-handler notification.
            inAppRepository.deleteExpiredCampaigns()
            inAppRepository.updateCache()
            InAppInstanceProvider.getTriggeredInAppHandlerInstance(context, sdkInstance).onMetaSyncCompleted()

            // The flags are updated before onMetaSyncSuccess, so the callback sees
            // isMetaSyncSuccessful() as true.
            isMetaSyncSuccessful = true
            lastSyncedTestInAppMeta = testInAppMetaData

            //Remove lock For Current Sync
            isSyncInProgress = false
            hasMetaSyncCompleted = true
            // If onMetaSyncSuccess throws, the exception is caught below, which flips the outcome
            // to failed and invokes onMetaSyncFailed as well.
            onMetaSyncSuccess(context)
        } catch (e: Throwable) {
            // Only a failed network request reports the TEST_INAPP_META_SYNC_FAIL test event. A
            // disabled account or SDK, or any other error, is only logged, and every case then
            // marks the attempt completed but unsuccessful.
            when (e) {
                is NetworkRequestFailedException -> {
                    sdkInstance.logger.log(1, e) {
                        "InApp_9.4.0_MetaSyncManager syncMeta() : Meta Sync API Failed"
                    }

                    val testInAppEventTrackingData = TestInAppEventTrackingData(
                        "TEST_INAPP_META_SYNC_FAIL",
                        getCurrentState(sdkInstance)
                    )

                    sdkInstance.logger.log {
                        "InApp_9.4.0_Utils trackTestInAppEvent() : $testInAppEventTrackingData"
                    }
                    val testInAppEventProcessor = InAppInstanceProvider.getEventProcessorForInstance(sdkInstance)
                    testInAppEventProcessor.trackTestInAppEvent(testInAppEventTrackingData)
                }

                is NetworkRequestDisabledException -> sdkInstance.logger.log(1) {
                    "InApp_9.4.0_MetaSyncManager syncMeta() : Account or SDK Disabled."
                }

                else -> sdkInstance.logger.log(1, e) {
                    "InApp_9.4.0_MetaSyncManager syncMeta() : "
                }
            }
            isMetaSyncSuccessful = false
            isSyncInProgress = false
            hasMetaSyncCompleted = true
            onMetaSyncFailed(context)
        } finally {
            // Runs after either outcome, even if a callback throws. It always passes IMMEDIATE, so
            // queued requests go through the identity comparison.
            triggerPendingSync(context, SyncType.IMMEDIATE, onMetaSyncSuccess, onMetaSyncFailed)
        }
    }

}
