package com.moengage.core.internal.model.data

import com.moengage.core.internal.model.IntegrationMeta
import com.moengage.core.internal.model.network.data.DeviceTrackingPreference
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The batch meta data model class.
 *
 * @param [bid] The id of the batch.
 * @param [requestTime] The request time at which batch is sent to server.
 * @param [batchNumber] The batch number- number of batches sent by the SDK.
 * @param source Contains the meta information about the source through which the data comes.
 * ex-[BatchSource].
 * @param session Contains the session information. ex-session id.
 * @param devicePreferences The preferences associated with the device.
 * @param integratedModules The integrated modules.
 * @param integrations The list of integrations.
 * @param featureUsage Contains the name and usage count for the features.
 */
@Serializable
internal data class BatchMetaData(
  val bid: String,
  @SerialName("request_time")
  val requestTime: String,
  @SerialName("b_num")
  val batchNumber: Long,
  val source: List<BatchSource> = emptyList(),
  val session: BatchSession? = null,
  @SerialName("dev_pref")
  val devicePreferences: DeviceTrackingPreference? = null,
  val integratedModules: Map<String, String>? = null,
  val integrations: List<IntegrationMeta>? = null,
  @SerialName("featuresUsage")
  val featureUsage: Map<String, String>? = null,
)
