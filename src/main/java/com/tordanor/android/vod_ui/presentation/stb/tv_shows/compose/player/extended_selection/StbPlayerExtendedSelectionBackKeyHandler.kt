/*
 * Handles key events for the extended selection panel. A Back key-down while the episodes list is
 * shown and a season is selected switches the shared state to the seasons list and consumes the
 * event. Other Back key-downs are passed on, other Back event types are consumed, and any other
 * key is passed on.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.extended_selection

import androidx.compose.runtime.State
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.StbTvShowsExtendedState

class StbPlayerExtendedSelectionBackKeyHandler(
    private val selectedSeason: TvShowSeason?,
    private val stateHandler: StbTvShowPlayerExtendedSelectionStateHandler,
    private val extendedSelectionState: State<StbTvShowsExtendedState>,
) : (KeyEvent) -> Boolean {

    override fun invoke(event: KeyEvent): Boolean {
        return if (event.key == Key.Back) {
            // Only key-down acts. Key-up and other Back event types fall to the true below, so
            // they are consumed without changing state.
            if (event.type == KeyEventType.KeyDown) {
                // With no selected season the event is not consumed, so Back falls through to the
                // next handler.
                if (extendedSelectionState.value == StbTvShowsExtendedState.Episodes && selectedSeason == null) {
                    return false
                }
                // Back from the episodes list returns to the seasons list
                if (extendedSelectionState.value == StbTvShowsExtendedState.Episodes && selectedSeason != null) {
                    stateHandler._extendedSelectionState.value = StbTvShowsExtendedState.Seasons
                    return true
                }
                return false
            }
            true
        } else {
            false
        }
    }
}
