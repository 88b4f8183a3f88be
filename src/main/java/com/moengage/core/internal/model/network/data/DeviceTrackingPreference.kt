/*
 * Serializes the device's data-tracking opt-in flag under the JSON key e_t_p.
 */
package com.moengage.core.internal.model.network.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * DeviceMeta embeds this under its dev_pref key.
 */
@Serializable
internal data class DeviceTrackingPreference(

    @SerialName("e_t_p")
    val isDataTrackingOptedIn: Boolean
)
