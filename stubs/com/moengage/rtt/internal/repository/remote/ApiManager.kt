// Stand-in for the MoEngage SDK's real-time-trigger API manager and remote repository (the SDK is served by no
// registry; no repo file holds them). Their requests go to MoEngage's servers, which can't be had; nothing here
// calls one.
package com.moengage.rtt.internal.repository.remote

import com.moengage.core.internal.model.SdkInstance

internal class ApiManager(
    val sdkInstance: SdkInstance,
    val interceptorRequestHandlers: List<Any>,
    val flags: Int
)

internal class RemoteRepositoryImpl(val sdkInstance: SdkInstance, val apiManager: ApiManager)
