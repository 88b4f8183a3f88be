/*
 * Names the six value types a filter can declare, two of them arrays, each decoded from its
 * lowercase JSON string.
 */
package com.moengage.condition.evaluator.internal.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class SupportedDataType {
    @SerialName("string") STRING,
    @SerialName("double") DOUBLE,
    @SerialName("bool") BOOL,
    @SerialName("datetime") DATETIME,
    @SerialName("array_string") ARRAY_STRING,
    @SerialName("array_double") ARRAY_DOUBLE
}
