/*
 * Lays out the episodes grid inside a width-constrained box for the player's episode picker, then
 * restores focus to it. On each composition that isn't skipped, it reuses a remembered click
 * wrapper and modifier and works out which episode index the grid should open at. It passes these
 * to StbTvShowsDetailsEpisodes along with the box's maxWidth, then launches
 * EpisodesRequestFocusEffect. The shared selectedEpisodesGridRequester links it to the other
 * episode lambdas: they write the last focused item's requester into it, and the focus effect
 * reads it back, falling back to gridRequester.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.StbTvShowsDetailsEpisodes
import com.tordanor.android.base_ui.compose.common.entity.FocusHelper
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.ListFocusHelper

import kotlin.reflect.KFunction1

import kotlinx.coroutines.CoroutineScope
import com.tordanor.android.base_core.paging.dataList
import com.tordanor.android.base_core.paging.additionalKeys

class EpisodesBoxContent(
        private val episodeSource: PagingSource<BaseIdEntity>?,
        private val selectedSeason: TvShowSeason?,
        private val focusEpisodesGridItemLambda: (FocusHelper, TvShowEpisode) -> Unit,
        private val selectedShow: TvShow,
        private val onShowExpandedDescription: (TvShowEpisode, FocusRequester) -> Unit,
        private val updateExtendedStateLambda: (StbTvShowsExtendedState) -> Unit,
        private val onActionFunc: KFunction1<Int, Unit>,
        private val listFocusHelper: ListFocusHelper,
        private val episodeClick: KFunction1<TvShowEpisode, Unit>,
        private val selectedEpisode: TvShowEpisode?,
        private val gridRequester: FocusRequester,
        private val selectedEpisodesGridRequester: MutableState<FocusRequester?>
) : Function3<BoxWithConstraintsScope, Composer, Int, Unit> {
    override fun invoke(param1: BoxWithConstraintsScope, param2: Composer, param3: Int) {
        // mark the scope as changed when the caller didn't say, then skip if nothing changed
        val dirty = if ((param3 and 0xe) == 0) param3 or (if (param2.changed(param1)) 4 else 2) else param3
        // Trace: if the caller passes 0x10 and the scope is unchanged, dirty is 0x12, and masking
        // with 0x5b gives 18, so the body is skipped while the composer is skipping. If the scope
        // changed, dirty is 0x14, the mask gives 0x10, and the body runs.
        if ((dirty and 0x5b) == 18 && param2.skipping) {
            param2.skipToGroupEnd()
        } else {
            param2.startReplaceGroup(101552221)
            // rememberedValue yields Composer.Empty only on the first pass through this group, so
            // the click wrapper is built once and the same instance is passed on every later
            // recomposition.
            var clickedLambda = param2.rememberedValue()
            if (clickedLambda === Composer.Empty) {
                clickedLambda = EpisodesClickedLambda(episodeClick)
                param2.updateRememberedValue(clickedLambda)
            }
            param2.endReplaceGroup()
            param2.startReplaceGroup(101557254)
            var modifier = param2.rememberedValue()
            if (modifier === Composer.Empty) {
                modifier = Modifier
                param2.updateRememberedValue(modifier)
            }
            param2.endReplaceGroup()
            // start at the selected episode only when the loaded episodes belong to the selected season
            var initVisibleItem: Int = 0
            // Trace: a source keyed "SeasonId"="5" and a selected season with id 5 compare equal,
            // so the selected episode is looked up, and if it sits at index 3 the grid opens at 3.
            // A source loaded for another season, a missing key or a null dataList leave the index
            // at 0.
            if ((episodeSource?.additionalKeys?.get("SeasonId") == selectedSeason?.id?.toString()) || (selectedSeason == null)) {
                episodeSource?.dataList?.indexOfFirst {
                    it?.id == selectedEpisode?.id
                }?.let {
                    // indexOfFirst gives -1 when the selected episode isn't among the loaded
                    // items, and that is turned into the first item.
                    initVisibleItem = if (it == -1) 0 else it
                }
            }
            StbTvShowsDetailsEpisodes(
                    focusEpisodesGridItemLambda,
                    selectedSeason,
                    selectedShow,
                    episodeSource,
                    param1.maxWidth,
                    onShowExpandedDescription,
                    updateExtendedStateLambda,
                    clickedLambda as (TvShowEpisode) -> Unit,
                    null,
                    false,
                    modifier as Modifier,
                    initVisibleItem,
                    onActionFunc,
                    null,
                    true,
                    listFocusHelper,
                    param2,
                    113442822,
                    221190,
                    8704,
            )
            param2.startReplaceGroup(101603194)
            var focusEffect = param2.rememberedValue()
            if (focusEffect === Composer.Empty) {
                focusEffect = EpisodesRequestFocusEffect(gridRequester,
                        selectedEpisodesGridRequester)
                param2.updateRememberedValue(focusEffect)
            }
            param2.endReplaceGroup()
            // The effect's only key is Unit, so no key change restarts it. It runs after
            // composition, once the grid's requesters can be asked for focus.
            AnchoredGroupPath.LaunchedEffect(param2, Unit, focusEffect as suspend CoroutineScope.() -> Unit)
        }
    }
}
