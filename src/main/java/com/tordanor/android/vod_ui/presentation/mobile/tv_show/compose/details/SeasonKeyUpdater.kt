/*
 * Forwards the show id and the selected season's id to handleEventForSingleEpisodeAndSeasons,
 * along with uiUpdater and keyValue.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.details

import androidx.compose.runtime.MutableIntState

import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.handleEventForSingleEpisodeAndSeasons

@Suppress("FunctionName")
suspend fun seasonKeyUpdater(uiUpdater: UiUpdater, keyValue: MutableIntState, selectedTvShowId: Int, selectedSeason: TvShowSeason?) {
    // The season class name is passed as updatedSubEntityHashCode. A null season becomes -1 for
    // the sub id, while updatedSubEntityId stays null.
    handleEventForSingleEpisodeAndSeasons(
        uiUpdatable = uiUpdater,
        lastUpdatedKey = keyValue,
        updatedEntityId = selectedTvShowId,
        updatedSubEntityId = selectedSeason?.id,
        updatedSubEntityHashCode = TvShowSeason::class.java.toString(),
        updatedSubEntitySubId = selectedSeason?.id ?: -1,
    )
}
