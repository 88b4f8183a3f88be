package com.moengage.core.internal.model.network.data

import com.moengage.core.internal.model.IntegrationMeta
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Holds metadata related to the device sync.
 */
@Serializable
internal data class DeviceMeta(

    /**
     * Unique batch id for this request.
     */
    @SerialName("bid")
    val batchId: String,

    /**
     * Time of this request.
     */
    @SerialName("request_time")
    val requestTime: String,

    /**
     * Model having preference to whether SDK is allowed to collect the data from device/events.
     */
    @SerialName("dev_pref")
    val deviceTrackingPreferences: DeviceTrackingPreference,

    /**
     * Status of the integrations.
     */
    val integrations: List<IntegrationMeta>?
)
