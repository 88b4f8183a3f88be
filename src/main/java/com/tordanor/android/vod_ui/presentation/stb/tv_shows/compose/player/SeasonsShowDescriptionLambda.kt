/*
 * Opens the expanded description for a season grid item. It stores the item's requester for
 * SeasonsCloseDescriptionLambda and sets the visibility flag.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason

class SeasonsShowDescriptionLambda(
        private val selectedSeasonItem: MutableState<TvShowSeason?>,
        private val selectedSeasonsGridRequester: MutableState<FocusRequester?>,
        private val isExpandedDescriptionVisible: MutableState<Boolean>
) : Function2<BaseNameEntity, FocusRequester, Unit> {
    override fun invoke(param1: BaseNameEntity, param2: FocusRequester) {
        // Only a TvShowSeason with a different id replaces the selection. Any other BaseNameEntity
        // still opens the description but leaves the selected season unchanged.
        if (param1 is TvShowSeason && param1.id != selectedSeasonItem.value?.id) {
            selectedSeasonItem.value = param1
        }
        selectedSeasonsGridRequester.value = param2
        isExpandedDescriptionVisible.value = true
    }


}
