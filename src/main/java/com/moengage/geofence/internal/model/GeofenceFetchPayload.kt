/*
 * Wraps a JSON object so that kotlinx serialization writes and reads it under the query_params
 * key.
 */
package com.moengage.geofence.internal.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
internal data class GeofenceFetchPayload(
    @SerialName("query_params")
    val queryParams: JsonObject
)
