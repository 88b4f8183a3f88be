/*
 * Timing settings for latency probing, parsed by Moshi; any field left out of the JSON takes the
 * default shown here.
 */
package com.npaw.balancer.models.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LatencyProbeSettings(
    val callTimeoutMilliseconds: Long = 500L,
    val timeBetweenCallsMilliseconds: Long = 1000L,
    val timeBetweenBurstsMilliseconds: Long = 5000L,
    val chunkExpirationProbingMs: Int? = null
)
