package com.moengage.core.internal.model.database.entity

/**
 * DeviceAttributeEntity.
 * This class represents a device attribute stored in the database
 * This data class includes
 * [attributeName] - Name of the attribute.
 * [attributeValue] - Value of the attribute
 * [attributeDataType] - Data type of the value
 * [trackedTime] - Time at which the attribute was tracked
 * [syncStatus] - Sync status of the attribute
 */
data class DeviceAttributeEntity(
    val attributeName: String,
    val attributeValue: String,
    val attributeDataType: String,
    val trackedTime: Long,
    val syncStatus: Int
)
