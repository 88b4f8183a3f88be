// Stand-in for the MoEngage SDK's TrafficSource (the SDK is served by no registry): where a visit came from, the
// fields TrafficSourceUtils reads.
package com.moengage.core.internal.model.analytics

data class TrafficSource(
    val source: String? = null,
    val medium: String? = null,
    val campaignName: String? = null,
    val campaignId: String? = null,
    val content: String? = null,
    val term: String? = null,
    val extras: Map<String, String> = emptyMap()
)
