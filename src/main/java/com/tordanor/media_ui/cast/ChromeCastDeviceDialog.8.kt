/*
 * Builds the Episodes row for a TV show details screen from a paged episode source. An empty
 * source gets a no-content placeholder; otherwise it gets a horizontal row with a header. The row
 * receives at most ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW episodes, a page loader and an optional
 * See all action built from onActionFunc. A map of per-item flags is filled by a coroutine that
 * collects LocalUiUpdater's derived flow, and the same map is passed to the card composable.
 * Portrait and landscape differ only in which card composable renders each episode.
 */
package com.tordanor.media_ui.cast

import androidx.collection.MutableScatterMap
import androidx.collection.mutableScatterMapOf
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.mobile.components.MobileNoContentDefault
import com.tordanor.android.base_ui.compose.mobile.components.cards.getCardForEpisodeDetails
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileBaseHorizontalRowWithHeader
import com.tordanor.android.my_list_ui.isPortrait
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.details.MobileTvShowsDetailsShowContentEpisodesContentItemLandscape
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.details.MobileTvShowsDetailsShowContentEpisodesContentItemPortrait
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.details.MobileTvShowsDetailsShowContentEpisodesLoadPageIfNeed
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.details.MobileTvShowsDetailsShowContentEpisodesSeeAllClick
import kotlin.reflect.KFunction

// Composables for the episode row of a TV show details screen.

@Composable
fun MobileTvShowsDetailsShowContentEpisodes(
    source: PagingSource<TvShowEpisode>,
    episodeClick: (TvShowEpisode, Int) -> Unit,
    onActionFunc: KFunction<Unit>,
) {
    val portraitState = isPortrait()
    val localizator = LocalAppLocalizator.current
    val showTitle = localizator.translateStringRes(R.string.episodes)
    // The card size depends on orientation, so it is computed on every recomposition, before the
    // empty check.
    val cardForEpisodeDetailsWidthAndHeight = getCardForEpisodeDetails(portraitState.value, true)
    // With an empty source only the placeholder is shown, and no row state, flag map or collector
    // is created.
    if (source.isEmpty()) {
        MobileNoContentDefault(
            false,
            noContentTitle = R.string.no_content,
        )
    } else {
        // Remembered so the row's scroll position survives recomposition.
        val rowState = rememberLazyListState()
        val loadPageIfNeed: (Int) -> Unit = remember {
            MobileTvShowsDetailsShowContentEpisodesLoadPageIfNeed(source)
        }
        // Computed once, when this branch first composes, because remember has no keys. For
        // example, with 25 episodes and a cap of 20 the row gets the first 20 and seeAllClick
        // below is non-null. With exactly 20 episodes all of them fit and seeAllClick is null.
        val episodesMapped = remember {
            ListDto(source.dataList.take(ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW))
        }
        // "See all" is offered only when the row cannot show every episode
        val seeAllClick: (() -> Unit)? = if (source.dataList.size > ConfigValues.MAX_ITEMS_IN_HOME_PAGE_ROW) {
            remember { MobileTvShowsDetailsShowContentEpisodesSeeAllClick(onActionFunc) }
        } else null
        // Placeholder episode used as the initially focused item of the row
        val defaultCurrentFocusItem = remember { TvShowEpisode(id = -1, tvShowId = null) }
        // Keyed by the Int of each update pair. The same instance goes to both card composables,
        // so the collector's writes reach whichever card is shown.
        val itemUpdateHelper: MutableScatterMap<Int, Boolean> = remember { mutableScatterMapOf() }
        val uiUpdater = LocalUiUpdater.current
        // Keyed on Unit, so collection starts once when this branch enters composition and is
        // cancelled when it leaves. Each pair's second value is cast to Boolean, which throws if
        // it holds any other type.
        LaunchedEffect(Unit) {
            uiUpdater.updateDerivedFlow.collect { item ->
                itemUpdateHelper[item.first] = item.second as Boolean
            }
        }
        // Both branches pass the same arguments except the card composable. Each branch remembers
        // its own card, so switching orientation creates a new card that still shares
        // itemUpdateHelper.
        if (portraitState.value) {
            MobileBaseHorizontalRowWithHeader(
                list = episodesMapped,
                contentItem = remember { MobileTvShowsDetailsShowContentEpisodesContentItemPortrait(itemUpdateHelper = itemUpdateHelper) },
                title = showTitle,
                onClick = episodeClick,
                maxWidth = Dp.Infinity,
                state = rowState,
                height = cardForEpisodeDetailsWidthAndHeight.height,
                seeAllClick = seeAllClick,
                width = cardForEpisodeDetailsWidthAndHeight.width,
                modifier = Modifier,
                loadPageIfNeed = loadPageIfNeed,
                currentFocusItem = defaultCurrentFocusItem,
                isNeedFocusToPreviousRow = true,
            )
        } else {
            // Taken when isPortrait reports false, using the landscape card with the same row
            // setup.
            MobileBaseHorizontalRowWithHeader(
                list = episodesMapped,
                contentItem = remember { MobileTvShowsDetailsShowContentEpisodesContentItemLandscape(itemUpdateHelper = itemUpdateHelper) },
                title = showTitle,
                onClick = episodeClick,
                maxWidth = Dp.Infinity,
                state = rowState,
                height = cardForEpisodeDetailsWidthAndHeight.height,
                seeAllClick = seeAllClick,
                width = cardForEpisodeDetailsWidthAndHeight.width,
                modifier = Modifier,
                loadPageIfNeed = loadPageIfNeed,
                currentFocusItem = defaultCurrentFocusItem,
                isNeedFocusToPreviousRow = true,
            )
        }
    }
}
