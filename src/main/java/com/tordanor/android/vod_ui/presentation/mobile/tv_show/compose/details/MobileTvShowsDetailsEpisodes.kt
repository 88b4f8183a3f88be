/*
 * Shows the episodes section of a TV show's detail screen on mobile: an empty-content message when
 * the paging source is empty, otherwise a horizontal row under an "episodes" header. The row holds
 * at most ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW episodes, copied from the source once, and it
 * asks the source for pages by index. Each card puts a MutableIntState into a shared map under its
 * episode id. After the first frame, that map goes to handleEventForEpisodesList together with the
 * show and season ids. When a card's state value changes, its composition key changes and the card
 * is rebuilt.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.details

import androidx.collection.MutableScatterMap
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.toIntOrNullSafe
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.handleEventForEpisodesList
import com.tordanor.android.base_ui.compose.mobile.components.MobileNoContentDefault
import com.tordanor.android.base_ui.compose.mobile.components.cards.getCardForEpisodeDetails
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileTvShowEpisodeCardWithText
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileBaseHorizontalRowWithHeader

import kotlinx.coroutines.android.awaitFrame
import com.tordanor.android.base_core.paging.dataList
import com.tordanor.android.base_core.paging.additionalKeys

/**
 * episodeClick receives the tapped episode and its index, or 0 when the row hands back no Int
 * index. onActionFunc runs only from the header tap, which exists only when the source has more
 * episodes than the row cap.
 */
@Composable
fun MobileTvShowsDetailsShowContentEpisodes(
    source: PagingSource<TvShowEpisode>,
    episodeClick: (TvShowEpisode, Int) -> Unit,
    onActionFunc: () -> Unit,
) {
    val portraitState = isPortrait()
    val title = LocalAppLocalizator.current.engine.translateById(R.string.episodes)
    // Only the height of this size is used, as the row's header height.
    val cardSize = getCardForEpisodeDetails(portraitState.value, true)

    if (source.isEmpty()) {
        MobileNoContentDefault(false, noContentTitle = R.string.no_content)
    } else {
        val listState = rememberLazyListState()
        // The row passes the index as Any?, so it must be an Int or the cast throws. This lambda
        // is remembered without keys, so it keeps calling the first source it captured.
        val loadFromSource: (Any?) -> Unit = remember { { index -> source.loadPageIfNeed(index as Int) } }
        val itemsList: ListDto<TvShowEpisode> = remember {
            // Because this is remembered, the row keeps this first snapshot and ignores later
            // changes to the source's list. For example, with a cap of 20 and 35 loaded episodes,
            // the row shows the first 20.
            ListDto(source.dataList.take(ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW))
        }
        // Rows hand back an item and its index.
        val onEpisodeClick: (Any?, Any?) -> Unit = remember { { item, index -> episodeClick(item as TvShowEpisode, index as? Int ?: 0) } }
        // With a cap of 20, a source of 35 episodes gives a header tap that calls onActionFunc. A
        // source of exactly 20 gives null, so there is no tap.
        val moreItemsClick = if (source.dataList.size > ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW) remember { { onActionFunc() } } else null
        
        // Per-card states keyed by episode id; a changed value re-keys the card
        val nextPlayingMap = remember { MutableScatterMap<Int, MutableIntState>() }
        val uiUpdater = LocalUiUpdater.current
        // This runs once while the section stays composed. Waiting one frame lets the first cards
        // register their states in the map before the map is handed on.
        LaunchedEffect(Unit) {
            awaitFrame()
            // A missing or non-numeric key becomes -1. Keys are looked up with exactly this
            // spelling and case.
            val tvShowId = source.additionalKeys["tvShowId"]?.toIntOrNullSafe() ?: -1
            val seasonId = source.additionalKeys["SeasonId"]?.toIntOrNullSafe() ?: -1
            handleEventForEpisodesList(
                uiUpdater,
                nextPlayingMap,
                showId = tvShowId, seasonId = seasonId,
            )
        }

        if (portraitState.value) {
            MobileBaseHorizontalRowWithHeader(
                items = itemsList,
                contentItem = { item: Any?, _: Modifier ->
                    if (item is TvShowEpisode) {
                        // Episodes with id -1 get no state and never enter the map. Their key is
                        // "-1null".
                        val animationState = remember {
                            if (item.id != -1) {
                                mutableIntStateOf(0).also { int -> nextPlayingMap[item.id] = int }
                            } else {
                                null
                            }
                        }
                        // For id 42 the key is "420"; if the state becomes 1, the key becomes
                        // "421" and the Box below is recreated.
                        val nextPlayingKey = item.id.toString() + animationState?.intValue

                        // Removing the entry when the card leaves composition keeps the map
                        // limited to cards that are currently composed.
                        DisposableEffect(Unit) {
                            onDispose { nextPlayingMap.remove(item.id) }
                        }
                        key(nextPlayingKey) {
                            Box(
                                Modifier.testTag("episode_card_${item.id}"),
                                contentAlignment = Alignment.TopStart,
                            ) {
                                MobileTvShowEpisodeCardWithText(item, true)
                            }
                        }
                    }
                },
                name = title,
                click = onEpisodeClick,
                rowWidth = Dp.Infinity,
                state = listState,
                headerHeight = cardSize.height,
                onTap = moreItemsClick,
                spacing = 0f,
                modifier = Modifier,
                loadPageIfNeed = loadFromSource,
            )
        } else {
            // This branch matches the portrait one except that the card gets false. Both
            // contentItem lambdas need the same changes, and both branches share listState.
            MobileBaseHorizontalRowWithHeader(
                items = itemsList,
                contentItem = { item: Any?, _: Modifier ->
                    if (item is TvShowEpisode) {
                        val animationState = remember {
                            if (item.id != -1) {
                                mutableIntStateOf(0).also { int -> nextPlayingMap[item.id] = int }
                            } else {
                                null
                            }
                        }
                        val nextPlayingKey = item.id.toString() + animationState?.intValue

                        DisposableEffect(Unit) {
                            onDispose { nextPlayingMap.remove(item.id) }
                        }
                        key(nextPlayingKey) {
                            Box(
                                Modifier.testTag("episode_card_${item.id}"),
                                contentAlignment = Alignment.TopStart,
                            ) {
                                MobileTvShowEpisodeCardWithText(item, false)
                            }
                        }
                    }
                },
                name = title,
                click = onEpisodeClick,
                rowWidth = Dp.Infinity,
                state = listState,
                loadPageIfNeed = loadFromSource,
                headerHeight = cardSize.height,
                onTap = moreItemsClick,
                spacing = 0f,
                modifier = Modifier,
            )
        }
    }
}
