/*
 * Holds the numbers a seek bar is drawn from, either as Empty with zeroed values or as Active with
 * a player's current values.
 */
package com.tordanor.media_ui.compose.entity

import kotlin.ranges.ClosedFloatingPointRange

sealed class MobileBarState(
    open val currentValue: Long,
    open val isSeekEnable: Boolean,
    open val duration: Long,
    open val barRange: ClosedFloatingPointRange<Float>,
    open val userBarState: Active?,
    open val isLiveLikeOnDemand: Boolean,
    open val rewindRange: ClosedFloatingPointRange<Float>,
    open val offset: Long,
    open val timeHasPassed: Long,
) {
    /**
     * The ranges 0.0f..0.0f each hold a single point, so readers of barRange or rewindRange get no
     * span to seek across.
     */
    data object Empty : MobileBarState(
        0,
        false,
        0,
        0.0f..0.0f,
        null,
        false,
        0.0f..0.0f,
        0,
        0,
    )

    /**
     * Only Active adds isOnDemand, and userBarState nests a further Active, so one bar state can
     * carry a second one alongside it.
     */
    data class Active(
        override val currentValue: Long,
        override val isSeekEnable: Boolean,
        override val duration: Long,
        override val barRange: ClosedFloatingPointRange<Float>,
        override val userBarState: Active?,
        override val isLiveLikeOnDemand: Boolean,
        override val rewindRange: ClosedFloatingPointRange<Float>,
        val isOnDemand: Boolean,
        override val offset: Long,
        override val timeHasPassed: Long,
    ) : MobileBarState(
        currentValue,
        isSeekEnable,
        duration,
        barRange,
        userBarState,
        isLiveLikeOnDemand,
        rewindRange,
        offset,
        timeHasPassed
    )
}
