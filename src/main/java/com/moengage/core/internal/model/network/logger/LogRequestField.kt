/*
 * Models one log entry for kotlinx.serialization, mapping its properties to snake_case JSON keys
 * through @SerialName.
 */
package com.moengage.core.internal.model.network.logger

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LogRequestField(

  @SerialName("log_type")
  val logType: String,

  @SerialName("sent_time")
  val sentTime: String,

  @SerialName("lake_fields")
  val lakeFields: LogRequestLakeField
)
