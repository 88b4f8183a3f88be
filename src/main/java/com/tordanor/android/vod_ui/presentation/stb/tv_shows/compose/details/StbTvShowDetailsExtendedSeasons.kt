/*
 * Shows a TV show's seasons as a focusable vertical grid on the set-top-box details screen and
 * keeps track of which season index is selected. The index comes from the seasons source's data
 * list when the composable first runs, and again whenever the show changes. Each season card gets
 * a stable content lambda that selects the season, requests focus and can replace the local
 * episode source. Pressing back on the grid sets the details content to TOP and then focuses the
 * episodes. Nothing is drawn when the seasons source is null.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.details

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.ListFocusHelper
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.StbBasicVerticalGridForExtendedTvShowContent
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbTvShowSeasonCardTextType
import com.tordanor.android.base_core.paging.dataList

@Composable
internal fun StbTvShowsSeasonsGrid(
    selectGridRequesterLambda: (FocusRequester, Int) -> Unit,
    tvShow: TvShow,
    seasonsSource: PagingSource<BaseIdEntity>?,
    spacing: Dp,
    selectedSeasonIdResult: () -> Int?,
    updateDetailsContentState: (VodDetailsContentState) -> Unit,
    modifier: Modifier,
    focusEpisode: () -> Unit,
    episodeSource: PagingSource<BaseIdEntity>?,
    onSeasonClick: (Int) -> Unit,
) {
    // Local copy of the episode source: it starts as the parameter and is overwritten when the
    // parameter changes or when a season card calls onEpisodesSource.
    val episodesSourceResult = remember { mutableStateOf<PagingSource<BaseIdEntity>?>(value = episodeSource) }
    LaunchedEffect(key1 = episodeSource) {
        episodesSourceResult.value = episodeSource
    }

    if (seasonsSource != null) {
        // Placeholder season with id -1 and isFake set, passed as the grid's seeAllItem; it has no
        // remember key, so it keeps the first show's id.
        val season = remember {
            TvShowSeason(
                name = "",
                id = -1,
                tvShowId = tvShow.id,
                isFake = true,
            )
        }

        val selectedIndex = remember {
            // Finds the selected season's position, using 0 when the list is null or the id is
            // absent; with ids [10, 11, 12], selected id 12 gives 2 and id 99 gives 0.
            val index = seasonsSource.dataList?.indexOfFirst { selectedSeasonIdResult() == it?.id } ?: 0
            mutableIntStateOf(if (index == -1) 0 else index)
        }

        // The grid gets a getter so it reads the current index each time instead of a captured
        // value.
        val onSeasonIndex = remember {
            { selectedIndex.intValue }
        }

        val onEpisodesSource = remember {
            { newSource: PagingSource<BaseIdEntity> ->
                episodesSourceResult.value = newSource
                Unit
            }
        }

        // The keyless remember blocks never re-run, so this effect recomputes the index when a
        // different show arrives.
        LaunchedEffect(key1 = tvShow) {
            val index = seasonsSource.dataList?.indexOfFirst { selectedSeasonIdResult() == it?.id }
            selectedIndex.intValue = if (index == null || index == -1) 0 else index
        }

        val onSeasonSelected = remember {
            { seasonId: Int ->
                if (selectedSeasonIdResult() != seasonId) {
                    onSeasonClick.invoke(seasonId)
                }
            }
        }

        // Remembered once so the grid always gets the same lambda instance; the Boolean argument
        // is ignored.
        val seasonItemContent: @Composable (MutableInteractionSource, TvShowSeason, FocusRequester, Boolean, Int) -> Unit =
            remember {
                { interactionSource: MutableInteractionSource,
                  item: TvShowSeason,
                  focusRequester: FocusRequester,
                  _: Boolean,
                  index: Int,
                  ->
                    val onSeasonSelectLambda = remember {
                        {
                            onSeasonSelected.invoke(item.id)
                            focusRequester.requestFocus()
                        }
                    }
                    StbTvShowSeasonCardTextType(interactionSource, item, onSeasonSelectLambda, focusRequester, selectedSeasonIdResult, onEpisodesSource, index)
                }
            }

        // The selected index only sets the starting scroll position; later changes to it do not
        // move this state.
        val seasonFocusRequester = rememberLazyGridState(selectedIndex.intValue)
        val seasonsGridFocusHelperModifier = remember { ListFocusHelper() }

        StbBasicVerticalGridForExtendedTvShowContent(
            modifier =
            Modifier
                .focusGroup()
                .then(modifier)
                .onKeyEvent {
                    // Back first sets the content state to TOP, then moves focus to the episodes.
                    handleDpadKeyEventBack(
                        event = it,
                        handleDpadBack = {
                            updateDetailsContentState.invoke(VodDetailsContentState.TOP)
                            focusEpisode.invoke()
                        },
                    )
                },
            requesterGridState = seasonFocusRequester,
            sixHorizontalWeight = spacing,
            rowIndex = onSeasonIndex,
            selectGridRequesterLambda = selectGridRequesterLambda,
            source = seasonsSource,
            spaceForLoadNewRow = 0.dp,
            seeAllItem = season,
            isInverseFocusDirection = false,
            onItemFocus = null,
            content = seasonItemContent,
            innerScrollIndex = null,
            requesterDataList = null,
            listFocusHelper = seasonsGridFocusHelperModifier,
        )
    }
}
