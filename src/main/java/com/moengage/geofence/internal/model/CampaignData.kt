package com.moengage.geofence.internal.model

/**
 * @suppress
 */
internal data class CampaignData(
    val campaigns: List<GeoCampaign>
)
