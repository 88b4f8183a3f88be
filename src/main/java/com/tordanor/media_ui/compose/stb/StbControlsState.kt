package com.tordanor.media_ui.compose.stb

sealed class StbControlsState {

    data object Full : StbControlsState()
    data object Rewind : StbControlsState()
    /**
     * Buttons and Gone may record the preceding state; it is null when none was given.
     */
    data class Buttons(
        val prevState: StbControlsState? = null,
    ) : StbControlsState()

    data class Gone(
        val prevState: StbControlsState? = null,
    ) : StbControlsState()

    data object AdsShowing : StbControlsState()

    data object Playlist : StbControlsState()

    /**
     * Error carries a code plus flags describing the failure.
     */
    data class Error(
        val code: Int,
        val isLive: Boolean,
        val isBlocked: Boolean,
        val isLocked: Boolean,
        val isPaidContent: Boolean,
        val isCommon: Boolean,
        val isRewind: Boolean,
    ) : StbControlsState()
}
