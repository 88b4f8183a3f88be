// Stand-in for the MoEngage SDK's cards repository (the SDK is served by no registry; the repo's CardRepository.kt
// stays out of the build): the cards of an SDK instance and its cards settings. Cards come from MoEngage's servers,
// which can't be had: none is stored, and there are no deleted cards to fetch.
package com.moengage.cards.core.internal.repository

import android.content.Context
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.model.database.DataAccessor
import com.moengage.core.internal.storage.StorageProvider

internal class CardRepository(context: Context, val sdkInstance: SdkInstance) {
    val localRepository = LocalRepository(DataAccessor(StorageProvider.getSharedPreference(context, sdkInstance)))

    fun isModuleEnabled(): Boolean = sdkInstance.remoteConfig.isAppEnabled

    /** The categories of the stored cards, of which there are none. */
    fun getCategories(): List<String> = emptyList()

    fun syncDeletedCardsFromMoEngage() {
        sdkInstance.logger.log { "CardsCore_CardRepository syncDeletedCardsFromMoEngage() : nothing to fetch" }
    }

    inner class LocalRepository(val dataAccessor: DataAccessor) {
        fun isSdkEnabled(): Boolean = sdkInstance.remoteConfig.isAppEnabled
    }
}
