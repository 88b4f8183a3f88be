/*
 * Builds the episode section of a TV show details screen and a full-size background image for VOD
 * details. The episode composable remembers the selected season and episode index, and wraps each
 * episode card and the show header card in remembered lambdas. These lambdas, a placeholder header
 * episode and a shared grid state are handed to a vertical grid, and a shared ListFocusHelper
 * links them. A collector on the local UI updater bumps a counter whose value keys the grid, so
 * each emission rebuilds the grid's remembered state while scroll position survives in the grid
 * state held outside it.
 */
package com.tordanor.android.base_ui.compose

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.common.ImageCoilComponentWithCustomCrossFadeNew
import com.tordanor.android.base_ui.compose.stb.base_details_screen.keyRestrictModNewIgnoreConfig
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.ListFocusHelper
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.StbBasicVerticalGridForExtendedTvShowContent
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.StbTvShowsExtendedState
import kotlin.reflect.KFunction

/**
 * Compose helpers that build the episodes section of the TV show details
 * screen, and the background image loader for VOD details.
 */
object CoilLoader {

    /**
     * Draws nothing while paginEpisodes is null. Most remembered values here have no keys, so they
     * keep the parameters from the first composition; later changes reach only the LaunchedEffects
     * and the outer grid modifier.
     */
    @Composable
    fun StbTvShowsDetailsEpisodes(
        selectGridRequesterLambda: (FocusRequester, Int) -> Unit,
        mutableSelectedSeason: TvShowSeason?,
        tvShow: TvShow,
        paginEpisodes: PagingSource<*>?,
        topOffset: Dp,
        onShowExpandedDescriptionLambda: (String?, String?) -> Unit,
        updateDetailsContentState: (StbTvShowsExtendedState) -> Unit,
        clickedLambda: (TvShowEpisode) -> Unit,
        extendedState: StbTvShowsExtendedState?,
        requestFocusOnStart: Boolean = false,
        modifier: Modifier,
        selectedEpisodeIndex: Int,
        onActionFunc: KFunction<Unit>,
        backToInfo: (() -> Unit)? = null,
        focusable: Boolean = false,
        listFocusHelper: ListFocusHelper,
    ) {
        // Cards read the season from this state when they compose, so the effect below can switch
        // seasons without rebuilding the card lambdas.
        val seasonState = remember { mutableStateOf(mutableSelectedSeason) }
        val dialogManager = LocalDialogManager.current
        // Remembered once, so it keeps the dialog manager and onActionFunc from the first
        // composition.
        val showPaidGuestDialog: (TvShowEpisode) -> Unit = remember {
            { episode -> dialogManager.showPaidGuestDialog(episode, onActionFunc) }
        }

        if (paginEpisodes != null) {
            val usedDimens = getAppDimens().value384dp

            // Placeholder episode used as the header item of the grid
            val headerEpisode = remember {
                // Header placeholder with id -1, passed to the grid alongside
                // rememberCardHeaderItem; its seasonId comes from the season seen at first
                // composition.
                TvShowEpisode(
                    name = "",
                    id = -1,
                    free = true,
                    tvShowId = tvShow.id,
                    seasonId = mutableSelectedSeason?.id
                )
            }
            // Seeded once from selectedEpisodeIndex; it sets the grid's first visible item, the
            // scroll target on start, and the value selectedIndexLambda returns.
            val indexSelectedEpisode = remember { mutableIntStateOf(selectedEpisodeIndex) }
            val gridState = rememberLazyGridState(initialFirstVisibleItemIndex = indexSelectedEpisode.intValue)

            // Runs again whenever the season or show changes, copying the new season into
            // seasonState so the cards read it.
            LaunchedEffect(mutableSelectedSeason, tvShow) {
                seasonState.value = mutableSelectedSeason
                // Scrolls before asking for focus, so the selected card is laid out when focus is
                // requested.
                if (requestFocusOnStart) {
                    gridState.scrollToItem(indexSelectedEpisode.intValue)
                    listFocusHelper.requestFocus()
                }
            }

            // The key handler is remembered once, but keyRestrictModNewIgnoreConfig is chained
            // outside remember and is applied again on each recomposition.
            val modifierCard = remember {
                Modifier.onKeyEvent { event ->
                    if (event.key == Key.Back && event.type == KeyEventType.KeyUp && backToInfo != null) {
                        backToInfo.invoke()
                        true
                    } else {
                        false
                    }
                }
            }.keyRestrictModNewIgnoreConfig(keyHandle = { event -> event.key == Key.DirectionDown })

            // Each card gets the grid's item modifier followed by modifierCard, so the Back
            // handler sits on every episode card.
            val rememberCardItem: @Composable (TvShowEpisode?, Int, Boolean, Boolean, Modifier) -> Unit = remember {
                { episode, index, isFocused, isSelected, itemModifier ->
                    StbTvShowEpisodeCard(
                        episode = episode,
                        index = index,
                        width = usedDimens,
                        isFocused = isFocused,
                        isSelected = isSelected,
                        isFocusable = focusable,
                        season = seasonState.value,
                        listFocusHelper = listFocusHelper,
                        onClick = { episode?.let { clickedLambda(it) } },
                        onShowExpandedDescription = { title, description ->
                            onShowExpandedDescriptionLambda(title, description)
                        },
                        modifier = itemModifier.then(modifierCard)
                    )
                }
            }
            // The header card ignores its episode argument and draws the show itself, using the
            // current season from seasonState.
            val rememberCardHeaderItem: @Composable (TvShowEpisode?, Boolean, Modifier) -> Unit = remember {
                { _, isFocused, itemModifier ->
                    StbTvShowDetailsHeaderCard(
                        tvShow = tvShow,
                        width = usedDimens,
                        isFocused = isFocused,
                        season = seasonState.value,
                        showPaidGuestDialog = showPaidGuestDialog,
                        onActionFunc = onActionFunc,
                        modifier = itemModifier.then(modifierCard)
                    )
                }
            }
            // Passed as a lambda so the grid reads the current index value rather than a number
            // copied when this function composes.
            val selectedIndexLambda: () -> Int = remember { { indexSelectedEpisode.intValue } }

            // A missing season counts as free: with seasonState null, isFree is true.
            val isFree = seasonState.value?.free ?: true
            // The grid receives the negation of this value as a positional flag.
            val isContentAvailable: Boolean = isContentAvailable(isFree, seasonState.value?.purchaseInfo)

            val uiUpdater = LocalUiUpdater.current
            // Each emission from uiUpdater.updates adds one; after two emissions the grid composes
            // under key 2, discarding the state it remembered under keys 0 and 1.
            val refreshKey = remember { mutableIntStateOf(0) }
            LaunchedEffect(Unit) {
                uiUpdater.updates.collect {
                    refreshKey.intValue += 1
                }
            }

            // Recreates the grid whenever the ui updater requests a refresh
            key(refreshKey.intValue) {
                // gridState is created outside key(), so scroll position survives a refresh.
                StbBasicVerticalGridForExtendedTvShowContent(
                    Modifier
                        .onKeyEvent { event ->
                            if (event.key == Key.DirectionUp && event.type == KeyEventType.KeyDown && extendedState != null) {
                                updateDetailsContentState(extendedState)
                                true
                            } else {
                                false
                            }
                        }
                        .focusProperties { canFocus = false }
                        .keyRestrictModNewIgnoreConfig(keyHandle = { event -> event.key == Key.DirectionLeft })
                        .then(modifier),
                    gridState,
                    topOffset,
                    selectedIndexLambda,
                    selectGridRequesterLambda,
                    paginEpisodes,
                    headerEpisode,
                    rememberCardItem,
                    0.dp,
                    true,
                    !isContentAvailable,
                    rememberCardHeaderItem,
                    listFocusHelper = listFocusHelper
                )
            }
        }
    }

    /**
     * A null logoUrl is still wrapped and passed on to the image component.
     */
    @Composable
    fun StbVodBgImage(logoUrl: String?) {
        val modifier = Modifier.fillMaxSize()
        val logoData = LogoUrlDto(logoUrl)
        ImageCoilComponentWithCustomCrossFadeNew(
            modifier,
            logoData
        )
    }

}
