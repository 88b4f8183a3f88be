// Stand-in for the MoEngage SDK's cards repository (the SDK is served by no registry; the repo's CardRepository.kt
// stays out of the build). Cards come from MoEngage's servers, which can't be had: none is stored, and there are no
// deleted cards to fetch.
package com.moengage.cards.core.internal.repository

import com.moengage.core.internal.model.SdkInstance

internal class CardRepository(val sdkInstance: SdkInstance) {
    val localRepository = LocalRepository()

    fun syncDeletedCardsFromMoEngage() {
        sdkInstance.logger.log { "CardsCore_CardRepository syncDeletedCardsFromMoEngage() : nothing to fetch" }
    }

    inner class LocalRepository {
        fun isSdkEnabled(): Boolean = sdkInstance.remoteConfig.isAppEnabled
    }
}
