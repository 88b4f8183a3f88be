/*
 * Carries the message, optional object_data maps of JSON values and optional trace that a log
 * entry nests under lake_fields.
 */
package com.moengage.core.internal.model.network.logger

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Both optional fields default to null, so decoding accepts input without them.
 */
@Serializable
data class LogRequestLakeField(

  @SerialName("msg")
  val message: String,

  @SerialName("object_data")
  val logData: List<Map<String, JsonElement>>? = null,

  val trace: String? = null
)
