// Stand-in for the MoEngage SDK's geofence repository (the SDK is served by no registry; the repo's
// GeofenceRepository.kt stays out of the build). Geofence sync is turned on when the app starts MoEngage's
// geofence monitoring, which the app never does, so it stays off.
package com.moengage.geofence.internal.repository

import com.moengage.core.internal.model.SdkInstance

class GeofenceRepository(val sdkInstance: SdkInstance) {
    val localRepository = LocalRepository()

    class LocalRepository {
        fun isGeofenceSyncEnabled(): Boolean = false
    }
}
