package com.moengage.cards.core.internal

import android.content.Context
import com.moengage.cards.core.listener.SyncCompleteListener
import com.moengage.cards.core.model.enums.SyncType
import com.moengage.core.internal.executor.Job
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.notifier.state.UserStateData
import com.moengage.rtt.internal.observers.RttAppStateObserver
import com.moengage.rtt.internal.observers.RttUserStateObserver
import java.lang.ref.WeakReference
import kotlin.Pair

/**
 * Handles card sync, logout and data clean-up for a single SDK instance.
 */
internal class CardController(val sdkInstance: SdkInstance) {
    val cardSyncManager = CardSyncManager(sdkInstance)
    lateinit var appStateObserver: RttAppStateObserver

    lateinit var userStateObserver: RttUserStateObserver

    /**
     * Queues a request to sync cards from the server.
     *
     * @param context Required for updating Database.
     * @param syncType type of the sync request.
     * @param listener held through a [WeakReference] while the request is processed.
     * @param userStateData when present with [SyncType.IMMEDIATE], the request takes the immediate sync path.
     */
    internal fun syncCards(
        context: Context,
        syncType: SyncType,
        listener: SyncCompleteListener?,
        userStateData: UserStateData? = null
    ) {
        sdkInstance.logger.log {
            "CardsCore_3.1.3_CardController syncCards() : syncType: $syncType"
        }
        // The listener is held weakly so that a queued or background request does not keep it
        // alive. It may be gone by the time the sync finishes.
        val reference = WeakReference(listener)
        // The sync manager's own instance supplies the logger and task handler used below.
        val managerInstance = cardSyncManager.sdkInstance
        managerInstance.logger.log {
            "CardsCore_3.1.3_CardSyncManager syncCards() : syncType: $syncType, userStateData: $userStateData"
        }
        // The lock is on a class, so it is shared by every SDK instance. Reading and setting
        // isSyncInProgress both happen under it, so only one caller can start a sync and any other
        // caller queues.
        synchronized(CardSyncManager::class.java) {
            if (syncType == SyncType.IMMEDIATE && userStateData != null) {
                if (cardSyncManager.isSyncInProgress) {
                    // a sync is already running, the request waits in the pending queue
                    managerInstance.logger.log(4) {
                        "CardsCore_3.1.3_CardSyncManager syncCards() : Sync in progress, queueing request."
                    }
                    // Each entry pairs the user state with its weakly held listener.
                    cardSyncManager.pendingImmediateSyncs.add(Pair(userStateData, reference))
                    managerInstance.logger.log(4) {
                        "CardsCore_3.1.3_CardSyncManager syncCards() : Request queued."
                    }
                    return
                }
                if (!cardSyncManager.shouldTriggerImmediateSync(userStateData)) {
                    managerInstance.logger.log(4) {
                        "CardsCore_3.1.3_CardSyncManager syncCards() : Immediate sync not required, syncType: $syncType"
                    }
                    managerInstance.taskHandler.execute(
                        Job(
                            "CARDS_SYNC_TASK",
                            true,
                            { cardSyncManager.fetchCardsFromServer(context, syncType) }
                        )
                    )
                    return
                }
                managerInstance.logger.log(4) {
                    "CardsCore_3.1.3_CardSyncManager syncCards() : Triggering immediate sync."
                }
                // The flag is set inside the lock before the job is submitted. A concurrent caller
                // then already sees a running sync and queues instead.
                cardSyncManager.isSyncInProgress = true
                managerInstance.taskHandler.execute(
                    Job(
                        "CARDS_SYNC_TASK",
                        true
                    ) { cardSyncManager.fetchUserIdentitiesAndSyncCards(context, syncType, reference, userStateData) }
                )
            } else {
                // Non-immediate requests, and immediate ones without user state, skip the
                // in-progress check and always submit a new sync job.
                cardSyncManager.isSyncInProgress = true
                managerInstance.taskHandler.execute(
                    Job(
                        "CARDS_SYNC_TASK",
                        true
                    ) { cardSyncManager.syncCards(context, syncType, reference) }
                )
            }
        }
    }

    /**
     * Syncs pending deleted cards and card stats, then clears the stored cards and the session caches.
     *
     * @param context Required for creating Repository and clearing database for the sdk instance.
     */
    fun onLogout(context: Context) {
        // Any failure is logged and swallowed. If the repository step throws, the in-memory caches
        // are left uncleared.
        try {
            sdkInstance.logger.log { "CardsCore_3.1.3_CardController onLogout() : " }
            CardInstanceProvider.getRepositoryForInstance(context, sdkInstance).apply {
                // Pending deleted cards and stats are synced before clearData(), so they are sent
                // before the stored data they come from is removed.
                persistAndSyncDeletedCards()
                persistAndSyncCardStats()
                clearData()
            }
            // Session caches are cleared after the database, so no card ids from the previous user
            // stay marked as deleted or already shown.
            CardInstanceProvider.getCacheForInstance(sdkInstance).apply {
                deletedCards.clear()
                appSessionCards.clear()
                inboxSessionCards.clear()
            }
        } catch (throwable: Throwable) {
            sdkInstance.logger.log(1, throwable) {
                "CardsCore_3.1.3_CardController onLogout() : "
            }
        }
    }

    /**
     * Clears the stored cards and the session caches.
     *
     * @param context Required for creating Repository and clearing database for the sdk instance.
     */
    internal fun clearData(context: Context) {
        try {
            sdkInstance.logger.log { "CardsCore_3.1.3_CardController clearData() : " }
            // Unlike onLogout(), nothing is synced first, so pending deletions and stats still in
            // storage are cleared without being sent.
            CardInstanceProvider.getRepositoryForInstance(context, sdkInstance).clearData()
            CardInstanceProvider.getCacheForInstance(sdkInstance).apply {
                deletedCards.clear()
                appSessionCards.clear()
                inboxSessionCards.clear()
            }
        } catch (throwable: Throwable) {
            sdkInstance.logger.log(1, throwable) {
                "CardsCore_3.1.3_CardController clearData() : "
            }
        }
    }

    /** Syncs card stats once their sync interval has passed. */
    fun syncCardStats(context: Context) = CardControllerTask(this, context, 0).run()

    /** Reports the new cards that can be shown now as delivered. */
    fun trackCardDelivery(context: Context) = CardControllerTask(this, context, 1).run()

    /**
     * Syncs pending deleted cards and card stats.
     *
     * @param context Required for creating card repository object.
     */
    internal fun syncData(context: Context) {
        try {
            sdkInstance.logger.log {
                "CardsCore_3.1.3_CardController syncData() : "
            }
            // Unlike onLogout(), stored cards and caches are kept.
            CardInstanceProvider.getRepositoryForInstance(context, sdkInstance).apply {
                persistAndSyncDeletedCards()
                persistAndSyncCardStats()
            }
        } catch (throwable: Throwable) {
            sdkInstance.logger.log(1, throwable) {
                "CardsCore_3.1.3_CardController syncData() : "
            }
        }
    }
}
