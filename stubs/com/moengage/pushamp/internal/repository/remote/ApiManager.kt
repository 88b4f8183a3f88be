// Stand-in for the MoEngage SDK's push-amp API manager and remote repository (the SDK is served by no registry; no
// repo file holds them). Their requests go to MoEngage's servers, which can't be had; nothing here calls one.
package com.moengage.pushamp.internal.repository.remote

import com.moengage.core.internal.model.SdkInstance

class ApiManager(val sdkInstance: SdkInstance, val interceptorRequestHandlers: List<Any>, val flags: Int)

class RemoteRepositoryImpl(val sdkInstance: SdkInstance, val apiManager: ApiManager)
