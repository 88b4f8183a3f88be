/*
 * Holds one JSON object, which kotlinx serialization encodes and decodes under the query_params
 * key.
 */
package com.moengage.geofence.internal.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
internal data class GeofenceHitPayload(
    @SerialName("query_params")
    val queryParams: JsonObject
)
