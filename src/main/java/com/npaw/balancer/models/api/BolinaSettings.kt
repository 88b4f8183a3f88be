/*
 * Holds Bolina thresholds; a field missing from the JSON falls back to 200 or 5000.
 */
package com.npaw.balancer.models.api

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BolinaSettings(
    val minimumQualityRequired: Int = 200,
    val activationThreshold: Int = 5000
)
