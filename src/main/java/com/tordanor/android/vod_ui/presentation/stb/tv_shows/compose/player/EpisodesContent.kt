/*
 * Re-invokes StbTvShowsPlayerExtendedSelectionEpisodes with the arguments captured at
 * construction, as a (Composer, Int) -> Unit that the runtime can call to compose that content
 * again.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer

import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.utils.StbTvShowsPlayerExtendedSelectionEpisodes

import kotlin.reflect.KFunction1

class EpisodesContent(
        private val selectedSeason: TvShowSeason?,
        private val selectedEpisode: TvShowEpisode?,
        private val episodeSource: PagingSource<BaseIdEntity>?,
        private val selectedShow: TvShow,
        private val updateExtendedStateLambda: (StbTvShowsExtendedState) -> Unit,
        private val episodeClick: KFunction1<TvShowEpisode, Unit>,
        private val onActionFunc: KFunction1<Int, Unit>,
        private val changed: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(param1: Composer, param2: Int) {
        // The flags handed on come from the captured changed value, with its lowest bit set
        // through updateChangedFlags, not from the Int this call receives.
        StbTvShowsPlayerExtendedSelectionEpisodes(
                selectedSeason,
                selectedEpisode,
                episodeSource,
                selectedShow,
                updateExtendedStateLambda,
                episodeClick,
                onActionFunc,
                param1,
                AnchoredGroupPath.updateChangedFlags(changed or 0x0001),

        )

    }
}
