/*
 * Runs a TV show shorts player screen. TvShowShortsScreen holds one PlayerDataParams state built
 * by formParams and hands it, with action and selection callbacks, to a caller-supplied content
 * composable. One effect reacts to each uiState: it requests episodes when the season changes,
 * auto-selects a first or last episode, and copies show, season and episode into the params. A
 * second effect collects the episode paging list into episodesList, and a third rebuilds the
 * params from that list. formParams reuses media objects it already built, adds objects for new
 * episodes through formShortsItems, and sorts them by episode order, while isEpisodesValid checks
 * whether the loaded episodes belong to the selected season.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaResolverParams
import com.tordanor.android.base_core.domain.toIntOrNullSafe
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowModel
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.object_style_player.PlayerDataParams
import com.tordanor.android.base_ui.compose.stb.BaseScreenUiState
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player.selectNextPrev
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowEnvironmentStateValue
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPlayerUiState.ShortsContent
import com.tordanor.media_ui.compose.MediaEngineProvider
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.players.MediaEngine
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.flow.Flow
import com.tordanor.media_ui.compose.rememberStbPLayerExtendedStateController
import kotlin.reflect.KFunction0
import kotlin.reflect.KFunction1
import com.tordanor.android.base_core.paging.dataList
import com.tordanor.android.base_core.paging.additionalKeys

@Composable
fun TvShowShortsScreen(
    uiState: ShortsContent,
    content: @Composable (
        PlayerDataParams,
        KFunction1<TvShowAction, Unit>,
        (Int?) -> Unit,
        StbPLayerExtendedStateController,
        KFunction0<Flow<TvShowEnvironmentStateValue?>>,
    ) -> Unit,
    onActionFunc: KFunction1<TvShowAction, Unit>,
    environmentStateFlow: KFunction0<Flow<TvShowEnvironmentStateValue?>>,
) {
    // The application object must implement MediaEngineProvider, or this cast throws
    // ClassCastException.
    val context = LocalContext.current.applicationContext as MediaEngineProvider
    val mediaEngine = context.provideMediaEngine()
    val selectedShowEnvironment = uiState.selectedShowEnvironment

    val selectedItem = uiState.selectedItem
    // This runs during composition, so OnBackAction is sent on every recomposition while no show
    // is selected, and the rest of the body still runs with a null show.
    if (selectedItem == null) {
        onActionFunc.invoke(TvShowAction.OnBackAction)
    }

    // Seeded once from the environment's paged data. After that it changes only through the list
    // collector below.
    var episodesList by remember { mutableStateOf(selectedShowEnvironment?.episodes?.dataList?.toList() ?: listOf()) }
    // When true, the uiState effect picks the last episode instead of the first, and the episode
    // list collector is left out of composition.
    var isNeedLastItemSelected by remember { mutableStateOf(false) }
    // On the first build there are no previous items, so an invalid episode source gives Loading
    // with an empty item list.
    var playerParamsState by remember {
        mutableStateOf(
            formParams(
                incomingParams = null,
                content = uiState,
                isLoaded = isEpisodesValid(
                    eps = selectedShowEnvironment?.episodes,
                    selectedShow = selectedItem,
                    selectedSeason = uiState.selectedSeason,
                ),
                episodes = episodesList,
                isNeedAutoPlay = false,
                mediaEngine = mediaEngine,
            )
        )
    }

    // release the engine's playback resources when the screen leaves
    DisposableEffect(Unit) {
        onDispose {
            mediaEngine.getLastPlayerInstance(true)?.release()
        }
    }

    /*
        send actions when user scrolled episodes
     */
    LaunchedEffect(uiState) {
        // Waits one frame so this work runs after the current composition is applied.
        awaitFrame()

        if (uiState.selectedSeason != null) {
            val seasonId = uiState.selectedSeason!!.id.toString()
            // A mismatch, or a missing SeasonId key, requests that season's episodes. For example,
            // season 7 against key "5" sends RequestTvShowEpisodes(show, 7).
            if (seasonId != playerParamsState.internalFeatureParams.selectedShowEnvironment?.episodes?.additionalKeys?.get("SeasonId") as String?) {
                val selectedShow = uiState.selectedItem?.id
                val selectedSeason = uiState.selectedSeason!!.id
                onActionFunc.invoke(TvShowAction.RequestTvShowEpisodes(selectedShow, selectedSeason))
            }
        }
        // Only when the paging source matches the selected season does this block pick an episode
        // and mark the params as content. Otherwise the else branch forces Loading.
        if (isEpisodesValid(
                eps = uiState.selectedShowEnvironment?.episodes,
                selectedShow = uiState.selectedItem,
                selectedSeason = uiState.selectedSeason,
            )
        ) {
            if (uiState.selectedEpisode == null) {
                // Picks the first episode, or the last one when the flag is set.
                val episodeToSelect =
                    if (isNeedLastItemSelected) uiState.selectedShowEnvironment?.episodes?.dataList?.lastOrNull() else uiState.selectedShowEnvironment?.episodes?.dataList?.firstOrNull() // first or last

                if (uiState.selectedShowEnvironment?.episodes?.dataList?.isEmpty() == true) {
                    // An empty episode list for this season hands off to selectNextPrev. The
                    // direction passed is the inverse of the flag, so it is previous = true when
                    // the flag is false. The flag is cleared first so the next pass does not try
                    // to pick the last item again.
                    val previous = !isNeedLastItemSelected
                    isNeedLastItemSelected = false

                    selectNextPrev(
                        onActionFunc,
                        null,
                        uiState.selectedShowEnvironment,
                        uiState.selectedItem,
                        uiState.selectedSeason,
                        previous,
                        uiState.state.type,
                        true,
                    )
                } else if (isNeedLastItemSelected) {
                    // Asks the source to load up to the last index, or 0 when there is no list.
                    // collect then suspends this effect and selects the newest last episode on
                    // every emission, until the next uiState cancels it.
                    uiState.selectedShowEnvironment?.episodes?.loadPageIfNeed(uiState.selectedShowEnvironment?.episodes?.dataList?.lastIndex ?: 0)
                    uiState.selectedShowEnvironment?.episodes?.linkListFlow()?.collect {
                        ((it as List<*>).lastOrNull() as TvShowEpisode?)?.let {
                            onActionFunc.invoke(TvShowAction.SelectTvShowEpisode(it))
                        }
                    }
                } else if (episodeToSelect != null) {
                    // && binds tighter than ||. So an episode is selected either when the source
                    // belongs to this show and the show has no seasons, or when the source's
                    // SeasonId equals the selected season id.
                    val episodeSeasonId = uiState.selectedShowEnvironment?.episodes?.additionalKeys?.get("SeasonId") as String?
                    if (uiState.selectedItem?.id == uiState.selectedShowEnvironment?.episodes?.specialId() &&
                        uiState.selectedItem?.isWithSeason != true ||
                        uiState.selectedSeason?.let { episodeSeasonId == it.id.toString() } == true
                    ) {
                        onActionFunc.invoke(TvShowAction.SelectTvShowEpisode(episodeToSelect as TvShowEpisode))
                    }
                }
            }

            // copy keeps the current items and updates only the selection and the context fields.
            playerParamsState =
                playerParamsState.copy(
                    selectedId = uiState.selectedEpisode?.id,
                    internalFeatureParams =
                    playerParamsState.internalFeatureParams.copy(
                        season = uiState.selectedSeason,
                        show = uiState.selectedItem,
                        episode = uiState.selectedEpisode,
                        selectedShowEnvironment = uiState.selectedShowEnvironment,
                    ),
                )

            // The pending last-item request counts as done once an episode is selected.
            if (isNeedLastItemSelected && uiState.selectedEpisode != null) {
                isNeedLastItemSelected = false
            }
        } else {
            // Items are kept, but the state is forced to Loading until a matching source arrives.
            playerParamsState =
                playerParamsState.copy(
                    selectedId = uiState.selectedEpisode?.id,
                    internalFeatureParams =
                    playerParamsState.internalFeatureParams.copy(
                        season = uiState.selectedSeason,
                        show = uiState.selectedItem,
                        episode = uiState.selectedEpisode,
                        selectedShowEnvironment = uiState.selectedShowEnvironment,
                    ),
                    state = BaseScreenUiState.Loading,
                )
        }
    }
    if (!isNeedLastItemSelected) {
        // Keyed on the paging source object, so a new source restarts collection. Entries that are
        // not BaseIdEntity are dropped.
        LaunchedEffect(playerParamsState.internalFeatureParams.selectedShowEnvironment?.episodes) {
            awaitFrame()
            playerParamsState.internalFeatureParams.selectedShowEnvironment?.episodes?.linkListFlow()?.collect {
                episodesList = (it as List<*>).filterIsInstance<BaseIdEntity>()
            }
        }
    }
    /*
        parse episodes
     */
    LaunchedEffect(episodesList, playerParamsState.internalFeatureParams.episode, playerParamsState.internalFeatureParams.season, isNeedLastItemSelected) {
        awaitFrame()
        // When true, formParams receives isLoaded false and returns Loading with no items, which
        // discards the items built so far.
        val isNotLastLoaded =
            !isEpisodesValid(
                eps = playerParamsState.internalFeatureParams.selectedShowEnvironment?.episodes,
                selectedShow = playerParamsState.internalFeatureParams.show,
                selectedSeason = playerParamsState.internalFeatureParams.season,
            ) || isNeedLastItemSelected
        // content is the uiState captured when this effect launched, not necessarily the newest
        // one.
        playerParamsState = formParams(
            incomingParams = playerParamsState,
            content = uiState,
            isLoaded = !isNotLastLoaded,
            episodes = episodesList,
            isNeedAutoPlay = false,
            mediaEngine = mediaEngine,
        )
    }

    val stateController = rememberStbPLayerExtendedStateController()
    // Remembered once. It writes through the delegated state, so each call copies the params
    // current at that moment.
    val screenSelector: (Int?) -> Unit = remember {
        { select ->
            playerParamsState = playerParamsState.copy(selectedId = select)
        }
    }
    content(
        playerParamsState,
        onActionFunc,
        screenSelector,
        stateController,
        environmentStateFlow,
    )
}

/**
 * Builds the params from the previous params and the episodes. When not loaded it returns Loading
 * with an empty item list, and selectedId and the feature params always come from content.
 */
fun formParams(
    incomingParams: PlayerDataParams?,
    content: ShortsContent,
    isLoaded: Boolean,
    episodes: List<BaseIdEntity?>,
    isNeedAutoPlay: Boolean,
    mediaEngine: MediaEngine,
): PlayerDataParams {
    var items: List<TordanorMediaObject> = emptyList()
    val state: BaseScreenUiState
    if (isLoaded) {
        val selectedShow = content.selectedItem
        // Media objects built on earlier passes are the starting point, so existing player items
        // are reused rather than rebuilt.
        val showEpisodes = incomingParams?.items?.filterIsInstance<TordanorMediaObject>() ?: emptyList()
        state = BaseScreenUiState.Content

        if (selectedShow != null) {
            items = if (showEpisodes.isNotEmpty()) {
                val mutableList =
                    showEpisodes.filter {
                        // An item whose seasonId metadata is non-empty is kept only if it parses
                        // to the selected season id. For example, "3" stays for season 3 and "4"
                        // is dropped, while a missing or empty value always stays.
                        val seasonIdInEpisode = it.metadata["seasonId"] as String?

                        if (seasonIdInEpisode?.isNotEmpty() == true) {
                            seasonIdInEpisode.toIntOrNullSafe() == content.selectedSeason?.id
                        } else {
                            true
                        }
                    }
                        .toMutableList()

                val newEpisodes = episodes.filterNotNull()
                // Episodes whose id matches an existing item's mediaAnalyticId are skipped, so
                // each episode gets at most one object from this step.
                val newEpisodesIdsSet = showEpisodes.map { it.mediaAnalyticId }.toSet()
                val newEpisodesPrepared = newEpisodes.filter { it.id !in newEpisodesIdsSet }

                mutableList.addAll(formShortsItems(newEpisodesPrepared, selectedShow, content.selectedSeason, content.state, isNeedAutoPlay, mediaEngine))
                // Orders items by their position in episodes. An item whose id is not in the list
                // gets index -1 and moves to the front; for example, ids [a, b] with items [b, x,
                // a] becomes [x, a, b].
                mutableList.sortBy { item -> episodes.indexOfFirst { it?.id == item.mediaAnalyticId } }
                mutableList
            } else {
                formShortsItems(episodes, selectedShow, content.selectedSeason, content.state, isNeedAutoPlay, mediaEngine)
            }
        } else {
            // With no selected show, the previous items carry over unchanged under the Content
            // state.
            items = incomingParams?.items?.filterIsInstance<TordanorMediaObject>() ?: emptyList()
        }
    } else {
        state = BaseScreenUiState.Loading
    }
    return PlayerDataParams(
        state = state,
        items = items,
        selectedId = content.selectedEpisode?.id,
        internalFeatureParams =
        TvShowPlayerParams(
            season = content.selectedSeason,
            show = content.selectedItem,
            episode = content.selectedEpisode,
            type = content.state.type,
            selectedShowEnvironment = content.selectedShowEnvironment,
        ),
    )
}

/**
 * Turns each non-null TvShowEpisode into a media object through the engine and keeps the input
 * order. Other entity types and null results are skipped.
 */
fun formShortsItems(
    episodes: List<BaseIdEntity?>,
    selectedShow: TvShow,
    selectedSeason: TvShowSeason?,
    state: TvShowModel.GlobalTvShowModelState,
    isNeedAutoPlay: Boolean,
    mediaEngine: MediaEngine,
): ArrayList<TordanorMediaObject> {
    val items = arrayListOf<TordanorMediaObject>()
    episodes.filterNotNull().mapNotNullTo(items) { entity ->
        (entity as? TvShowEpisode)?.let {
            mediaEngine.generateTordanorMediaObject(
                TordanorMediaResolverParams.TvShowResolverParams(
                    it,
                    selectedShow,
                    selectedSeason,
                    state.type,
                    false,
                    isNeedAutoPlay,
                ),
            )
        }
    }

    return items
}

/**
 * True when the source exists and either the show is not seasonal (a null show counts as not
 * seasonal) or the SeasonId key equals the season id as a string. For example, season 12 with key
 * "12" is valid. With no season, the comparison is against null, so a source without the key also
 * passes.
 */
fun isEpisodesValid(
    eps: PagingSource<*>?,
    selectedShow: TvShow?,
    selectedSeason: TvShowSeason?,
): Boolean =
    eps != null &&
        (
            selectedShow?.isWithSeason != true || // valid for a show without seasons
                eps.additionalKeys["SeasonId"] ==
                selectedSeason?.id?.toString()
        )
