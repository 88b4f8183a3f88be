/*
 * Immutable holder pairing a Long value with a Boolean validity flag.
 */
package com.tordanor.android.base_core.domain.media_info

data class MaxDepthParams(
    val value: Long,
    val isValidForCurrent: Boolean
)
