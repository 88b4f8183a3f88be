// Stand-in for the MoEngage SDK's geofence remote repository interface (the SDK is served by no registry; no repo
// file holds it): the API manager and response parser that the repo's GeofenceRepository sends its requests with.
package com.moengage.geofence.internal.repository

import com.moengage.geofence.internal.repository.remote.ApiManager
import com.moengage.geofence.internal.repository.remote.ResponseParser

internal interface RemoteRepository {
    val apiManager: ApiManager
    val responseParser: ResponseParser
}
