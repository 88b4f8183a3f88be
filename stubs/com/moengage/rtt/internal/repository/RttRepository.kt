// Stand-in for the MoEngage SDK's real-time-trigger repository (the SDK is served by no registry; no repo file holds
// it), built by the repo's RttInstanceProvider over a remote and a local repository and a cache of trigger events.
// Trigger campaigns come from MoEngage's servers, which can't be had, so it never stores one; clearing empties the
// cache and the local store.
package com.moengage.rtt.internal.repository

import com.moengage.core.internal.model.SdkInstance
import com.moengage.rtt.internal.repository.local.LocalRepositoryImpl
import com.moengage.rtt.internal.repository.remote.RemoteRepositoryImpl

internal class RttRepository(
    private val remoteRepository: RemoteRepositoryImpl,
    private val localRepository: LocalRepositoryImpl,
    private val cache: RttCache,
    val sdkInstance: SdkInstance
) {
    fun clearData() {
        sdkInstance.logger.log { "RTT_RttRepository clearData() : ${cache.triggerEvents.size} trigger events" }
        cache.triggerEvents = emptySet()
        localRepository.clearData()
    }
}

/** The trigger events of the stored campaigns, kept in memory. */
internal class RttCache {
    var triggerEvents: Set<String> = emptySet()
}
