/*
 * Renders the episode grid of one season on a set-top-box TV show details screen, or nothing when
 * content is null. The current season is held in state and synced with the season parameter. Two
 * card builders, one for episodes and one for a paid-season card, read that state. Both card
 * builders, the shared list state and the paid flag are passed to
 * StbBasicVerticalGridForExtendedTvShowContent. After the first frame an update subscription runs,
 * and it can bump a key counter that recreates the whole grid.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.details

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.lazy.grid.LazyGridPrefetchStrategy
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.handleEventForSingleEpisodeAndSeasons
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.handleKeyEvent
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.ListFocusHelper
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.StbBasicVerticalGridForExtendedTvShowContent
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.base_ui.compose.stb.popups.startCheckDialogsPipeline
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbTvShowEpisodeExtendedCard
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbTvShowPaidSeasonCard

import kotlin.reflect.KFunction

import kotlinx.coroutines.android.awaitFrame

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun StbTvShowsDetailsEpisodes(
    selectGridRequesterLambda: (FocusRequester?, KeyEvent) -> Boolean,
    season: TvShowSeason?,
    tvShow: TvShow,
    content: PagingSource?,
    gridPadding: Dp,
    onShowExpandedDescriptionLambda: (KeyEvent, isDownDirection: Boolean) -> Boolean,
    updateDetailsContentState: (KeyEvent) -> Boolean,
    clickedLambda: (TvShowEpisode) -> Unit,
    forceZero: Boolean,
    modifier: Modifier,
    onActionFunc: KFunction<Unit>,
    onWasFocusedAlredyChanges: (() -> Unit)?,
    listFocusHelper: ListFocusHelper,
) {
    // Holds the season shown by the cards, so click handlers that are remembered once read the
    // current season at click time. It is replaced only by the effect below, when the season id
    // changes.
    var seasonResult by remember { mutableStateOf(season) }

    val dialogManager = LocalDialogManager.current

    // Created once, so it keeps the dialogManager and onActionFunc from the first composition. The
    // item it gets (a season) is sent through the dialog pipeline.
    val onPurchaseLambda = remember {
        { item: Any ->
            startCheckDialogsPipeline(
                content = item,
                dialogManager = dialogManager,
                onAction = onActionFunc,
            )
        }
    }

    // With null content nothing is drawn, though the season state and the purchase lambda above
    // are still created.
    if (content != null) {
        val cardSize = appDimens.value384dp
        // Placeholder item shown before the episodes of the season
        val itemForScrollToTop = remember {
            // It is remembered without keys, so its seasonId stays that of the season seen in the
            // first composition.
            TvShowEpisode(
                name = "",
                id = -1,
                free = true,
                tvShowId = tvShow.id,
                seasonId = season?.id,
            )
        }
        // Reset to 0 by the grid's top-border callback and by forceZero; it is only read as the
        // initial index of the list state.
        var selectedIndex by remember {
            mutableIntStateOf(0)
        }

        // The initial index is used only when the state is first created; later it is kept across
        // recompositions. The prefetch strategy is given 6.
        val listState = rememberLazyGridState(
            initialFirstVisibleItemIndex = selectedIndex,
            prefetchStrategy = LazyGridPrefetchStrategy(6),
        )

        // Runs on entry and whenever season or tvShow changes: clears the focus flag, optionally
        // jumps to the first item, then adopts the new season if its id differs.
        LaunchedEffect(season, tvShow) {
            listFocusHelper.isWasFocusedAlready = false
            if (forceZero) {
                listState.scrollToItem(0)
                selectedIndex = 0
            }

            if (seasonResult?.id != season?.id) {
                seasonResult = season
            }
        }

        // Shared by both card types: every key event on a card calls onWasFocusedAlredyChanges and
        // returns false, so the event is not consumed and keeps propagating.
        val itemModifier = remember {
            Modifier.onKeyEvent {
                onWasFocusedAlredyChanges?.invoke()
                false
            }
        }.handleKeyEvent(keyHandle = { false })

        val itemCardContent: @Composable (MutableInteractionSource, TvShowEpisode, FocusRequester, Boolean, Int) -> Unit =
            { source, item, requester, focusedToTop, index ->
                val onClickLambda = remember { { clickedLambda(item) } }
                StbTvShowEpisodeExtendedCard(
                    source,
                    item,
                    onClickLambda,
                    requester,
                    focusedToTop,
                    seasonResult?.displayNumber,
                    cardSize,
                    onShowExpandedDescriptionLambda,
                    itemModifier,
                    listFocusHelper,
                    index,
                )
            }

        val paidCardContent: @Composable (MutableInteractionSource, FocusRequester, Boolean) -> Unit =
            { _, requester, focusedToTop ->
                val onClickLambda = remember {
                    {
                        // The season is read when the card is clicked, not when it is built. With
                        // no season, the purchase dialogs run for the whole show instead.
                        val selectedSeason = seasonResult
                        if (selectedSeason != null) {
                            onPurchaseLambda(selectedSeason)
                        } else {
                            startCheckDialogsPipeline(
                                content = tvShow,
                                dialogManager = dialogManager,
                                onAction = onActionFunc,
                            )
                        }
                    }
                }
                StbTvShowPaidSeasonCard(
                    requester,
                    cardSize,
                    focusedToTop,
                    onClickLambda,
                    tvShow.backgroundImageUrl,
                    itemModifier,
                )
            }

        val onShowTopBorderLambda = remember { { selectedIndex = 0 } }

        // A null season counts as free with null purchaseInfo, so the paid card appears only for a
        // season that isContentAvailable rejects.
        val isPaid = !isContentAvailable(seasonResult?.free ?: true, seasonResult?.purchaseInfo)

        val updater = LocalUiUpdater.current
        // Counter handed to the update handler; any change to it re-keys the grid below.
        val key = remember { mutableIntStateOf(0) }

        // Subscribes to item updates after the first frame; a change of key recreates the grid
        LaunchedEffect(Unit) {
            // Waits one frame before subscribing. The handler gets the TvShow class name as a type
            // string and the season id, or the show id when there is no season.
            awaitFrame()
            handleEventForSingleEpisodeAndSeasons(
                updater,
                key,
                tvShow.id,
                season?.id,
                TvShow::class.java.toString(),
                season?.id ?: tvShow.id,
            )
        }

        // When key.intValue changes, the grid subtree is discarded and rebuilt with fresh state.
        // listState is created outside this block, so the scroll position survives.
        key(key.intValue) {
            // The container itself cannot take focus. Its key events go to
            // updateDetailsContentState first, and the caller's modifier is appended last.
            StbBasicVerticalGridForExtendedTvShowContent(
                Modifier
                    .onKeyEvent { updateDetailsContentState(it) }
                    .focusProperties { canFocus = false }
                    .handleKeyEvent(keyHandle = { false })
                    .then(modifier),
                listState,
                gridPadding,
                onShowTopBorderLambda,
                selectGridRequesterLambda,
                content,
                itemForScrollToTop,
                itemCardContent,
                0.dp,
                isPaid,
                paidCardContent,
                null,
                listFocusHelper,
            )
        }
    }
}
