/*
 * A serializable session record whose source_array holds the traffic source entries defined
 * alongside it.
 */
package com.moengage.core.internal.model.database.entity.analytics

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only source_array may be absent from JSON; without any of the other three keys, decoding fails.
 */
@Serializable
internal data class UserSessionEntity(
    @SerialName("session_id") val sessionId: String,
    @SerialName("start_time") val startTime: String,
    @SerialName("source_array") val source: List<TrafficSourceEntity> = emptyList(),
    @SerialName("last_interaction_time") val lastInteractionTime: Long,
)
