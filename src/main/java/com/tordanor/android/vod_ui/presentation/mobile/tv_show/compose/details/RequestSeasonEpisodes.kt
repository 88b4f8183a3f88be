/*
 * Keeps selectedSeasonState in step with the chosen season and requests that season's episodes
 * through actionCallback.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.details

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason

// Requests the episodes only when the selected season actually changes.
@Suppress("FunctionName")
suspend fun requestSeasonEpisodes(selectedSeason: TvShowSeason?, actionCallback: (tvShowAction: TvShowAction) -> Unit, selectedTvShowId: Int, selectedSeasonState: MutableState<TvShowSeason?>) {
    // A null season does nothing and leaves the stored season unchanged.
    selectedSeason?.let { season ->
        if (selectedSeasonState.value == null || season.id != selectedSeasonState.value?.id) {
            // The state is updated before the request, so a repeated call with the same id sends
            // nothing: stored id 3 and new id 3 skip, but new id 4 requests.
            selectedSeasonState.value = season
            actionCallback.invoke(TvShowAction.RequestTvShowEpisodes(tvShowId = selectedTvShowId, seasonId = season.id))
        }
    }
}
