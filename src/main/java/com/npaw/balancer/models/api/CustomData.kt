/*
 * Holds optional configuration sections under the JSON names given in the Json annotations, read
 * by a Moshi-generated adapter. Missing sections fall back to each settings class's defaults,
 * while diagnosticTool and options stay null when absent.
 */
package com.npaw.balancer.models.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CustomData(
    @Json(name = "latencyProbe") val latencyProbeSettings: LatencyProbeSettings = LatencyProbeSettings(),
    @Json(name = "cdnBWEstimation") val cdnBandwidthEstimationSettings: CdnBandwidthEstimationSettings = CdnBandwidthEstimationSettings(),
    @Json(name = "bolina") val bolinaSettings: BolinaSettings = BolinaSettings(),
    @Json(name = "cdnTimeout") val cdnTimeoutSettings: CdnTimeoutSettings = CdnTimeoutSettings(),
    @Json(name = "diagnosticTool") val diagnosticConfigSettings: DiagnosticConfigSettings? = null,
    @Json(name = "options") val options: Map<String, Any>? = null,
)
