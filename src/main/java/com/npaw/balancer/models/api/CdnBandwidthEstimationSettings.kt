/*
 * Holds bandwidth-estimation tuning values whose defaults fill in any key missing from parsed
 * JSON.
 */
package com.npaw.balancer.models.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CdnBandwidthEstimationSettings(
    val lastMeasurementWeight: Double = 0.5,
    val minimumDurationSinceLastUsedForTrialMilliseconds: Long = 30_000,
    val maximumRelativeDeltaForTrial: Double = 0.2,
)
