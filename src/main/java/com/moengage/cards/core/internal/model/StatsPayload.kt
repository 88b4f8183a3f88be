/*
 * Holds card activity records plus request metadata as a kotlinx-serializable body, with
 * snake_case JSON keys set by SerialName.
 */
package com.moengage.cards.core.internal.model

import com.moengage.campaigns.core.model.Identifiers
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Only identifiers has a default, null, so it alone may be absent when decoding.
 */
@Serializable
internal data class StatsPayload(
    @SerialName("request_id") val requestId: String,
    @SerialName("unique_id") val uniqueId: String,
    val identifiers: Identifiers? = null,
    val data: List<CardActivityData>,
    @SerialName("query_params") val queryParams: JsonObject
)
