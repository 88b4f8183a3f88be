/*
 * Runs the mobile player for a TV show's episodes and keeps the selected episode in step with the
 * loaded seasons and episodes. The screen keeps three things: the last processed ui state, the
 * direction of the last next or previous step, and the MediaItemModel handed to the player. Each
 * new ui state passes through one effect that re-selects the show, rebuilds that model and picks
 * an episode once a season's episodes arrive. Next and previous go through selectNextPrev, which
 * asks getNewItemForSelect for the neighbouring episode or season and passes it to selectNext.
 * When only a season comes back, the effect later picks its first or last episode using the stored
 * direction.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowEnvironmentStateValue
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPlayerUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.selectNext
import com.tordanor.media_ui.compose.AnalytixAction
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.MediaItemModel
import com.tordanor.media_ui.compose.mobile.ItemPositionParams
import com.tordanor.media_ui.compose.mobile.MobilePlayerComponent
import com.tordanor.media_ui.compose.mobile.player_buttons.PlayerButtonsFeatureParams

import kotlin.reflect.KFunction0
import kotlin.reflect.KFunction1

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

import com.tordanor.media_ui.compose.rememberStbPLayerExtendedStateController
import com.tordanor.android.base_core.paging.dataList
import com.tordanor.android.base_core.paging.additionalKeys

@Composable
fun MobileTvShowPlayerScreen(
    onActionFunc: KFunction1<Action, Unit>,
    uiState: TvShowPlayerUiState.Content,
    playerItemStateFlow: KFunction0<Flow<TordanorMediaObject?>>,
    environmentStateFlow: KFunction0<StateFlow<TvShowEnvironmentStateValue?>>,
) {
    // Holds the ui state the effect last finished with. Remembered callbacks read it instead of
    // the uiState parameter, which inside remember blocks would stay at its first-composition
    // value.
    val uiStateResult = remember { mutableStateOf(uiState) }
    // Direction of the last next or previous request: true for next, false for previous, null when
    // none is pending. It is reset to null once an episode has been auto-selected.
    val isAttemptFocusToNext = remember { mutableStateOf<Boolean?>(null) }
    val playerMediaItemModel = remember { mutableStateOf(formMediaItemModel(uiState)) }
    val controller = rememberStbPLayerExtendedStateController()

    // Entering the player asks for the show's seasons and episodes, as the TV box's player does:
    // Play on a show's page names no episode, and the first one comes from them.
    DisposableEffect(Unit) {
        val item = uiState.selectedItem
        // A show with no episodes and no seasons has nothing to load, so it is not requested.
        if (item.episodeCount != 0 || item.seasonCount != 0) onActionFunc.invoke(TvShowAction.SelectTvShowAction(item, true))
        onDispose { }
    }

    // Reruns for every new ui state. On the first run uiStateResult still holds this same state,
    // so the ids match and the show is not selected again after the entry effect.
    LaunchedEffect(key1 = uiState) {
        val item = uiState.selectedItem
        val prevItem = uiStateResult.value.selectedItem
        // True only when the show changed and the new show has episodes or seasons.
        val isNeedSelectSeriesChaneFirstEpisode =
            prevItem?.id != item?.id && !(item?.episodeCount == 0 && item?.seasonCount == 0)

        if (isNeedSelectSeriesChaneFirstEpisode) {
            onActionFunc.invoke(TvShowAction.SelectTvShowAction(item, true))
        }

        val mediaItemModel = playerMediaItemModel.value
        val selectedEpisode = uiState.selectedEpisode
        // The model is rebuilt when the episode changed or is missing, or when its favourite flag or
        // position params changed for the same episode.
        val newMediaItemModel = formMediaItemModel(uiState)
        if (selectedEpisode == null || mediaItemModel.id != selectedEpisode.id ||
            mediaItemModel.isFavorite != newMediaItemModel.isFavorite ||
            mediaItemModel.itemPositionParams != newMediaItemModel.itemPositionParams
        ) {
            playerMediaItemModel.value = newMediaItemModel
        }

        val environment = uiState.selectedShowEnvironment

        // Loaded entries may be null; the scan below only compares ids.
        val episodes: List<BaseIdEntity?>? = environment?.episodes?.dataList
        // Starts true only when there is an episode to look for and a loaded list to look in, and
        // the loop clears it on a match. With no loaded list, the episode counts as present.
        var isEpisodeAbsentInCurrentEpisodes = uiState.selectedEpisode != null && episodes != null
        if (isEpisodeAbsentInCurrentEpisodes) {
            for (ep in episodes!!) {
                if (ep?.id == uiState.selectedEpisode?.id) {
                    isEpisodeAbsentInCurrentEpisodes = false
                    break
                }
            }
        }

        // Auto-selects the first or last episode once the episodes of the chosen season are loaded
        val isNeedSelectEpisode = uiState.selectedEpisode == null || isEpisodeAbsentInCurrentEpisodes
        if (isNeedSelectEpisode) {
            // A show whose episode count is zero or missing never auto-selects an episode.
            val shouldCheckEpisodes = (uiState.selectedItem?.episodeCount ?: 0) > 0
            if (shouldCheckEpisodes) {
                val episodesHorizontalData = environment?.episodes
                if (episodesHorizontalData != null && !episodesHorizontalData.isEmpty()) {
                    val isSelectNextEpisode = isAttemptFocusToNext.value
                    // After a previous step into an earlier season, the last episode is taken so
                    // playback keeps going backwards. After next, or with no step pending, the
                    // first episode is taken.
                    val episodeWillBeSelect = if (isSelectNextEpisode == false) {
                        episodes?.lastOrNull()
                    } else {
                        episodes?.firstOrNull()
                    }

                    if (episodeWillBeSelect != null) {
                        // The loaded page names its season as a string key. An episode list whose
                        // key names a different season than the selected one matches neither
                        // branch below, so nothing is selected and the effect waits for a later
                        // state.
                        val seasonData = episodesHorizontalData.additionalKeys["SeasonId"]
                        // A show whose id equals the page's specialId and that is not flagged
                        // isWithSeason takes the episode without the season-key check.
                        val isSpecialSeason = uiState.selectedItem?.id == episodesHorizontalData.specialId()
                            && uiState.selectedItem?.isWithSeason != true

                        when {
                            isSpecialSeason -> {
                                onActionFunc.invoke(
                                    TvShowAction.SelectTvShowEpisode(episodeWillBeSelect as TvShowEpisode),
                                )
                                // Clearing the direction makes the next auto-select default to the
                                // first episode.
                                isAttemptFocusToNext.value = null
                            }

                            uiState.selectedSeason?.let { seasonData == it.id.toString() } == true -> {
                                onActionFunc.invoke(
                                    TvShowAction.SelectTvShowEpisode(episodeWillBeSelect as TvShowEpisode),
                                )
                                isAttemptFocusToNext.value = null
                            }
                        }
                    }
                }
            }
        }

        // Stored last, because the next run compares its show against this state.
        uiStateResult.value = uiState
    }

    // Remembered once, so it reads uiStateResult to act on the latest state. The direction is
    // stored before the request so the effect knows which end of a newly loaded season to pick.
    val onSelectNextPrevFunc = remember {
        { isNext: Boolean ->
            isAttemptFocusToNext.value = isNext
            val content = uiStateResult.value
            selectNextPrev(
                onActionFunc = onActionFunc,
                episodeFromContent = content.selectedEpisode,
                environment = content.selectedShowEnvironment,
                item = content.selectedItem,
                season = content.selectedSeason,
                isSeasonCreation = isNext,
                sourceType = content.state.type,
                selectNext = isNext,
            )
            Unit
        }
    }

    // Next and previous step through the episodes (and seasons); back leaves the player.
    val onMediaAction = remember {
        { event: Any ->
            when (event) {
                MediaAction.Next, MediaAction.Prev -> onSelectNextPrevFunc(event == MediaAction.Next)
                MediaAction.Back -> onActionFunc.invoke(TvShowAction.OnBackAction)
                else -> {}
            }
        }
    }

    // The items button opens the show's seasons and episodes over the player; a picked episode
    // closes the panel and plays, and the play reason goes to the player's analytics.
    val playerContent = remember {
        // Only the Items extended state draws content here, and the panel reads the latest state
        // through uiStateResult. Only SetPlayReasonAction analytics actions reach the handler; any
        // other action is dropped.
        @Composable { state: PlayerExtendedState, handler: MobilePlayerStateHandler ->
            if (state is PlayerExtendedState.Items) {
                val content = uiStateResult.value
                MobileTvShowPlayerItemsComponent(
                    content.selectedSeason,
                    onActionFunc,
                    content.selectedItem,
                    controller::updateExtendedState,
                    content.selectedEpisode,
                    environmentStateFlow,
                    content.selectedShowEnvironment,
                    { action -> (action as? AnalytixAction.SetPlayReasonAction)?.let(handler::changeAnalytixData) },
                )
            }
        }
    }

    // The player calls this on demand, so it sees the model after the effect replaces it.
    val mediaItemModelProvider = remember {
        {
            playerMediaItemModel.value
        }
    }

    // Info, favourite, items, minimize: a show's episode offers its favourite and items buttons.
    MobilePlayerComponent(
        Modifier.fillMaxSize(),
        remember { { playerMediaItemModel.value.subHeader } },
        playerItemStateFlow,
        onMediaAction,
        controller,
        playerContent,
        PlayerButtonsFeatureParams(false, true, true, false),
        false,
        mediaItemModelProvider,
        false,
        true,
        remember(onActionFunc) { { _: Boolean -> onActionFunc.invoke(TvShowAction.OnBackAction) } },
    )
}

/**
 * Builds the player's model from a content state. The position flag comes from asking for the next
 * item. For example, with episodes [A, B] loaded, B selected and the current season last among the
 * loaded seasons, both lookups return null and the flag is true. With A selected, the lookup
 * returns B and the flag is false.
 */
fun formMediaItemModel(uiStateResult: TvShowPlayerUiState.Content): MediaItemModel {
    val item = uiStateResult.selectedItem
    val episode = uiStateResult.selectedEpisode
    val environment = uiStateResult.selectedShowEnvironment

    val (selectedSeason, selectedEpisode) = getNewItemForSelect(
        episode,
        environment,
        uiStateResult.selectedSeason,
        true,
    )

    val isFirstEpisodeSelected: Boolean = (selectedSeason == null && selectedEpisode == null)
    val isFree = item?.free ?: false
    // A missing show counts as not free. The result is limited when isContentAvailable rejects
    // that flag together with the purchase info.
    val isLimited = !isContentAvailable(isFree, item?.purchaseInfo)
    // isLast when nothing follows, isFirst always (no previous button), not circular, paid.
    val mediaItemParams = ItemPositionParams(
        isFirstEpisodeSelected,
        true,
        false,
        isLimited,
    )
    // The id is the episode's only while an episodes list is loaded; otherwise it is -1, as it
    // also is with no episode.
    val mediaItemModel = MediaItemModel(
        id = if (environment?.episodes != null) episode?.id ?: -1 else -1,
        name = item?.name ?: "",
        subHeader = formatSubHeaderString(uiStateResult),
        itemPositionParams = mediaItemParams,
        isFavorite = item?.isFavorite ?: false,
    )
    return mediaItemModel
}

/**
 * Forms the line under the title: the season and episode numbers, or the episode number alone,
 * then a separator and the episode name. For example, season "2", episode "5" and name "Pilot"
 * give the translated season-episode text for 2 and 5, followed by " • Pilot". With no episode the
 * result is empty.
 */
private fun formatSubHeaderString(content: TvShowPlayerUiState.Content): String {
    var subHeaderString = ""

    val season = content.selectedSeason
    val episode = content.selectedEpisode

    val seasonDisplayNumber = season?.displayNumber
    val isSeasonNumberExist = !seasonDisplayNumber.isNullOrEmpty()

    val episodeDisplayNumber = episode?.displayNumber
    val isEpisodeNumberExist = !episodeDisplayNumber.isNullOrEmpty()
    val episodeName = episode?.name ?: ""

    if (isSeasonNumberExist && isEpisodeNumberExist) {
        subHeaderString +=
            I18nEngineProvider.i18nEngine.translateById(
                R.string.season_episode_shortened,
                *arrayOf(seasonDisplayNumber!!, episodeDisplayNumber!!),
            )
    }
    // A season number without an episode number adds no text here, and no separator is added.
    if (isEpisodeNumberExist && !isSeasonNumberExist) {
        subHeaderString +=
            I18nEngineProvider.i18nEngine.translateById(R.string.episode_shortened, *arrayOf(episodeDisplayNumber!!))
    }

    // The separator follows any episode number, even when the episode name is empty.
    if (isEpisodeNumberExist) {
        subHeaderString += " • "
    }

    subHeaderString += episodeName

    return subHeaderString
}

/**
 * Finds the neighbour through getNewItemForSelect and hands it to selectNext with the source type
 * and show; the direction goes into selectNext's isPreviousAvailable. selectNext is called even
 * when both results are null. Returns whether an episode or a season was found, which is false
 * past the first or last loaded season.
 */
fun selectNextPrev(
    onActionFunc: KFunction1<TvShowAction, Unit>,
    episodeFromContent: TvShowEpisode?,
    environment: TvShowEnvironmentStateValue?,
    item: TvShow?,
    season: TvShowSeason?,
    isSeasonCreation: Boolean,
    sourceType: SourceDataType,
    selectNext: Boolean,
): Boolean {
    val (selectedSeason, selectedEpisode) = getNewItemForSelect(
        episodeFromContent,
        environment,
        season,
        isSeasonCreation,
    )

    selectNext(
        episode = selectedEpisode,
        season = selectedSeason,
        isPreviousAvailable = selectNext,
        onActionFunc = onActionFunc,
        type = sourceType,
        show = item,
    )

    return selectedEpisode != null || selectedSeason != null
}

/**
 * The episode after (isNext) or before the given one among the loaded episodes, with no season; past
 * either end, the neighbouring season among the loaded seasons, with no episode (its episodes load
 * once it is selected). Both null past the first or last season. An episode not in the list gives
 * the first one.
 */
private fun getNewItemForSelect(
    episode: TvShowEpisode?,
    environment: TvShowEnvironmentStateValue?,
    season: TvShowSeason?,
    isNext: Boolean,
): Pair<TvShowSeason?, TvShowEpisode?> {
    // Nulls and entries that are not episodes are dropped before indexing.
    val episodes = environment?.episodes?.getDataList()?.filterIsInstance<TvShowEpisode>().orEmpty()
    val index = episodes.indexOfFirst { it.id == episode?.id }
    // For example, episodes [e1, e2, e3] with e2 selected give e3 for next and e1 for previous.
    // With e3 selected and next, index 3 is out of range, so the seasons are tried.
    val nextEpisode = if (index == -1) episodes.firstOrNull() else episodes.getOrNull(if (isNext) index + 1 else index - 1)
    if (nextEpisode != null) return null to nextEpisode
    val seasons = environment?.seasons?.getDataList()?.filterIsInstance<TvShowSeason>().orEmpty()
    val seasonIndex = seasons.indexOfFirst { it.id == season?.id }
    // When the current season is null or not among the loaded seasons, nothing is returned.
    if (seasonIndex == -1) return null to null
    return seasons.getOrNull(if (isNext) seasonIndex + 1 else seasonIndex - 1) to null
}
