/*
 * Models the seek bar as a closed set of two states. Active carries the current playback and seek
 * values. Empty is a single fixed placeholder with seeking turned off. Because the class is
 * sealed, a when over StbBarState needs only these two branches.
 */
package com.tordanor.media_ui.compose.stb.seek_bar

/**
 * Every property is open so that each subclass supplies its own values; userBarState is itself a
 * StbBarState, so one state can nest another.
 */
sealed class StbBarState(
    open val currentValue: Long,
    open val isSeekEnable: Boolean,
    open val rewindDuration: Long,
    open val barRange: ClosedFloatingPointRange<Float>,
    open val userBarState: StbBarState?,
    open val speedFactor: Int,
    open val progressPercent: Float,
    open val isOnDemand: Boolean,
    open val duration: Long?,
    open val isLiveLikeOnDemand: Boolean,
    open val direction: RewindDirection,
    open val offset: Float,
    open val startTime: Long?,
    open val conditionCurrentTime: Long?,
) {

    /**
     * Being a data class, Active compares by value and gets copy for changed states; its
     * constructor passes all fourteen values to the base in declaration order.
     */
    data class Active(
        override val currentValue: Long,
        override val isSeekEnable: Boolean,
        override val rewindDuration: Long,
        override val barRange: ClosedFloatingPointRange<Float>,
        override val userBarState: StbBarState?,
        override val speedFactor: Int,
        override val progressPercent: Float,
        override val isOnDemand: Boolean,
        override val duration: Long?,
        override val isLiveLikeOnDemand: Boolean,
        override val direction: RewindDirection,
        override val offset: Float,
        override val startTime: Long?,
        override val conditionCurrentTime: Long?,
    ) : StbBarState(
        currentValue, isSeekEnable, rewindDuration, barRange, userBarState, speedFactor, progressPercent,
        isOnDemand, duration, isLiveLikeOnDemand, direction, offset, startTime, conditionCurrentTime
    )

    /**
     * Empty uses a speed factor of 1, the range 0f..0f and RewindDirection.None, while duration,
     * startTime and conditionCurrentTime are null.
     */
    data object Empty : StbBarState(
        0,
        false,
        0L,
        0f..0f,
        null,
        1,
        0f,
        false,
        null,
        false,
        RewindDirection.None,
        0f,
        null,
        null,
    )
}
