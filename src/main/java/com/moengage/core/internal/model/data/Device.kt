/*
 * Wraps the set of custom device attributes for serialization under the custom_attributes key.
 */
package com.moengage.core.internal.model.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class Device(
    @SerialName("custom_attributes") val customDeviceAttributes: HashSet<DeviceAttributeDataPoint>
)
