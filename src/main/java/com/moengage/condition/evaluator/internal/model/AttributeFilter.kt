/*
 * Holds one decoded attribute condition, tying together the operator, data type, date value type
 * and array mode enums, with snake_case JSON keys mapped to camelCase properties.
 */
package com.moengage.condition.evaluator.internal.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * name, negate and operator are non-null with no defaults, so decoding fails if they are missing.
 */
@Serializable
data class AttributeFilter(
    val name: String,
    val negate: Boolean,
    @SerialName(value = "case_sensitive")
    val caseSensitive: Boolean?,
    val value: JsonElement?,
    val value1: JsonElement?,
    @SerialName("value_type")
    val valueType: DateValueType?,
    val operator: SupportedOperator,
    @SerialName("data_type")
    val dataType: SupportedDataType?,
    @SerialName("array_filter_type")
    val arrayFilterType: ArrayFilterType?
)
