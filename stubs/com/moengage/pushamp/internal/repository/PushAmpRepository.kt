// Stand-in for the MoEngage SDK's push-amp repository (the SDK is served by no registry; no repo file holds it),
// built by the repo's PushAmpInstanceProvider over a local and a remote repository.
package com.moengage.pushamp.internal.repository

import com.moengage.core.internal.model.SdkInstance
import com.moengage.pushamp.internal.repository.local.LocalRepositoryImpl
import com.moengage.pushamp.internal.repository.remote.RemoteRepositoryImpl

class PushAmpRepository(
    private val localRepository: LocalRepositoryImpl,
    private val remoteRepository: RemoteRepositoryImpl,
    val sdkInstance: SdkInstance
) {
    fun clearData() {
        localRepository.clearData()
    }
}
