// Stand-in for the MoEngage SDK's GeoLocation (the SDK is served by no registry; no repo file holds it): a point
// on the earth.
package com.moengage.core.model

data class GeoLocation(val latitude: Double, val longitude: Double)
