/*
 * Lists the control-layer states as a sealed hierarchy, so a when over them can be exhaustive;
 * Buttons and Gone can keep a previous state, and Error carries a code and flags.
 */
package com.tordanor.media_ui.compose.stb

sealed class StbControlsState {

    data object Full : StbControlsState()
    data object Rewind : StbControlsState()
    data class Buttons(
        val prevState: StbControlsState? = null,
    ) : StbControlsState()

    data class Gone(
        val prevState: StbControlsState? = null,
    ) : StbControlsState()

    data object AdsShowing : StbControlsState()

    data object Playlist : StbControlsState()

    /**
     * Every field has a default, so Error() alone is valid.
     */
    data class Error(
        val code: Int = 0,
        val isLive: Boolean = false,
        val isBlocked: Boolean = false,
        val isLocked: Boolean = false,
        val isPaidContent: Boolean = false,
        val isCommon: Boolean = false,
        val isRewind: Boolean = false,
    ) : StbControlsState()
}
