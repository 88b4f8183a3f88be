/*
 * Builds two mobile grid screens: one for the episodes of a TV show and one for a list of TV
 * shows. Both size their cards from the screen width and a fixed card type, remember a card
 * renderer and click handlers, and pass the paged items, placeholder items and a header derived
 * from the list type to MobileVerticalGridWithExtrasComponent. User actions leave through
 * onAction, a KFunction cast to a one-argument function so an action object can be passed
 * directly. Episode clicks send a model update toward the player, while show clicks go through
 * processAction with the dialog manager.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.list

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowModel
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.mobile.components.MobileVerticalGridWithExtrasComponent
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileTvShowEpisodeCard
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileVodVerticalCard
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardHeightByCardWidth
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardWidthPercentFromTotalByType
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvShowDetailsAction
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.base_ui.compose.stb.popups.processAction
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowEpisodesListUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowListUiState
import kotlin.reflect.KFunction

/**
 * Shows the paged episodes of the selected show and season as a grid; it has no bundle, and its
 * extra slots do nothing when clicked.
 */
@Composable
public fun MobileTvShowsEpisodesListScreen(uiState: TvShowEpisodesListUiState.EpisodesListContent, onAction: KFunction<Unit>) {
  Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
    isPortrait()
    val config = LocalConfiguration.current
    val screenWidthDp = config.screenWidthDp.toFloat()
    val cardsType = SourceDataType.MoviesLastAddedType
    // Card width is the card type's share of the screen width; for example, a share of 0.3 on a
    // 400 dp wide screen gives 120 dp, and the height is then derived from that width for the same
    // type.
    val cardWidth = getMobileCardWidthPercentFromTotalByType(cardsType) * screenWidthDp
    val cardHeight = getMobileCardHeightByCardWidth(cardsType, cardWidth)
    val cardsSize = DpSize(width = cardWidth.dp, height = cardHeight.dp)
    // The renderer is remembered without keys, so the grid receives the same lambda instance
    // across recompositions.
    val cardContent: @Composable (TvShowEpisode, Modifier) -> Unit = remember {
      { episode, modifier ->
        MobileTvShowEpisodeCard(
          episode.backgroundImageUrl, episode.purchaseInfo, episode.free, modifier.size(cardsSize),
          episode.length, episode.latestPosition, episode.watched ?: false
        )
      }
    }
    val onCardClick: (TvShowEpisode) -> Unit = remember {
      { episode ->
        // The episode plays in the player state of the list's type, with the list's show and season.
        (onAction as (Any?) -> Unit)(
          TvShowAction.UpdateModelAction(
            TvShowModel.GlobalTvShowModelState.Player(uiState.state.type), episode, uiState.selectedItem,
            uiState.selectedSeason, NavigationItems.TV_SHOW_EPISODES_LIST, false
          )
        )
      }
    }
    // Placeholder item used by the grid for its extra slots
    val extraItem = remember {
      TvShowEpisode(name = "", id = -1, free = true, showId = -1, seasonId = -1)
    }
    // The back handler sends the shared back action, just as the show list screen does.
    val onBackClick: () -> Unit = remember { { (onAction as (Any?) -> Unit)(TvShowAction.OnBackAction) } }
    // Because generics are erased, this cast checks only that the object is a PagingSource, not
    // the type of its elements.
    val items = uiState.pagingSourceItems as PagingSource<TvShowEpisode>
    // A no-op handler, since this screen passes no bundle for its extra slot.
    val onExtraItemClick: (Any?) -> Unit = remember { {} }
    // The selected episode's id, or null when there is none, marks the current item; the same
    // placeholder fills both extra positions.
    MobileVerticalGridWithExtrasComponent(
      items,
      uiState.selectedEpisode?.id,
      cardContent,
      extraItem,
      cardWidth,
      onCardClick,
      cardHeight,
      extraItem,
      null,
      onExtraItemClick,
      uiState.state.type.getTypeHeader(true),
      onBackClick,
      Modifier.padding(top = getAppDimens().value48dp)
    )
  }
}

/**
 * Shows the paged TV shows of a list type as a grid; when the type is a custom bundle, the grid
 * also receives the bundle and a handler that checks its payment state.
 */
@Composable
public fun MobileTvShowsListScreen(uiState: TvShowListUiState.Content, onAction: KFunction<Unit>) {
  val state = uiState.state
  Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
    isPortrait()
    val dialogsManager = LocalDialogManager.current
    val config = LocalConfiguration.current
    val screenWidthDp = config.screenWidthDp.toFloat()
    val cardsType = SourceDataType.MoviesLastAddedType
    val cardWidth = screenWidthDp * getMobileCardWidthPercentFromTotalByType(cardsType)
    val cardHeight = getMobileCardHeightByCardWidth(cardsType, cardWidth)
    val cardsSize = DpSize(width = cardWidth.dp, height = cardHeight.dp)
    val cardContent: @Composable (TvShow, Modifier) -> Unit = remember {
      { tvShow, _ -> MobileVodVerticalCard(tvShow, cardsSize) }
    }
    // Holds the bundle only when the list type is CustomBundleType; for every other type it is
    // null.
    val customCategory = remember { (state.type as? CustomSourceType.CustomBundleType)?.bundleItem }
    val context = LocalContext.current
    // Besides the details action, processAction receives the ACL block flag, availability computed
    // from the free flag and purchase info, and the lock flag, so it can decide whether to act
    // directly or go through a dialog.
    val onCardClick: (TvShow) -> Unit = remember {
      { tvShow ->
        // A locked show asks through the dialog manager before its details open.
        processAction(
          formTvShowDetailsAction(tvShow, NavigationItems.TV_SHOW_LIST, uiState.state.type), dialogsManager, onAction,
          tvShow.isBlockedByAcl, isContentAvailable(tvShow.free, tvShow.purchaseInfo), tvShow.isLocked, tvShow
        )
      }
    }
    // Placeholder item used by the grid for its extra slot
    val extraItem = remember {
      TvShow(name = "", id = -1, isFavorite = false, isBlockedByAcl = false, free = true)
    }
    // Placeholder carrying the id of the bundle shown in this list, if any
    val expandedExtraItem = remember {
      // When there is no bundle, the id falls back to Int.MIN_VALUE.
      TvShow(name = "", id = customCategory?.id ?: Int.MIN_VALUE, isFavorite = false, isBlockedByAcl = false, free = true)
    }
    // The clicked item is cast to a nullable BundleItem and wrapped in a payment state check
    // action.
    val onExtraItemClick: (Any?) -> Unit = remember { { item -> (onAction as (Any?) -> Unit)(CommonAction.CheckPaymentStateAction(bundleItem = item as BundleItem?)) } }
    val onBackClick: () -> Unit = remember { { (onAction as (Any?) -> Unit)(TvShowAction.OnBackAction) } }
    val items = uiState.pagingSourceItems as PagingSource<TvShow>
    // Unlike the episodes screen, this call passes the bundle-carrying placeholder and the bundle
    // itself as the extra arguments.
    MobileVerticalGridWithExtrasComponent(
      items,
      uiState.selectedItem?.id,
      cardContent,
      extraItem,
      cardWidth,
      onCardClick,
      cardHeight,
      expandedExtraItem,
      customCategory,
      onExtraItemClick,
      state.type.getTypeHeader(true),
      onBackClick,
      Modifier.padding(top = getAppDimens().value48dp)
    )
  }
}
