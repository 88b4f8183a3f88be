/*
 * Shows a season's episodes in the player, as a grid with a fixed number of columns or as a
 * horizontal row of episode cards. MobileTvShowsPlayerItemsEpisodes picks what to show: a progress
 * spinner, an empty-content view, or a tablet, portrait or landscape layout. The landscape path
 * starts scrolled at the current episode and passes the paging source's list to the row. Each cell
 * reports its index to a page loader and draws a stub card wherever the list holds null. A card is
 * marked selected when its episode id equals the given selected id.
 */
package com.tordanor.android.utils.device

import androidx.collection.mutableScatterMapOf
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.MobileTvShowsPlayerItemsEpisodesTablet
import com.tordanor.android.base_ui.compose.mobile.components.MobileCircularProgress
import com.tordanor.android.base_ui.compose.mobile.components.MobileNoContentDefault
import com.tordanor.android.base_ui.compose.mobile.components.cards.getCardSizeForEpisodeTypePlayer
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.pagingListData
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.my_list_ui.isPortrait
import kotlinx.collections.immutable.PersistentList
import kotlin.reflect.KFunction1

@Composable
fun MobileTvShowsItemEpisodesGrid(
    stub: TvShowEpisode,
    list: PersistentList<TvShowEpisode?>,
    state: LazyGridState,
    loadPageIfNeed: (Int) -> Unit,
    episodeClick: KFunction1<TvShowEpisode, Unit>,
    selectedId: Int?,
    longClick: (TvShowEpisode) -> Unit,
    startIndex: Int,
    endIndex: Int,
) {
    // The column count uses integer division, so leftover width is dropped: a 400 dp wide screen
    // with 120 dp cards gives 3 columns.
    val cardSize = getCardSizeForEpisodeTypePlayer()
    // As many columns as whole cards fit into the screen width
    val colCount = LocalConfiguration.current.screenWidthDp / cardSize.width.value.toInt()
    val cardModifier = Modifier.height(cardSize.height).width(cardSize.width)
    // Update counters of the cards, keyed by episode id
    val itemVersions = remember {
        mutableScatterMapOf<Int, Int>()
    }
    val updater = LocalUiUpdater.current

    // Because the key is Unit, the effect starts once when this grid enters composition and does
    // not restart when startIndex or endIndex change. It hands the shared version map to the
    // updater, and each card below reads its own entry from that map.
    LaunchedEffect(key1 = Unit, block = {
        updater.observeUpdates(itemVersions, startIndex, endIndex)
    })

    LazyVerticalGrid(
        columns = GridCells.Fixed(colCount), state = state, modifier = Modifier,
        contentPadding = PaddingValues(horizontal = 9.dp), horizontalArrangement = Arrangement.Center
    ) {
        itemsIndexed(list) { index, item ->
            loadPageIfNeed(index)
            // A null entry marks a position whose page has not loaded yet. The stub keeps the cell
            // the same size, and a click on that cell passes the stub to episodeClick.
            val episode = item ?: stub
            MobileTvShowEpisodePlayerCard(
                episode = episode,
                isSelected = episode.id == selectedId,
                updateVersion = itemVersions[episode.id],
                modifier = cardModifier,
                onClick = { episodeClick(episode) },
                onLongClick = { longClick(episode) },
            )
        }
    }
}

/**
 * Player episodes list for mobile type
 */
@Composable
fun MobileTvShowsItemEpisodesRow(
    stub: TvShowEpisode,
    list: PersistentList<TvShowEpisode?>,
    state: LazyListState,
    loadPageIfNeed: (Int) -> Unit,
    episodeClick: KFunction1<TvShowEpisode, Unit>,
    selectedId: Int?,
    longClick: (TvShowEpisode) -> Unit,
) {
    val cardSize = getCardSizeForEpisodeTypePlayer()
    val cardModifier = Modifier.height(cardSize.height).width(cardSize.width)

    LazyRow(
        modifier = Modifier,
        state = state,
        contentPadding = PaddingValues(bottom = getAppDimens().value10dp, start = getAppDimens().value16dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        itemsIndexed(list) { index, item ->
            loadPageIfNeed(index)
            val episode = item ?: stub
            // Unlike the grid, the row passes no update version to its cards.
            MobileTvShowEpisodePlayerCard(
                episode = episode,
                isSelected = episode.id == selectedId,
                modifier = cardModifier,
                onClick = { episodeClick(episode) },
                onLongClick = { longClick(episode) },
            )
        }
    }
}

/**
 * Player episodes list depends of tablet or phone orientation
 */
@Composable
fun MobileTvShowsPlayerItemsEpisodes(
    season: TvShowSeason?,
    currentEpisode: TvShowEpisode?,
    episodesListSource: PagingSource<TvShowEpisode>?,
    episodeClick: KFunction1<TvShowEpisode, Unit>,
    stub: TvShowEpisode,
    longClick: (TvShowEpisode) -> Unit,
) {
    // The value starts as null, which is not true, so the first composition goes straight to the
    // other branches before the effect runs.
    val showProgress = remember { mutableStateOf<Boolean?>(null) }
    LaunchedEffect(season) {
        // Progress is shown for a frame while the season changes
        showProgress.value = true
        // This waits for the next frame, so the spinner is drawn for at least one frame before it
        // is hidden.
        withFrameNanos { }
        showProgress.value = false
    }
    when {
        showProgress.value == true -> { MobileCircularProgress(true) }
        // The early return leaves nothing on screen while there is no paging source.
        episodesListSource == null -> { return }
        else -> {
            val isPortrait = isPortrait()
            val isEmpty = episodesListSource.isEmpty()
            if (isEmpty) {
                MobileNoContentDefault(false)
            } else {
                when {
                    // The tablet check comes before the orientation check, so a tablet uses the
                    // tablet layout in both orientations.
                    isTablet() -> MobileTvShowsPlayerItemsEpisodesTablet(currentEpisode, episodesListSource,
                        episodeClick, stub, longClick)
                    isPortrait.value -> MobileTvShowsPlayerItemsEpisodesPortrait(currentEpisode, episodesListSource,
                        episodeClick, stub, longClick)
                    else -> MobileTvShowsPlayerItemsEpisodesLandscape(currentEpisode, episodesListSource,
                        episodeClick, stub, longClick)
                }
            }
        }

    }
}

/**
 * Player episodes list for mobile landscape type
 */
@Composable
fun MobileTvShowsPlayerItemsEpisodesLandscape(
    currentEpisode: TvShowEpisode?,
    source: PagingSource<TvShowEpisode>,
    episodeClick: KFunction1<TvShowEpisode, Unit>,
    stub: TvShowEpisode,
    longClick: (TvShowEpisode) -> Unit,
) {
    // With no keys, the start index is computed only on first composition and does not follow
    // later changes to currentEpisode. A miss gives -1, which becomes 0, and a null data list also
    // gives 0. For example, if the current id sits at position 5, the row starts scrolled to 5.
    val episodeIndex = remember {
        source.getDataList()?.indexOfFirst {
            currentEpisode?.id == it?.id
        }?.coerceAtLeast(0) ?: 0
    }
    val episodesListState = rememberLazyListState(episodeIndex)
    val episodesList = source.pagingListData()
    // Remembering the lambda keeps the same reference across recompositions. It holds on to the
    // source from the first composition.
    val loadPageIfNeed = remember { { index: Int -> source.loadPageIfNeed(index) } }
    MobileTvShowsItemEpisodesRow(
        stub,
        episodesList.value,
        episodesListState,
        loadPageIfNeed,
        episodeClick,
        currentEpisode?.id,
        longClick)
}
