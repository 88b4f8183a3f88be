// Stand-in for the MoEngage SDK's card sync manager (the SDK is served by no registry; no repo file holds it): runs
// the card syncs that the repo's CardController queues, one at a time, through the repo's CardRepository, and tells
// each sync's listener how it ended. An immediate sync that comes while one runs waits and runs after it.
package com.moengage.cards.core.internal

import android.content.Context
import com.moengage.campaigns.core.model.Identifiers
import com.moengage.cards.core.listener.SyncCompleteListener
import com.moengage.cards.core.model.SyncCompleteData
import com.moengage.cards.core.model.enums.SyncType
import com.moengage.core.internal.CoreInstanceProvider
import com.moengage.core.internal.exception.NetworkRequestDisabledException
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.notifier.state.UserStateData
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.core.internal.utils.defaultJsonSerializer
import kotlinx.serialization.json.JsonObject
import java.lang.ref.WeakReference

internal class CardSyncManager(val sdkInstance: SdkInstance) {
    private val tag = "CardsCore_CardSyncManager"

    /** Whether a sync runs now; read and set under the class's lock. */
    var isSyncInProgress: Boolean = false

    /** The immediate syncs that came while a sync ran, in order. */
    val pendingImmediateSyncs = ArrayList<Pair<UserStateData, WeakReference<SyncCompleteListener?>>>()

    private var previouslySyncedUid: String? = null

    /** An immediate sync is needed when the user is another than the one of the last identified sync. */
    fun shouldTriggerImmediateSync(userStateData: UserStateData): Boolean =
        CoreInstanceProvider.getControllerForInstance(sdkInstance).userAttributes["unique_id"] != previouslySyncedUid

    /** Syncs cards of the type and tells the listener how it ended. */
    fun syncCards(context: Context, syncType: SyncType, listener: WeakReference<SyncCompleteListener?>) {
        complete(context, syncType, listener, fetchCardsFromServer(context, syncType, null))
    }

    /** Syncs cards for the user that the state names, with the user's identifiers. */
    fun fetchUserIdentitiesAndSyncCards(
        context: Context,
        syncType: SyncType,
        listener: WeakReference<SyncCompleteListener?>,
        userStateData: UserStateData
    ) {
        val repository = CoreInstanceProvider.getRepositoryForInstance(context, sdkInstance)
        previouslySyncedUid = repository.getUserUniqueId()
        val identifiers = Identifiers(previouslySyncedUid, repository.getUserIdentity())
        sdkInstance.logger.log { "$tag fetchUserIdentitiesAndSyncCards(): $userStateData, $identifiers" }
        val eventData = defaultJsonSerializer.encodeToJsonElement(Identifiers.serializer(), identifiers) as JsonObject
        complete(context, syncType, listener, fetchCardsFromServer(context, syncType, eventData))
    }

    /** Whether the sync brought changes to show; false when it failed or was not needed. */
    fun fetchCardsFromServer(context: Context, syncType: SyncType, eventData: JsonObject? = null): Boolean = try {
        CardInstanceProvider.getRepositoryForInstance(context, sdkInstance).syncCards(syncType, eventData)
            .also { CardInstanceProvider.getCacheForInstance(sdkInstance).hasSyncedCardInSession = true }
    } catch (e: NetworkRequestDisabledException) {
        sdkInstance.logger.log(1) { "$tag fetchCardsFromServer() : Account or SDK Disabled." }
        false
    } catch (t: Throwable) {
        sdkInstance.logger.log(1, t) { "$tag fetchCardsFromServer() : " }
        false
    }

    private fun complete(
        context: Context,
        syncType: SyncType,
        listener: WeakReference<SyncCompleteListener?>,
        hasUpdates: Boolean
    ) {
        val next = synchronized(CardSyncManager::class.java) {
            pendingImmediateSyncs.removeFirstOrNull().also { isSyncInProgress = it != null }
        }
        listener.get()?.onSyncComplete(SyncCompleteData(hasUpdates, syncType, CoreUtils.accountMetaForInstance(sdkInstance)))
        if (next != null) fetchUserIdentitiesAndSyncCards(context, SyncType.IMMEDIATE, next.second, next.first)
    }
}
