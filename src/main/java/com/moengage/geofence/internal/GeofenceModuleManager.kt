/*
 * Sends app-open and geofence-transition callbacks to the GeofenceController of one SDK instance:
 * the first instance, in SdkInstanceManager's iteration order, whose local repository reports
 * geofence sync enabled. onAppOpen acts only when the calling instance is that chosen one.
 * onGeofenceHit parses the GeofencingEvent, drops errored or unusable transitions and hands the
 * intent to the chosen controller. Repositories and controllers come from
 * GeofenceInstanceProvider, so repeated calls reuse the same objects.
 */
package com.moengage.geofence.internal

import android.content.Context
import android.content.Intent

import com.google.android.gms.location.GeofenceStatusCodes
import com.google.android.gms.location.GeofencingEvent
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.logger.Logger
import com.moengage.core.internal.model.SdkInstance

class GeofenceModuleManager {
    companion object {
        private var instance: GeofenceModuleManager? = null

        /**
         * Under a class lock, builds each instance's repository if it is missing and returns the
         * first one with sync enabled, or null if there is none, so at most one instance handles
         * geofences.
         */
        private fun getGeofenceInstance(context: Context): SdkInstance? {
            return synchronized(GeofenceModuleManager::class.java) {
                for (sdkInstance in SdkInstanceManager.getAllInstances().values) {
                    if (GeofenceInstanceProvider.getRepositoryForInstance(
                            context = context,
                            sdkInstance = sdkInstance
                        ).localRepository.isGeofenceSyncEnabled()
                    ) {
                        return sdkInstance
                    }
                }

                null
            }
        }

        fun onAppOpen(context: Context, sdkInstance: SdkInstance) {
            val instanceToProcessOn = getGeofenceInstance(context = context)
            // Needs a chosen instance that is also the caller; with two instances A and B both
            // enabled and A first, a call for B does nothing.
            if (instanceToProcessOn != null &&
                instanceToProcessOn.instanceMeta.instanceId == sdkInstance.instanceMeta.instanceId &&
                GeofenceInstanceProvider.getRepositoryForInstance(
                    context = context,
                    sdkInstance = sdkInstance
                ).localRepository.isGeofenceSyncEnabled()
            ) {
                val controller = GeofenceInstanceProvider.getControllerForInstance(
                    sdkInstance = instanceToProcessOn
                )
                controller.onAppOpen(context = context)
            }
        }
    }

    fun onGeofenceHit(context: Context, intent: Intent) {
        try {
            // A null event ends the call quietly.
            val geofencingEvent: GeofencingEvent = GeofencingEvent.fromIntent(intent)
                ?: return
            if (geofencingEvent.hasError()) {
                Logger.print {
                    "Geofence_5.0.3_GeofenceManager onGeofenceHit() : Received geofence transition intent with error: ${
                        GeofenceStatusCodes.getStatusCodeString(geofencingEvent.errorCode)
                    }"
                }
                return
            }
            // Only the first triggering geofence decides whether to proceed, but the controller
            // receives the whole intent.
            val triggeredGeofence = geofencingEvent.triggeringGeofences
            if (triggeredGeofence != null) {
                val requestId = triggeredGeofence[0].requestId
                // the geo id is the part of the request id before the first underscore
                val geoId = requestId.substring(0, requestId.indexOf("_"))
                if (geoId.isNotBlank()) {
                    val instance = getGeofenceInstance(context = context)
                    // Re-reads the sync flag on the chosen instance before creating or using its
                    // controller.
                    if (instance == null || !GeofenceInstanceProvider.getRepositoryForInstance(
                            context = context,
                            sdkInstance = instance
                        ).localRepository.isGeofenceSyncEnabled()
                    ) {
                        return
                    }
                    val controller = GeofenceInstanceProvider.getControllerForInstance(instance)
                    controller.onGeofenceHit(context, intent)
                }
            }
        } catch (throwable: Throwable) {
            // Any throwable from parsing or from the controller is logged and swallowed, so
            // callers of onGeofenceHit never see an exception.
            Logger.print(1, throwable) {
                "Geofence_5.0.3_GeofenceManager onGeofenceHit() : "
            }
        }
    }
}
