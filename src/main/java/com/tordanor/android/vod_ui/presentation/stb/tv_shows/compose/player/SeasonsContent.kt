/*
 * Re-invokes StbTvShowsPlayerExtendedSelectionSeasons with the arguments captured at construction,
 * as a (Composer, Int) -> Unit that the runtime can call to compose the seasons selection again.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer

import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.utils.StbTvShowsPlayerExtendedSelectionSeasons

import kotlin.reflect.KFunction1

class SeasonsContent(
        private val selectedSeason: TvShowSeason?,
        private val seasonSource: PagingSource<BaseIdEntity>?,
        private val selectedShow: TvShow,
        private val updateExtendedStateLambda: (StbTvShowsExtendedState) -> Unit,
        private val onSeasonClick: Function1<TvShowSeason, Unit>,
        private val onActionFunc: KFunction1<Int, Unit>,
        private val changed: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(param1: Composer, param2: Int) {
        // The flags passed on come from the captured changed value, with its lowest bit set via
        // updateChangedFlags, not from the Int this call receives.
        StbTvShowsPlayerExtendedSelectionSeasons(
                selectedSeason,
                seasonSource,
                selectedShow,
                updateExtendedStateLambda,
                onSeasonClick,
                onActionFunc,
                param1,
                AnchoredGroupPath.updateChangedFlags(changed or 0x0001),
        )
    }
}
