/*
 * Builds the two extended-selection panels of a set-top-box TV show player: one lists episodes,
 * the other lists seasons. Each panel remembers three pieces of state: a nullable focus requester
 * for the first item, the episode or season whose description is expanded, and a flag for whether
 * the popup is shown. It hands these state holders to helper factories and to the content builder
 * of a padded BoxWithConstraints. When the flag is set and a requester has been recorded, it draws
 * an expanded-description popup over the grid, filled from the chosen item.
 */
package com.tordanor.android.base_ui.utils

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.common.formLabelStringForEpisode
import com.tordanor.android.base_ui.compose.common.formLabelStringForSeason
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.ListFocusHelper
import kotlin.reflect.KFunction1

/**
 * Shows episodes of the given season. The episode argument is the initial subject of the expanded
 * description; the two KFunction1 callbacks and the extended-state lambda are passed on to
 * episodesContent unchanged.
 */
@Composable
fun StbTvShowsPlayerExtendedSelectionEpisodes(
    season: TvShowSeason?,
    episode: TvShowEpisode?,
    source: PagingSource?,
    show: TvShow,
    updateExtendedStateLambda: (Boolean) -> Unit,
    episodeClick: KFunction1<TvShowEpisode, Unit>,
    onActionFunc: KFunction1<TvShowEpisode, Unit>
) {
    // focusGroup and episodesFocusProperties apply to the whole episode area, so focus moves
    // through the episode grid as one group.
    Box(modifier = Modifier
        .fillMaxSize(1f)
        .focusGroup()
        .focusProperties(episodesFocusProperties),
        contentAlignment = Alignment.TopStart
    ) {
        // Starts as null, and the popup below is drawn only once something has stored a requester
        // here.
        val firstItemRequester = remember { mutableStateOf<FocusRequester?>(null) }
        // Starts from the episode argument, so until the helpers change it the expanded
        // description refers to that episode.
        val expandedDescriptionEpisode = remember { mutableStateOf(episode) }
        val listFocusHelper = remember { ListFocusHelper() }
        // These remember calls have no keys, so each helper is built once with the MutableState
        // holders. Later changes to those holders are still seen, but a new episode argument does
        // not reset expandedDescriptionEpisode.
        val focusGridItemEpisodes = remember { episodesFocusGridItem(listFocusHelper, firstItemRequester, expandedDescriptionEpisode) }
        val showExpandedDescriptionPopup = remember { mutableStateOf(false) }
        val showExpandedDescription = remember { episodesOnShowExpandedDescription(expandedDescriptionEpisode, firstItemRequester, showExpandedDescriptionPopup) }
        val onCloseExpandedDescription = remember { episodesOnCloseExpandedDescription(firstItemRequester, showExpandedDescriptionPopup) }
        // This requester is attached to the grid container below and also passed into
        // episodesContent.
        val episodesContainerFocusRequester = remember { FocusRequester() }

        // Side padding is half of defaultPaddingLike168; if that dimension were 168dp, each side
        // would get 84dp. The top uses value52dp and the bottom gets none.
        BoxWithConstraints(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .fillMaxSize(1f)
                .focusRequester(episodesContainerFocusRequester)
                .padding(
                    start = getAppDimens().defaultPaddingLike168 / 2f,
                    top = getAppDimens().value52dp,
                    end = getAppDimens().defaultPaddingLike168 / 2f,
                    bottom = 0.dp
                ),
            propagateMinConstraints = false,

            content = episodesContent(
                source,
                season,
                showFocusGridItemEpisodes = focusGridItemEpisodes,
                show,
                showExpandedDescription,
                updateExtendedStateLambda,
                onActionFunc,
                listFocusHelper,
                episodeClick,
                episode,
                episodesContainerFocusRequester,
                firstItemRequester
            )
        )

        // Reading these states here subscribes this scope, so changing the flag or the requester
        // recomposes it and shows or hides the popup.
        val focusItem = firstItemRequester.value
        val expandedEpisode = expandedDescriptionEpisode.value
        if (showExpandedDescriptionPopup.value && focusItem != null) {
            // A null episode still opens the popup, with every text field empty, and
            // formLabelStringForEpisode receives that null episode.
            val stars = expandedEpisode?.stars ?: ""
            val directors = expandedEpisode?.directors ?: ""
            val description = expandedEpisode?.description ?: ""
            val name = expandedEpisode?.name ?: ""
            StbTvShowPlayerExpandedDescriptionPopup(
                onCloseExpandedDescription,
                stars,
                directors,
                description,
                name,
                formLabelStringForEpisode(expandedEpisode, LocalContext.current, show)
            )
        }
    }
}
/**
 * Shows the seasons of the show. The season argument seeds the expanded description; onSeasonClick
 * and onActionFunc are passed to seasonsContent.
 */
@Composable
fun StbTvShowsPlayerExtendedSelectionSeasons(
    season: TvShowSeason?,
    source: PagingSource?,
    show: TvShow,
    updateExtendedStateLambda: (Boolean) -> Unit,
    onSeasonClick: (TvShowSeason) -> Unit,
    onActionFunc: KFunction1<TvShowSeason, Unit>
) {
    // Unlike the episodes panel, this box sets no focus group or focus properties, and no
    // container focus requester is created.
    Box(
        modifier = Modifier
            .fillMaxSize(1f),
        contentAlignment = Alignment.TopStart
    ) {
        val firstItemRequester = remember { mutableStateOf<FocusRequester?>(null) }
        val expandedDescriptionSeason = remember { mutableStateOf(season) }
        val showExpandedDescriptionPopup = remember { mutableStateOf(false) }
        // This callback is also passed to seasonsContent as showFocusGridItemSeasons, because no
        // separate focus-grid helper is built for seasons.
        val showExpandedDescription = remember { seasonsOnShowExpandedDescription(expandedDescriptionSeason, firstItemRequester, showExpandedDescriptionPopup) }
        val onCloseExpandedDescription = remember { seasonsOnCloseExpandedDescription(showExpandedDescriptionPopup, firstItemRequester) }

        BoxWithConstraints(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .fillMaxSize(1f)
                .padding(
                    start = getAppDimens().defaultPaddingLike168 / 2f,
                    top = getAppDimens().value52dp,
                    end = getAppDimens().defaultPaddingLike168 / 2f,
                    bottom = 0.dp
                ),
            propagateMinConstraints = false,

            content = seasonsContent(
                show,
                source,
                showFocusGridItemSeasons = showExpandedDescription,
                updateExtendedStateLambda,
                onActionFunc,
                onSeasonClick,
                firstItemRequester,
                expandedDescriptionSeason
            )
        )

        val focusItem = firstItemRequester.value
        val season = expandedDescriptionSeason.value
        // The popup also needs a non-null season here. season.name is passed without an
        // empty-string fallback, while stars, directors and description fall back to empty
        // strings.
        if (showExpandedDescriptionPopup.value && focusItem != null && season != null) {
            val stars = season.stars ?: ""
            val directors = season.directors ?: ""
            val description = season.description ?: ""
            StbTvShowPlayerExpandedDescriptionPopup(
                onCloseExpandedDescription,
                stars,
                directors,
                description,
                season.name,
                formLabelStringForSeason(season, LocalContext.current, show)
            )
        }
    }
}
