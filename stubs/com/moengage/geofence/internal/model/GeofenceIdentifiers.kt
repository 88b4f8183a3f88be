// Stand-in for the MoEngage SDK's geofence identifiers model (the SDK is served by no registry; no repo file holds
// it): which campaign a fence belongs to.
package com.moengage.geofence.internal.model

internal data class GeofenceIdentifiers(val geoId: String, val campaignId: String)
