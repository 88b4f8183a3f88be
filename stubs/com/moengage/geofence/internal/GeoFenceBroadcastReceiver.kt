// Stand-in for the MoEngage SDK's geofence broadcast receiver (the SDK is served by no registry; no repo file holds
// it): hands a geofence transition from Play services on to the repo's geofence module.
package com.moengage.geofence.internal

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class GeoFenceBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        GeofenceModuleManager().onGeofenceHit(context, intent)
    }
}
