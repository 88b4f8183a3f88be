// Stand-in for the MoEngage SDK's cards API manager and remote repository (the SDK is served by no registry; no repo
// file holds them). Their requests go to MoEngage's servers, which can't be had: each fails unsent.
package com.moengage.cards.core.internal.repository.remote

import com.moengage.cards.core.internal.model.network.DeleteRequest
import com.moengage.cards.core.internal.model.network.StatsRequest
import com.moengage.cards.core.internal.model.network.SyncRequest
import com.moengage.core.internal.model.NetworkResult
import com.moengage.core.internal.model.ResultFailure
import com.moengage.core.internal.model.SdkInstance

internal class ApiManager(val sdkInstance: SdkInstance, val interceptorRequestHandlers: List<Any>)

internal class RemoteRepositoryImpl(val apiManager: ApiManager, val sdkInstance: SdkInstance) {
    fun syncCards(request: SyncRequest): NetworkResult = unsent("syncCards")

    fun syncStats(request: StatsRequest): NetworkResult = unsent("syncStats")

    fun syncDeletedCards(request: DeleteRequest): NetworkResult = unsent("syncDeletedCards")

    private fun unsent(call: String): NetworkResult {
        sdkInstance.logger.log(1) { "CardsCore_RemoteRepositoryImpl $call() : MoEngage's servers can't be had" }
        return ResultFailure(null)
    }
}
