// Stand-in for the MoEngage SDK's geofence API manager, response parser and remote repository (the SDK is served by
// no registry; no repo file holds them): what the repo's GeofenceRepository sends its requests with.
package com.moengage.geofence.internal.repository.remote

import com.moengage.core.internal.model.SdkInstance
import com.moengage.geofence.internal.repository.RemoteRepository
import org.json.JSONObject

internal class ApiManager(val sdkInstance: SdkInstance, val interceptorRequestHandlers: List<Any>)

internal class ResponseParser(val sdkInstance: SdkInstance) {
    companion object {
        /** Whether a response body is a JSON object. */
        fun isValidAPIResponse(data: String): Boolean = try {
            JSONObject(data)
            true
        } catch (e: Exception) {
            false
        }
    }
}

internal class RemoteRepositoryImpl(sdkInstance: SdkInstance, override val apiManager: ApiManager) : RemoteRepository {
    override val responseParser = ResponseParser(sdkInstance)
}
