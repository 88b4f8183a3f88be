/*
 * Tracks which season grid item holds focus, in shared state used by the description and reset
 * code.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_ui.compose.common.entity.FocusHelper

class SeasonsFocusGridItemLambda(
        private val selectedSeasonsGridRequester: MutableState<FocusRequester?>,
        private val selectedSeasonItem: MutableState<TvShowSeason?>
) : Function2<FocusHelper, TvShowSeason, Unit> {
    override fun invoke(param1: FocusHelper, param2: TvShowSeason) {
        // While nothing is stored, only the item flagged isInitial takes focus and is stored, and
        // other items are ignored. Once a requester is stored, each report updates the selected
        // season and the requester without requesting focus.
        if (selectedSeasonsGridRequester.value == null && param1.isInitial) {
            param1.focusRequester.requestFocus()
            selectedSeasonsGridRequester.value = param1.focusRequester
            return
        }
        if (selectedSeasonsGridRequester.value != null) {
            selectedSeasonItem.value = param2
            selectedSeasonsGridRequester.value = param1.focusRequester
        }

    }

}
