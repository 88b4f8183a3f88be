/*
 * Serializable sync request body holding the last sync time, the campaign ids sent and free-form
 * query parameters as raw JSON.
 */
package com.moengage.rtt.internal.model.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
internal data class CampaignSyncPayload(
    @SerialName("last_sync_time")
    val lastSyncTime: Long,
    @SerialName("campaign_ids")
    val campaignIds: List<String>,
    @SerialName("query_params")
    val queryParams: JsonObject
)
