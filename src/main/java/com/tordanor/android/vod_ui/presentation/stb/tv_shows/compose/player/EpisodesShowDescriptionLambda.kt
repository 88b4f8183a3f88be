/*
 * Opens the expanded description for an episode. It selects the episode, stores the requester of
 * the item that asked so EpisodesCloseDescriptionLambda can return focus there, and sets the
 * visibility flag.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode

class EpisodesShowDescriptionLambda(
        private val selectedEpisodeItem: MutableState<TvShowEpisode?>,
        private val selectedEpisodesGridRequester: MutableState<FocusRequester?>,
        private val isExpandedDescriptionVisible: MutableState<Boolean>
) : Function2<TvShowEpisode, FocusRequester, Unit> {
    override fun invoke(param1: TvShowEpisode, param2: FocusRequester) {
        // The selection is replaced only when the ids differ, so an episode with the same id
        // leaves the current object in place.
        if (param1.id != selectedEpisodeItem.value?.id) {
            selectedEpisodeItem.value = param1
        }
        selectedEpisodesGridRequester.value = param2
        isExpandedDescriptionVisible.value = true
    }


}
