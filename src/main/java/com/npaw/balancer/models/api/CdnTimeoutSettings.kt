/*
 * Holds CDN connect and read timeouts plus a wait time read from the JSON key
 * apiWaitTimeMilliseconds, all with defaults.
 */
package com.npaw.balancer.models.api

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CdnTimeoutSettings(
    val connectTimeoutMilliseconds: Int = 10000,
    val readTimeoutMilliseconds: Int = 5000,
    @Json(name = "apiWaitTimeMilliseconds")
    val decisionCallWaitTime: Long = 30_000,
)
