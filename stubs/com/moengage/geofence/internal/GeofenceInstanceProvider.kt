// Stand-in for the MoEngage SDK's geofence instance provider and controller (the SDK is served by no registry; the
// repo's GeofenceInstanceProvider.kt and GeofenceController.kt stay out of the build): one controller and one
// repository per SDK instance. Geofences come from MoEngage's servers, which can't be had, so none is ever fetched
// or monitored, and a hit is reported nowhere.
package com.moengage.geofence.internal

import android.content.Context
import android.content.Intent
import com.moengage.core.internal.model.SdkInstance
import com.moengage.geofence.internal.repository.GeofenceRepository

object GeofenceInstanceProvider {
    private val controllers = mutableMapOf<String, GeofenceController>()
    private val repositories = mutableMapOf<String, GeofenceRepository>()

    fun getControllerForInstance(sdkInstance: SdkInstance): GeofenceController = synchronized(controllers) {
        controllers.getOrPut(sdkInstance.instanceMeta.instanceId) { GeofenceController(sdkInstance) }
    }

    fun getRepositoryForInstance(context: Context, sdkInstance: SdkInstance): GeofenceRepository =
        synchronized(repositories) {
            repositories.getOrPut(sdkInstance.instanceMeta.instanceId) { GeofenceRepository(sdkInstance) }
        }
}

class GeofenceController(private val sdkInstance: SdkInstance) {
    fun onAppOpen(context: Context) {
        sdkInstance.logger.log { "Geofence_GeofenceController onAppOpen() : no geofences to fetch" }
    }

    fun onGeofenceHit(context: Context, intent: Intent) {
        sdkInstance.logger.log { "Geofence_GeofenceController onGeofenceHit() : not reported" }
    }
}
