/*
 * Records which episode grid item holds focus by writing its focus requester into shared state
 * that the description and focus-restore code read.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_ui.compose.common.entity.FocusHelper
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.ListFocusHelper

class EpisodesFocusGridItemLambda(
        private val listFocusHelper: ListFocusHelper,
        private val selectedEpisodesGridRequester: MutableState<FocusRequester?>,
        private val selectedEpisodeItem: MutableState<TvShowEpisode?>
) : Function2<FocusHelper, TvShowEpisode, Unit> {
    override fun invoke(param1: FocusHelper, param2: TvShowEpisode) {
        // This is the first report while no requester is stored. Focus is taken unless
        // listFocusHelper says the last focused item was a description, and only the requester is
        // stored, not the episode.
        if (selectedEpisodesGridRequester.value == null) {
            if (listFocusHelper.lastFocusItemData?.isDescription != true) param1.focusRequester.requestFocus()
            selectedEpisodesGridRequester.value = param1.focusRequester
        } else {
            // Later reports only track the moving focus in state and never request focus again.
            selectedEpisodeItem.value = param2
            selectedEpisodesGridRequester.value = param1.focusRequester
        }

    }
}
