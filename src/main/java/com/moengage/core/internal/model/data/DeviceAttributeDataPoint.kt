/*
 * Serializable record of one device attribute and its tracked time, written under the JSON keys
 * name, value, type and gmt_ts.
 */
package com.moengage.core.internal.model.data

import com.moengage.core.internal.model.DataTypes
import com.moengage.core.internal.serializers.AnySerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * The value of any type goes through AnySerializer, and attributeDataType is never serialized, so
 * a decoded instance always gets STRING for it.
 */
@Serializable
internal data class DeviceAttributeDataPoint(
    @SerialName("name")
    val attributeName: String,
    @SerialName("value")
    @Serializable(with = AnySerializer::class)
    val attributeValue: Any,
    @SerialName("type")
    val attributeType: DeviceAttributeType? = null,
    @Transient
    val attributeDataType: DataTypes = DataTypes.STRING,
    @SerialName("gmt_ts")
    val trackedTime: Long
)
