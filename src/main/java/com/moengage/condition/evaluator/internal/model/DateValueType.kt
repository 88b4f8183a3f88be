/*
 * Lists how a date filter value is expressed, decoded from "relative_past", "relative_future" or
 * "absolute".
 */
package com.moengage.condition.evaluator.internal.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class DateValueType {
    @SerialName("relative_past")
    RELATIVE_PAST,

    @SerialName("relative_future")
    RELATIVE_FUTURE,

    @SerialName("absolute")
    ABSOLUTE,
}
