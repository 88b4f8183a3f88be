/*
 * Function object that returns the state handler's current extended selection state, reading it
 * anew on each call rather than capturing it once.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.extended_selection

import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.StbTvShowsExtendedState

class StbPlayerExtendedSelectionCurrentState(private val stateHandler: StbTvShowPlayerExtendedSelectionStateHandler) :
    () -> StbTvShowsExtendedState {
    override fun invoke(): StbTvShowsExtendedState {
        return stateHandler.extendedSelectionState.value
    }
}
