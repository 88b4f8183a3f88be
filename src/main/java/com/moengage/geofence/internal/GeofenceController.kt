/*
 * Registers Play services geofences for an SDK instance and handles their hits. onAppOpen needs
 * location permission and either no sync yet in this controller or a stale stored sync time; it
 * then reads the last known location and queues a fetch of fences for that point. setGeofence
 * builds fences from campaigns, removes the stored fences, and registers the new ones with a
 * broadcast PendingIntent. onGeofenceHit notifies cached listeners, matches each triggering fence
 * to a stored identifier, tracks MOE_GEOFENCE_HIT and reports the hit to the repository.
 * Registration, removal and hit handling all share the request id format "<instanceId>_<geoId>".
 */
package com.moengage.geofence.internal

import android.Manifest
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Build

import com.moengage.core.internal.lifecycle.isForeground

import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingEvent
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import com.moengage.core.Properties
import com.moengage.core.internal.SdkInstanceManager
import com.moengage.core.internal.exception.NetworkRequestDisabledException
import com.moengage.core.internal.executor.Job
import com.moengage.core.internal.model.SdkInstance
import com.moengage.core.internal.utils.CoreUtils
import com.moengage.core.internal.utils.accountMetaForInstance
import com.moengage.core.internal.utils.hasPermission
import com.moengage.core.model.GeoLocation
import com.moengage.geofence.internal.model.GeoCampaign
import com.moengage.rtt.internal.observers.RttAppStateObserver

internal class GeofenceController(private val sdkInstance: SdkInstance) {

    private val tag = "Geofence_5.0.3_GeofenceController "
    /**
     * This is set true only inside a completed location callback. Because it is held in memory,
     * the first onAppOpen on a new controller fetches whatever the stored sync time is.
     */
    private var hasSynced = false

    private var appStateObserver: RttAppStateObserver? = null

    fun onAppOpen(context: Context) {
        sdkInstance.logger.log { "${tag}onAppOpen() : " }
        // From Android Q (API 29) background location permission is required, and before that fine
        // location. Without it the method returns and no fetch happens.
        val hasPermission: Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            context.hasPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        } else {
            context.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
        }
        if (!hasPermission) {
            return
        }
        val fenceStore = GeofenceInstanceProvider.getRepositoryForInstance(context, sdkInstance)
        // For example, with a last sync at 1,000,000 ms and the 900,000 ms interval, a fetch runs
        // once the clock reaches 1,900,000 ms.
        if (!hasSynced
            || (fenceStore.localRepository.getLastSyncTime() + SYNC_INTERVAL) <= System.currentTimeMillis()
        ) {
            val client = LocationServices.getFusedLocationProviderClient(context)
            client.lastLocation
                .addOnCompleteListener {
                    try {
                        sdkInstance.logger.log { "${tag}onAppOpen() : Location fetch complete" }
                        // If there is no last known location, the fetch still runs with the point
                        // (0.0, 0.0).
                        var geoLocation = GeoLocation(0.0, 0.0)
                        // Reading result on a failed task throws. The catch below logs it, and
                        // hasSynced stays false, so the next app open tries again.
                        val result: Location? = it.result
                        result?.let { location ->
                            geoLocation = GeoLocation(
                                location.latitude, location.longitude
                            )
                        }
                        sdkInstance.logger.log { "${tag}onAppOpen() : Location: $geoLocation" }
                        hasSynced = true
                        // The fetch runs on the SDK task handler, not on the location callback
                        // thread. The repository is looked up again inside the job.
                        sdkInstance.taskHandler.execute(Job("GEOFENCE_FETCH", true) {
                            GeofenceInstanceProvider.getRepositoryForInstance(
                                context, sdkInstance
                            )
                                .fetchGeofencesForLocation(geoLocation)
                        })
                    } catch (e: Throwable) {
                        sdkInstance.logger.log(1, e) { "${tag}onAppOpen() : " }
                    }
                }
        }
    }

    fun onGeofenceHit(context: Context, intent: Intent) {
        try {
            sdkInstance.logger.log { "${tag}onGeofenceHit() : " }
            val accountMeta = sdkInstance.accountMetaForInstance()
            // Listeners receive every intent before it is parsed, including ones later dropped as
            // invalid. A listener that throws is logged and does not stop the others.
            val listeners = GeofenceInstanceProvider.getCacheForInstance(sdkInstance).listeners
            for (listener in listeners) {
                try {
                    listener.onGeofenceHit(accountMeta, context, intent)
                } catch (t: Throwable) {
                    sdkInstance.logger.log(1, t) { "${tag}onGeofenceHit() : " }
                }
            }
            val event = GeofencingEvent.fromIntent(intent)
            if (event == null) {
                // invalid geofencing event can be ignored
                return
            }
            val triggeringGeofences: List<Geofence> = event.triggeringGeofences ?: return

            // Any transition code other than enter, exit or dwell ends processing and nothing is
            // tracked.
            val geofenceTransition = when (event.geofenceTransition) {
                Geofence.GEOFENCE_TRANSITION_ENTER -> "enter"
                Geofence.GEOFENCE_TRANSITION_EXIT -> "exit"
                Geofence.GEOFENCE_TRANSITION_DWELL -> "dwell"
                else -> null
            } ?: return // invalid geofence transition

            val fenceIdentifiers = GeofenceInstanceProvider
                .getRepositoryForInstance(context, sdkInstance)
                .localRepository
                .getFenceIdentifiers()

            for (geofence in triggeringGeofences) {
                sdkInstance.logger.log { "${tag}onGeofenceHit() : Processing fence: $geofence" }
                // request id is "<instanceId>_<geoId>"
                val requestId = geofence.requestId.substring(geofence.requestId.indexOf("_") + 1)
                // singleOrNull yields null for zero matches and also for several matches, so
                // duplicate stored geoIds cause the fence to be skipped.
                val geoIdIdentifier =
                    fenceIdentifiers.singleOrNull { fenceIdentifier -> fenceIdentifier.geoId == requestId }
                        ?: continue // no unique matching fence identifier, skip this fence
                trackGeofenceEvent(
                    context,
                    geoIdIdentifier.campaignId,
                    geofenceTransition,
                    event.triggeringLocation,
                    requestId
                )
                // The hit is reported with the app's current foreground state. This happens after
                // the tracking job is submitted.
                GeofenceInstanceProvider.getRepositoryForInstance(
                    context,
                    sdkInstance
                )
                    .geofenceHit(requestId, geofenceTransition, isForeground)
            }
        } catch (throwable: Throwable) {
            // A disabled account or SDK is logged without the stack trace. Every other failure is
            // logged with it.
            if (throwable is NetworkRequestDisabledException) {
                sdkInstance.logger.log(1) { "${tag}onGeofenceHit() : Account or SDK Disabled." }
            } else {
                sdkInstance.logger.log(1, throwable) {
                    "${tag}onGeofenceHit() : "
                }
            }
        }
    }

    private fun trackGeofenceEvent(
        context: Context,
        campaignId: String,
        transitionType: String,
        location: Location?,
        geoId: String
    ) {
        // Builds the properties for the hit event and submits tracking on the task handler of the
        // instance found by this instance id. If no instance is found, nothing is tracked.
        val geofenceProperties = Properties()
        // The trigger location may be null.
        geofenceProperties.addAttribute("campaign_id", campaignId)
        geofenceProperties.addAttribute("transition_type", transitionType)
        geofenceProperties.addAttribute("trigger_location", location)
        geofenceProperties.addAttribute("geo_id", geoId)
        // The hit is recorded as a non-interactive event.
        geofenceProperties.isInteractive = false
        SdkInstanceManager.getInstanceForAppId(sdkInstance.instanceMeta.instanceId)?.apply {
            this.taskHandler.submit(
                Job("TRACK_EVENT", false) {
                    CoreUtils.trackEvent(
                        context,
                        "MOE_GEOFENCE_HIT",
                        geofenceProperties,
                        this
                    )
                }
            )
        }
    }

    fun removeGeofence(context: Context) {
        // Request ids are rebuilt from stored identifiers in the same prefixed form used at
        // registration, so ids match the fences that were added.
        val fenceIdentifiers = GeofenceInstanceProvider.getRepositoryForInstance(context, sdkInstance)
            .localRepository.getFenceIdentifiers()
        // fences are registered with the instance id as prefix
        val requestIds = fenceIdentifiers.map {
            sdkInstance.instanceMeta.instanceId + "_" + it.geoId
        }
        if (requestIds.isEmpty()) {
            return
        }
        val client: GeofencingClient =
            LocationServices.getGeofencingClient(context)
        // The returned task is not awaited, and no result is logged.
        client.removeGeofences(requestIds)
    }

    fun setGeofence(context: Context, campaigns: List<GeoCampaign>) {
        try {
            // An empty list returns before removal, so fences that are already registered stay
            // active.
            if (campaigns.isEmpty()) {
                return
            }
            val geofences: List<Geofence> = fencesFromCampaign(campaigns)
            // Removal is started before the add but is not awaited. Both calls go to the
            // geofencing client in this order.
            removeGeofence(context)
            // From Android S (API 31) mutability must be declared, and FLAG_MUTABLE lets Play
            // services add the event data to the intent.
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
            val geoFenceIntent = Intent(context, GeoFenceBroadcastReceiver::class.java)
            // Request code 0 with FLAG_UPDATE_CURRENT resolves to the same PendingIntent on every
            // call.
            val fencePendingIntent = PendingIntent.getBroadcast(
                context, 0, geoFenceIntent, flags
            )
            val geofenceRequest: GeofencingRequest =
                GeofencingRequest.Builder().addGeofences(geofences)
                    .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_DWELL or GeofencingRequest.INITIAL_TRIGGER_ENTER)
                    .build()
            val client: GeofencingClient =
                LocationServices.getGeofencingClient(context)
            client.addGeofences(geofenceRequest, fencePendingIntent)
                .addOnSuccessListener {
                    sdkInstance.logger.log { "${tag}setGeofence() : Fences set" }
                }
                .addOnFailureListener { e ->
                    sdkInstance.logger.log(2) {
                        "${tag}setGeofence() : Fences could not be set, message: ${e.message}"
                    }
                }
        } catch (e: Throwable) {
            sdkInstance.logger.log(1, e) { "${tag}setGeofence() : " }
        }
    }

    private fun fencesFromCampaign(campaigns: List<GeoCampaign>): List<Geofence> {
        // Each campaign becomes one fence with the instance id prefixed to its geoId, so
        // onGeofenceHit can strip the prefix back off.
        val geofences: MutableList<Geofence> = ArrayList(campaigns.size)
        for (campaign in campaigns) {
            val builder = Geofence.Builder()
            builder.setCircularRegion(
                campaign.latitude,
                campaign.longitude,
                campaign.radius
            ).setRequestId(sdkInstance.instanceMeta.instanceId + "_" + campaign.geoId)
                .setTransitionTypes(campaign.transitionType)
            builder.setExpirationDuration(campaign.expiryDuration)
            // A value of -1 leaves the builder default for loitering delay. The same rule applies
            // to responsiveness below.
            if (campaign.loiteringDelay != -1) {
                builder.setLoiteringDelay(campaign.loiteringDelay)
            }
            if (campaign.responsiveness != -1) {
                builder.setNotificationResponsiveness(campaign.responsiveness)
            }
            geofences.add(builder.build())
        }
        return geofences
    }

    companion object {
        /**
         * 900,000 ms is 15 minutes between location-based fetches.
         */
        private const val SYNC_INTERVAL: Long = 900_000L
    }
}
