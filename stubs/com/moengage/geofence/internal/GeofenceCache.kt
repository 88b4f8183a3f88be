// Stand-in for the MoEngage SDK's geofence cache (the SDK is served by no registry; no repo file holds it): the
// listeners that hear of an instance's geofence hits. The app adds none.
package com.moengage.geofence.internal

import android.content.Context
import android.content.Intent
import com.moengage.core.model.AccountMeta
import java.util.concurrent.CopyOnWriteArraySet

class GeofenceCache {
    val listeners: MutableSet<OnGeofenceHitListener> = CopyOnWriteArraySet()
}

fun interface OnGeofenceHitListener {
    fun onGeofenceHit(accountMeta: AccountMeta, context: Context, intent: Intent): Boolean
}
