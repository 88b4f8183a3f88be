// Stand-in for the MoEngage SDK's cards instance provider, controller and cache (the SDK is served by no registry;
// the repo's CardInstanceProvider.kt and CardController.kt stay out of the build): one controller, repository and
// cache per SDK instance. Cards come from MoEngage's servers, which can't be had, so a sync ends with no updates,
// no card is ever shown or delivered, and no stats are sent.
package com.moengage.cards.core.internal

import android.content.Context
import com.moengage.cards.core.internal.repository.CardRepository
import com.moengage.cards.core.listener.SyncCompleteListener
import com.moengage.cards.core.model.SyncCompleteData
import com.moengage.cards.core.model.enums.SyncType
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.notifier.state.UserStateData
import com.moengage.core.internal.utils.CoreUtils

internal object CardInstanceProvider {
    private val controllers = mutableMapOf<String, CardController>()
    private val repositories = mutableMapOf<String, CardRepository>()
    private val caches = mutableMapOf<String, CardCache>()

    fun getControllerForInstance(sdkInstance: SdkInstance): CardController = synchronized(controllers) {
        controllers.getOrPut(sdkInstance.instanceMeta.instanceId) { CardController(sdkInstance) }
    }

    fun getRepositoryForInstance(context: Context, sdkInstance: SdkInstance): CardRepository = synchronized(repositories) {
        repositories.getOrPut(sdkInstance.instanceMeta.instanceId) { CardRepository(CoreUtils.getApplicationContext(context), sdkInstance) }
    }

    fun getCacheForInstance(sdkInstance: SdkInstance): CardCache = synchronized(caches) {
        caches.getOrPut(sdkInstance.instanceMeta.instanceId) { CardCache() }
    }
}

internal class CardController(val sdkInstance: SdkInstance) {

    fun syncCards(context: Context, syncType: SyncType, listener: SyncCompleteListener?, data: UserStateData?) {
        sdkInstance.logger.log { "CardsCore_CardController syncCards() : $syncType, no cards to fetch" }
        listener?.onSyncComplete(SyncCompleteData(false, syncType, CoreUtils.accountMetaForInstance(sdkInstance)))
    }

    fun trackCardDelivery(context: Context) {
        sdkInstance.logger.log { "CardsCore_CardController trackCardDelivery() : no cards delivered" }
    }

    fun syncCardStats(context: Context) {
        sdkInstance.logger.log { "CardsCore_CardController syncCardStats() : no stats" }
    }

    fun onLogout(context: Context) {
        CardInstanceProvider.getCacheForInstance(sdkInstance).inboxSessionCards.clear()
        sdkInstance.logger.log { "CardsCore_CardController onLogout() : " }
    }
}

internal class CardCache {
    /** The ids of the cards shown in the open inbox. */
    val inboxSessionCards: MutableSet<String> = mutableSetOf()
}
