/*
 * Shows the episodes of one TV show season as a vertical list of tablet cards on a player screen,
 * backed by a paging source. MobileTvShowsPlayerItemsEpisodesTablet works out the first visible
 * index from the selected episode and watches the paging data. It also builds the page-loading
 * callback and reads the series and season ids from the source's extra keys, then passes all of it
 * to MobileTvShowsItemEpisodesGridTablet. The grid listens for item updates from LocalUiUpdater
 * and keeps those that belong to the current series and season. Each row shows the updated copy of
 * its episode when one exists.
 */
package com.tordanor.android.base_ui.compose

import androidx.collection.MutableScatterMap
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.toIntOrNullSafe
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.paging.LoadDirection
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.verticalFadingEdge
import com.tordanor.android.base_ui.compose.mobile.components.cards.*
import com.tordanor.android.base_ui.compose.stb.keyboard.remoteInputHandler
import com.tordanor.android.base_ui.pagingListData
import com.tordanor.android.base_ui.provideDefaultBg
import com.tordanor.android.base_ui.settingLanguagesScrollbar
import com.tordanor.android.base_ui.utils.appColors
import com.tordanor.android.base_ui.utils.appDimens
import com.tordanor.android.settings_core.entity.SettingsAction
import com.tordanor.media_ui.cast.StbTextTitle0_1Bold
import kotlin.reflect.KFunction1
import kotlinx.collections.immutable.PersistentList
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * Draws one card per list slot, and a null slot shows the stub. The card is marked selected when
 * its episode id equals itemId. Because that check uses the id, an updated copy of the selected
 * episode still shows as selected.
 */
@Composable
fun MobileTvShowsItemEpisodesGridTablet(
    stub: TvShowEpisode,
    episodesList: PersistentList<TvShowEpisode?>,
    state: LazyListState,
    fetchMore: (Int) -> Unit,
    onMediaItemSelected: KFunction1<TvShowEpisode, Unit>,
    itemId: Int?,
    longClick: (TvShowEpisode) -> Unit,
    seriesId: Int,
    seasonId: Int,
) {
    // The same card size sets the card modifier, the card parameters and the fading edge length.
    // That keeps all three in step.
    val cardSize = getCardSizeForEpisodeTypePlayer()
    val cardModifier = Modifier
        .height(cardSize.height)
        .width(cardSize.width)

    // latest updates of the episodes of this season, by episode id
    val updatedEpisodes: SnapshotStateMap<Int, TvShowEpisode> =
        remember(seriesId, seasonId) { mutableStateMapOf<Int, TvShowEpisode>() }
    // The composition local is read here in the composable scope, and the effect below only
    // captures the value it returns.
    val updater: UiUpdater = LocalUiUpdater.current
    // Keyed on the seriesId and seasonId, so the collector restarts with the current ids when
    // either of them changes.
    LaunchedEffect(seriesId, seasonId) {
        // Items that are not TvShowEpisode become null after the map, and the null check below
        // drops them.
        updater.updatedItemFlow
            .map { it.item as? TvShowEpisode }
            .onEach { updatedEpisode ->
                if (updatedEpisode != null &&
                    updatedEpisode.tvShowId == seriesId &&
                    updatedEpisode.seasonId == seasonId
                ) {
                    // A later update for the same id replaces the earlier one, so only the newest
                    // copy is kept. The map is snapshot state, so a write recomposes the rows that
                    // read it. It is remembered with the ids as keys, so a change of season starts
                    // again from an empty map.
                    updatedEpisodes[updatedEpisode.id] = updatedEpisode
                }
            }.launchIn(this)
    }

    // The fade length is 0.65 of the card height in dp. For example, a 200dp card gives a fade of
    // 130.
    LazyColumn(
        modifier = Modifier
            .verticalFadingEdge(appColors.surface.dark, state, (cardSize.height.value * 0.65).toFloat()),
        state = state,
        verticalArrangement = Arrangement.spacedBy(appDimens.value8dp),
        content = {
            itemsIndexed(
                items = episodesList,
            ) { index, item ->

                // the stub stands in for an item that is not loaded yet
                val episode = item?.let { updatedEpisodes[it.id] ?: it } ?: stub

                // The title uses the episode name first, then the episode number as text, then an
                // empty string. For example, an episode with no info and number 3 is titled "3".
                val episodeNameString = episode.episodeInfo?.name
                    ?: if (episode.episodeNumber != null) {
                        episode.episodeNumber.toString()
                    } else {
                        ""
                    }

                CardWithViewHolderTablet(
                    mobileCardContentParams = MobileCardContentParam(
                        fetchMore = fetchMore,
                        index = index,
                        onMediaCardClicked = onMediaItemSelected,
                        onMediaCardLongClicked = longClick,
                        image = episode.episodeInfo?.movieImage,
                        contentName = episodeNameString,
                        item = episode,
                        uiType = UiType.ITEM_TV_SHOWS_PLAYER_EPISODE,
                        categoryName = "",
                        cardDescription = episode.episodeInfo?.plot,
                        timeAgo = null,
                        stbParams = null,
                        webParams = null,
                        isFullScreenStyle = false,
                        imageFocalPortion = episode.hasNewChanges,
                        withoutImage = false,
                        cardSize = cardSize,
                        imageState = null,
                        onRetry = null,
                        onContentResumed = {},
                        onContentReloadRequested = {},
                    ),
                    mobileContentCoreParams = ContentCoreParams.DEFAULT_PARAMS.copy(
                        modifier = cardModifier
                    ),
                    isSelected = episode.id == itemId,
                    mobileCardDecorationParams = MobileCardDecorationParams(
                        trackWatchingProgressPercentage = episode.watchingPositions.watchingPercentLocal,
                        mediaBadgeParams = null,
                        dateParams = null,
                        isFocusedCanScroll = false,
                    ),
                    descriptionParams = null,
                    cardMobilePlayerButtonsParams = null,
                    cardCoreButtonsType = CardCoreButtonsType.NONE,
                    cardInfoColumnParams = MobileCardInfoColumnParams.DEFAULT,
                    overlappedCardParams = null,
                    ccBackgroundType = CCBackgroundType.BLACK_BACKGROUND
                )
            }
        },
    )
}

/**
 * Entry point for the tablet player episodes list. It turns the paging source into the plain
 * values and callbacks the grid needs.
 */
@Composable
fun MobileTvShowsPlayerItemsEpisodesTablet(
    selectedItem: TvShowEpisode?,
    source: PagingSource<*>,
    episodeClick: KFunction1<TvShowEpisode, Unit>,
    stub: TvShowEpisode,
    longClick: (TvShowEpisode) -> Unit,
) {

    // This is computed once from the pages already loaded. A missing selection, a missing data
    // list or no match all give 0. With no selected item, nothing matches and the list starts at
    // the top.
    val scrollPosition = remember {
        // Each loaded element is cast to BaseIdEntity?, so the data list must hold only such
        // entities or nulls.
        source.dataList?.indexOfFirst {
            val selectedItemId = selectedItem?.id
            if (selectedItemId != null && (it as BaseIdEntity?)?.id == selectedItemId) {
                true
            } else {
                false
            }
        }?.let { index ->
            if (index == -1) {
                // indexOfFirst gives -1 when nothing matches. For example, a selected id 42 that
                // is not in the loaded pages gives -1, which becomes 0 here.
                return@let 0
            } else {
                return@let index
            }
        } ?: 0
    }

    // The initial index is used only when the list state is first created, so a later change of
    // selection does not scroll the list.
    val state: LazyListState =
        rememberLazyListState(initialFirstVisibleItemIndex = scrollPosition)


    // The cast to PagingSource<TvShowEpisode> is unchecked. Reading .value below subscribes this
    // composable, so each new list snapshot recomposes it.
    val lastDataUpdate: State<PersistentList<TvShowEpisode?>> =
        (source as PagingSource<TvShowEpisode>).pagingListData()

    // The lambda is remembered without keys, so the same instance goes to the grid on every
    // recomposition, tied to the source from the first composition. Every request uses
    // LoadDirection.TOP.
    val fetchMore: (Int) -> Unit = remember {
        { pageNumber: Int ->
            source.loadPageIfNeed(pageNumber, LoadDirection.TOP)
        }
    }

    // The ids come from additionalKeys as strings under "tvShowId" and "SeasonId" and are parsed
    // with toIntOrNullSafe. A missing or null result falls back to -1. For example, "12" gives 12.
    // With -1, only updates whose ids also equal -1 pass the grid's filter.
    MobileTvShowsItemEpisodesGridTablet(
        stub = stub,
        episodesList = lastDataUpdate.value,
        state = state,
        fetchMore = fetchMore,
        onMediaItemSelected = episodeClick,
        itemId = selectedItem?.id,
        longClick = longClick,
        seriesId = (source.additionalKeys["tvShowId"] as String?)?.toIntOrNullSafe() ?: -1,
        seasonId = (source.additionalKeys["SeasonId"] as String?)?.toIntOrNullSafe() ?: -1
    )

}
