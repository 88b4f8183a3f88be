package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.player

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import com.bumptech.glide.RegistryFactory
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowEnvironmentState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowEnvironmentStateValue
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPlayerUiState
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.selectNext
import com.tordanor.media_ui.compose.MediaItemModel
import com.tordanor.media_ui.compose.mobile.ItemPositionParams
import com.tordanor.media_ui.compose.mobile.MobilePlayerComponent
import com.tordanor.media_ui.compose.mobile.player_buttons.PlayerButtonsFeatureParams

import kotlin.reflect.KFunction0
import kotlin.reflect.KFunction1

import kotlinx.coroutines.flow.Flow

import com.tordanor.media_ui.compose.rememberStbPLayerExtendedStateController
import com.tordanor.android.base_core.paging.dataList
import com.tordanor.android.base_core.paging.additionalKeys

@Composable
fun MobileTvShowPlayerScreen(
    onActionFunc: KFunction1<TvShowAction, Unit>,
    uiState: TvShowPlayerUiState.Content,
    playerItemStateFlow: KFunction0<Flow<*>>,
    environmentStateFlow: KFunction0<Flow<TvShowEnvironmentState?>>,
) {
    val uiStateResult = remember { mutableStateOf(uiState) }
    // Direction of the last next/prev request: false picks the last episode of newly loaded
    // episodes, true or null picks the first. It is reset to null once an episode is selected.
    val isAttemptFocusToNext = remember { mutableStateOf<Boolean?>(null) }
    val playerMediaItemModel = remember { mutableStateOf(formMediaItemModel(uiState)) }
    val controller = rememberStbPLayerExtendedStateController()

    // Keyed on Unit, so the in-use action is sent once on entry and the release action once when
    // the screen leaves composition.
    DisposableEffect(Unit) {
        onActionFunc.invoke(TvShowAction.TvShowInUseAction)
        onDispose {
            onActionFunc.invoke(TvShowAction.TvShowReleaseAction)
        }
    }

    LaunchedEffect(key1 = uiState) {
        val item = uiState.selectedItem
        val prevItem = uiStateResult.value.selectedItem
        // On the first run prevItem equals item, because uiStateResult starts from the same
        // uiState, so no show selection is sent then. A show with zero episodes and zero seasons
        // is never reselected.
        val isNeedSelectSeriesChaneFirstEpisode =
            prevItem?.id != item?.id && !(item?.episodeCount == 0 && item?.seasonCount == 0)

        if (isNeedSelectSeriesChaneFirstEpisode) {
            onActionFunc.invoke(TvShowAction.SelectTvShowAction(item, true))
        }

        val mediaItemModel = playerMediaItemModel.value
        val selectedEpisode = uiState.selectedEpisode
        // The model is rebuilt only when the episode changed or is missing, so state updates for
        // the same episode keep the current model.
        if (selectedEpisode == null || mediaItemModel.id != selectedEpisode.id) {
            playerMediaItemModel.value = formMediaItemModel(uiState)
        }

        val environment = uiState.selectedShowEnvironment

        val episodes: List<BaseIdEntity?>? = environment?.episodes?.dataList
        // Starts true only when both an episode and a loaded list exist; the loop clears it on an
        // id match. An empty list leaves it true, which forces a new selection.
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
            val shouldCheckEpisodes = (uiState.selectedItem?.episodeCount ?: 0) > 0
            if (shouldCheckEpisodes) {
                val episodesHorizontalData = environment?.episodes
                if (episodesHorizontalData != null && !episodesHorizontalData.isEmpty()) {
                    val isSelectNextEpisode = isAttemptFocusToNext.value
                    // false means a step backwards, so the last episode is chosen.
                    val episodeWillBeSelect = if (isSelectNextEpisode == false) {
                        episodes?.lastOrNull()
                    } else {
                        episodes?.firstOrNull()
                    }

                    if (episodeWillBeSelect != null) {
                        // The list carries the season id as a string. An episode is selected only
                        // for the special season or when this id matches the selected season, so
                        // episodes left from another season are not applied.
                        val seasonData = episodesHorizontalData.additionalKeys["SeasonId"] as String?
                        val isSpecialSeason = uiState.selectedItem?.id == episodesHorizontalData.specialId()
                            && uiState.selectedItem?.isWithSeason != true

                        // If neither branch matches, the direction flag stays set, and a later
                        // state with the right season can still use it.
                        when {
                            isSpecialSeason -> {
                                onActionFunc.invoke(
                                    TvShowAction.SelectTvShowEpisode(episodeWillBeSelect as TvShowEpisode),
                                )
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

        // Stored last so every comparison above sees the previous state.
        uiStateResult.value = uiState
    }

    val isAllDataLoadedFunc = remember { { uiStateResult.value.isDataLoaded } }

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
                sourceType = SourceDataType.Playlist,
                selectNext = isNext,
            )
            // The Boolean returned by selectNextPrev is discarded; the callback returns Unit.
            Unit
        }
    }

    // Remembered once; the controls get the state holder rather than a snapshot, so they follow
    // later updates.
    val playerContent = remember {
        @Composable { modifier: Modifier, isControlsVisible: Boolean ->
            MobileTvShowPlayerControls(
                modifier = modifier,
                isControlsVisible = isControlsVisible,
                uiStateResult = uiStateResult,
                onActionFunc = onActionFunc,
                stbPlayerController = controller,
                environmentStateFlow = environmentStateFlow,
            )
        }
    }

    val mediaItemModelProvider = remember {
        {
            playerMediaItemModel.value
        }
    }

    MobilePlayerComponent(
        modifier = Modifier.fillMaxSize(),
        isAllDataLoadedFunc,
        playerItemStateFlow = playerItemStateFlow,
        onSelectNextPrevFunc,
        playerController = controller,
        webPlayerContent = playerContent,
        playerButtonsFeatureParams = PlayerButtonsFeatureParams(false, true),
        showThumbnailView = false,
        mediaItemModelProvider = mediaItemModelProvider,
        showFirstEpisodeBtn = false,
        showLastEpisodeBtn = true,
        onPipAction = remember(onActionFunc) {
            {
                onActionFunc.invoke(it)
            }
        },
    )
}

fun formMediaItemModel(uiStateResult: TvShowPlayerUiState.Content): MediaItemModel {
    val item = uiStateResult.selectedItem
    val episode = uiStateResult.selectedEpisode
    val environment = uiStateResult.selectedShowEnvironment

    val (selectedSeason, selectedEpisode) = RegistryFactory.getNewItemForSelect(
        episode,
        environment,
        item,
        uiStateResult.selectedSeason,
        true,
    )

    // The item is marked absent when getNewItemForSelect returns neither a season nor an episode.
    val isFirstEpisodeSelected: Boolean = (selectedSeason == null && selectedEpisode == null)
    val isFree = item?.free ?: false
    val isLimited = !isContentAvailable(isFree, item?.purchaseInfo)
    val mediaItemParams = ItemPositionParams(
        isAbsent = isFirstEpisodeSelected,
        isPlayerItem = true,
        false,
        isLimited,
    )
    val mediaItemModel = MediaItemModel(
        id = if (environment?.episodes != null) episode?.id ?: -1 else -1,
        headerText = item?.name ?: "",
        subHeaderText = formatSubHeaderString(uiStateResult),
        stateParam = mediaItemParams,
        needHorizontalPadding = false,
    )
    return mediaItemModel
}

/**
 * Season "2", episode "5", name "Pilot" gives the season_episode_shortened text for 2 and 5
 * followed by " • Pilot". With neither number only the name is shown, which is empty when there is
 * no episode.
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
                arrayOf(seasonDisplayNumber!!, episodeDisplayNumber!!),
            )
    }
    // A season number without an episode number adds no text here, but the separator below is
    // still added before the name.
    if (isEpisodeNumberExist && !isSeasonNumberExist) {
        subHeaderString +=
            I18nEngineProvider.i18nEngine.translateById(R.string.episode_shortened, arrayOf(episodeDisplayNumber!!))
    }

    if (isEpisodeNumberExist || isSeasonNumberExist) {
        subHeaderString += " • "
    }

    subHeaderString += episodeName

    return subHeaderString
}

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
    // The same isSeasonCreation flag is used as the step direction by the caller in this file.
    val (selectedSeason, selectedEpisode) = RegistryFactory.getNewItemForSelect(
        episodeFromContent,
        environment,
        item,
        season,
        isSeasonCreation,
    )

    selectNext(
        selectedEpisode = selectedEpisode,
        contentSeason = selectedSeason,
        selectNext = selectNext,
        onActionFunc = onActionFunc,
        sourceType = sourceType,
        item = item,
    )

    // selectNext is always called, even when this returns false because no season or episode was
    // found.
    return selectedEpisode != null || selectedSeason != null
}
