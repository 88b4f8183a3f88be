/*
 * Shows a TV show's extended details on a set-top box: the show's description and a seasons
 * selector on the left half, an episode grid on the right half, and a full-screen episode
 * description overlay on top. The outer composable sends a show-selection action and turns the
 * show and the collected environment flow into an empty, content or loading state. It then passes
 * the paging sources into the inner composable. The inner composable keeps the selection and focus
 * requesters in remembered state, and the season and episode panels fill that state through
 * callbacks. This lets focus go back to the last season, episode or expanded description. Every
 * key event on the root box goes to the caller's handler.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.details

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.identityKey
import com.tordanor.android.base_ui.compose.LocalUiUpdater
import com.tordanor.android.base_ui.compose.common.formLabelStringForEpisode
import com.tordanor.android.base_ui.compose.handleEventForAnySingle
import com.tordanor.android.base_ui.compose.stb.BaseScreenUiState
import com.tordanor.android.base_ui.compose.stb.StbTvShowExpandedDescription
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.formSeasonEpisodeCountStringWithoutPrefixDivider
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.ListFocusHelper
import com.tordanor.android.base_ui.compose.stb.vods.rows.cards.StbVodDescriptionItem
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowEnvironmentStateValue
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPreviewUiState
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.flow.StateFlow
import kotlin.reflect.KFunction0
import kotlin.reflect.KFunction1

/**
 * Outer screen: dispatches selection actions and picks the screen state. It renders nothing while
 * show is null.
 */
@Composable
fun StbTvShowDetailsContentExtendedScreen(
    onActionFunc: KFunction1<Action, Unit>,
    updateExtendedState: (KeyEvent) -> Boolean,
    uiState: TvShowPreviewUiState.Content,
    environmentState: KFunction0<StateFlow<TvShowEnvironmentStateValue?>>,
    show: TvShow?,
) {

    // The flow's value may be null. A null value falls through to Loading in the state chosen
    // below.
    val environment = environmentState.invoke().collectAsState()
    // Holds the uiState from the previous run of the effect below. It starts as the first uiState,
    // so the first run compares against the current selection.
    val lastUiState = remember { mutableStateOf<TvShowPreviewUiState.Content?>(uiState) }

    // Entering the screen asks for the show's seasons and episodes, as the player screen does.
    DisposableEffect(Unit, effect = {
        onActionFunc.invoke(TvShowAction.SelectTvShowAction(uiState.selectedItem, true))
        onDispose { }
    })

    // Runs again whenever uiState changes. Example: oldSelectedTvShow has id 3 and the previous
    // selectedItem has id 7, so 3 != 7 and the selection action is sent. If both ids are null,
    // nothing is sent.
    LaunchedEffect(key1 = uiState, block = {
        if (uiState.oldSelectedTvShow?.id != lastUiState.value?.selectedItem?.id) {
            onActionFunc.invoke(
                TvShowAction.SelectTvShowAction(
                    uiState.selectedItem,
                    true
                )
            )
        }
        lastUiState.value = uiState
    })

    // Branch order matters. A show with episodeCount 0 is Empty even if the environment holds
    // data. If seasons are available, only the seasons list decides the state: available but null
    // or empty gives Loading, and the episodes are never checked.
    val baseScreenState = when {
        show != null && (show.episodeCount == 0) -> {
            BaseScreenUiState.Empty
        }

        environment.value?.isSeasonsAvailable == true && environment.value?.seasons?.isEmpty() == false -> {
            BaseScreenUiState.Content
        }

        environment.value?.isSeasonsAvailable == true -> {
            BaseScreenUiState.Loading
        }

        environment.value?.episodes != null && environment.value?.episodes?.isEmpty() == false -> {
            BaseScreenUiState.Content
        }

        else -> {
            BaseScreenUiState.Loading
        }

    }

    // The content lambda does not read the target state, so the same inner screen is built for
    // every state.
    AnimatedContent(
        targetState = baseScreenState,
        transitionSpec = { fadeIn() togetherWith fadeOut() },
        label = ""
    ) {
        show?.let {
            StbTvShowDetailsContentSelectScreenContent(
                item = it,
                episode = uiState.selectedEpisode,
                season = uiState.selectedSeason,
                onActionFunc = onActionFunc,
                sourceSeasons = environment.value?.seasons as PagingSource<BaseIdEntity>?,
                sourceEpisodes = environment.value?.episodes as PagingSource<BaseIdEntity>?,
                type = uiState.state.type,
                updateDetailsContentState = updateExtendedState,
            )
        }
    }

}

/**
 * Inner screen. It owns the focus and selection state shared by the seasons panel, the episodes
 * panel and the description overlay.
 */
@Composable
fun StbTvShowDetailsContentSelectScreenContent(
    item: TvShow,
    episode: TvShowEpisode?,
    season: TvShowSeason?,
    onActionFunc: KFunction1<Action, Unit>,
    sourceSeasons: PagingSource<BaseIdEntity>?,
    sourceEpisodes: PagingSource<BaseIdEntity>?,
    type: SourceDataType,
    updateDetailsContentState: (KeyEvent) -> Boolean
) {
    // These requesters stay null until a panel reports focus or an expansion. The focus-restore
    // logic below tries them in order.
    val selectedSeasonRequester = remember { mutableStateOf<FocusRequester?>(null) }
    val selectedEpisodesGridRequester = remember { mutableStateOf<FocusRequester?>(null) }
    val selectedDescriptionEpisodeRequester = remember { mutableStateOf<FocusRequester?>(null) }
    // These remembers have no keys, so they copy the parameters only on first composition. Later
    // changes arrive only through the two LaunchedEffects below.
    val focusedSeasonItem = remember { mutableStateOf(season) }
    val selectedSeasonItem = remember { mutableStateOf(season) }
    val selectedEpisode = remember { mutableStateOf(episode) }
    val episodes = remember { mutableStateOf(sourceEpisodes) }
    // One helper survives recomposition and is handed to the episodes panel.
    val episodesListHelper = remember { ListFocusHelper() }

    // Clears the episode list and the remembered grid requester, but only when a season is already
    // selected. Focus restore then falls back to the grid's own requester.
    val resetEpisodesSelection: () -> Unit = {
        if (selectedSeasonItem.value != null) {
            episodes.value = null
            selectedEpisodesGridRequester.value = null
        }
    }

    LaunchedEffect(key1 = season, block = {
        selectedSeasonItem.value = season
    })

    // Compares identity keys, not references. A new source object with the same key keeps the
    // current list and the remembered episode requester.
    LaunchedEffect(key1 = sourceEpisodes, block = {
        if (episodes.value?.identityKey != sourceEpisodes?.identityKey) {
            selectedEpisodesGridRequester.value = null
            episodes.value = sourceEpisodes
        }
    })

    // The seasons panel calls this. The stored requester is the target for onBackToSeasons.
    val onSeasonFocused: (FocusRequester?, TvShowSeason?) -> Unit = { requester, focusedSeason ->
        selectedSeasonRequester.value = requester
        focusedSeasonItem.value = focusedSeason
    }

    // The episodes panel calls this when an episode gains focus.
    val onEpisodeFocused: (TvShowEpisode?, FocusRequester?) -> Unit = { focusedEpisode, requester ->
        selectedEpisode.value = focusedEpisode
        selectedEpisodesGridRequester.value = requester
    }

    val isDescriptionExpanded = remember { mutableStateOf(false) }

    // Records the episode and its requester and raises the overlay flag. The overlay below also
    // needs both values to be non-null.
    val onDescriptionExpand: (TvShowEpisode?, FocusRequester?) -> Unit = { expandedEpisode, requester ->
        selectedEpisode.value = expandedEpisode
        selectedDescriptionEpisodeRequester.value = requester
        isDescriptionExpanded.value = true
    }

    // Hides the overlay and returns focus to the episode whose description was expanded, if that
    // requester is known.
    val onDescriptionClose: () -> Unit = {
        isDescriptionExpanded.value = false
        selectedDescriptionEpisodeRequester.value?.requestFocus()
    }

    val focusManager = LocalFocusManager.current

    // Returns focus to the last focused season, or moves it out of the episodes panel
    val onBackToSeasons: () -> Unit = {
        val requester = selectedSeasonRequester.value
        if (requester != null) requester.requestFocus() else focusManager.moveFocus(FocusDirection.Left)
    }

    val description = item.description
    val purchaseInfo = item.purchaseInfo
    val free = item.free
    val name = item.name
    val context = LocalContext.current
    // Fills one formatted resource string with the year, the age ratings and the season/episode
    // count text.
    val ageRatingYearCounts = context.getString(
        R.string.stb_tv_show_age_rating_release_year_counts_no_dots,
        item.year.toString(),
        item.ageRatings,
        item.formSeasonEpisodeCountStringWithoutPrefixDivider(LocalContext.current)
    )

    // Root focus group. Each key event goes to updateDetailsContentState, and a true result
    // consumes it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .focusable(true)
            .focusGroup()
            .onKeyEvent { updateDetailsContentState(it) }
    ) {
        // Left half: the description and, below it, the seasons panel.
        Box(
            modifier = Modifier
                .align(Alignment.TopStart)
                .fillMaxWidth(0.5f)
                .fillMaxHeight()
                .padding(
                    start = appDimens.defaultPaddingLike168.dp,
                    top = appDimens.value80dp,
                    bottom = appDimens.value80dp
                )
        ) {
            Column(modifier = Modifier.fillMaxWidth()) {
                val updater = LocalUiUpdater.current
                // Counter used as the key for the description item. Bumping it drops and rebuilds
                // that subtree.
                val keyValue = remember { mutableIntStateOf(0) }

                // Recomposes the description when the show is updated elsewhere
                LaunchedEffect(Unit) {
                    // Waits one frame before calling handleEventForAnySingle with the show's class
                    // name and id. This runs once, because the effect key is Unit.
                    awaitFrame()
                    handleEventForAnySingle(updater, keyValue, TvShow::class.java.toString(), item.id)
                }

                key(keyValue.intValue) {
                    StbVodDescriptionItem(
                        free,
                        purchaseInfo,
                        name,
                        description,
                        Modifier.fillMaxWidth(0.85f),
                        ageRatingYearCounts,
                        5,
                        false,
                        isDolby = item.dolbyAtmosAvailable
                    )
                }

                // A null isWithSeason is treated like false, so the seasons panel is hidden.
                if (item.isWithSeason == true) {
                    // The lambda reads the state when it is called. The panel therefore sees the
                    // current season without this parameter changing.
                    val selectedSeasonProvider: () -> TvShowSeason? = { selectedSeasonItem.value }

                    // weight(1f) gives the seasons panel whatever Column height the description
                    // leaves.
                    BoxWithConstraints(
                        modifier = Modifier
                            .padding(vertical = appDimens.value50dp)
                            .fillMaxWidth()
                            .weight(1f)
                    ) {
                        StbTvShowSeasonsSelectContent(
                            onSeasonFocused = onSeasonFocused,
                            item = item,
                            sourceSeasons = sourceSeasons,
                            selectedSeasonProvider = selectedSeasonProvider,
                            updateDetailsContentState = updateDetailsContentState,
                            resetEpisodesSelection = resetEpisodesSelection,
                            onActionFunc = onActionFunc,
                            episodes = episodes
                        )
                    }
                }
            }
        }

        // Right half: the episode grid.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth(0.5f)
                .padding(
                    end = appDimens.defaultPaddingLike168.dp,
                    top = appDimens.value80dp,
                    bottom = appDimens.value80dp
                )
                .align(Alignment.TopEnd)
        ) {
            // Fallback requester that the episodes panel receives as gridRequester.
            val gridRequester = remember { FocusRequester() }

            // Restores focus to the expanded episode, the last focused episode or the grid itself
            LaunchedEffect(key1 = Unit) {
                // Tries, in order, the expanded-description episode, then the last focused
                // episode, then the grid. requestFocus can throw when a requester is not attached.
                // In that case it retries the grid, and if that also throws, focus is left as it
                // was.
                try {
                    (selectedDescriptionEpisodeRequester.value
                        ?: selectedEpisodesGridRequester.value
                        ?: gridRequester).requestFocus()
                } catch (e: Exception) {
                    try {
                        gridRequester.requestFocus()
                    } catch (ignored: Exception) {
                    }
                }
            }

            // selectedSeasonItem is passed as the state holder itself, so the episodes panel works
            // with the same state the seasons provider reads.
            StbTvShowEpisodesSelectContent(
                onEpisodeFocused = onEpisodeFocused,
                item = item,
                sourceEpisodes = sourceEpisodes,
                onDescriptionExpand = onDescriptionExpand,
                updateDetailsContentState = updateDetailsContentState,
                onActionFunc = onActionFunc,
                onBackToSeasons = onBackToSeasons,
                episodesListHelper = episodesListHelper,
                type = type,
                season = season,
                selectedSeasonItem = selectedSeasonItem,
                gridRequester = gridRequester
            )
        }

        // Reads all three values together. If the expanded flag is true but the requester or the
        // episode is null, no overlay is shown.
        val descriptionRequester = selectedDescriptionEpisodeRequester.value
        val descriptionEpisode = selectedEpisode.value
        if (isDescriptionExpanded.value && descriptionRequester != null && descriptionEpisode != null) {
            // Null episode fields are shown as empty strings. Closing the overlay calls
            // onDescriptionClose, which restores focus to the expanded episode.
            StbTvShowExpandedDescription(
                descriptionEpisode.name ?: "",
                formLabelStringForEpisode(descriptionEpisode, LocalContext.current, item),
                descriptionEpisode.stars ?: "",
                descriptionEpisode.directors ?: "",
                descriptionEpisode.description ?: "",
                onDescriptionClose,
                Modifier.fillMaxSize(),
            )
        }
    }

}
