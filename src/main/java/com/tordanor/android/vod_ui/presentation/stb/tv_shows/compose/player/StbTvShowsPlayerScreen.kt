package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaResolverParams
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowModel
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.base_ui.compose.stb.popups.StbUnAvailableContentDialogsLambda27
import com.tordanor.android.epg_ui.presentation.stb.StbEpgGridLambda6
import com.tordanor.android.tv_ui.presentation.stb.compose.TvScreenLambda4
import com.tordanor.android.tv_ui.presentation.stb.compose.player.StbTvPlayerScreenLambda3
import com.tordanor.android.tv_ui.presentation.stb.compose.player.StbTvPlayerScreenLambda4
import com.tordanor.android.ui_mobile.compose.MobileMainAppScreenLambda21
import com.tordanor.android.vod_ui.presentation.stb.movies.compose.player.StbMoviesPlayerScreenLambda0
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPlayerUiState
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerDefault

import kotlin.reflect.KFunction
import kotlin.reflect.KFunction1

import com.tordanor.media_ui.compose.rememberStbPLayerExtendedStateController
import com.tordanor.android.base_core.paging.dataList
import com.tordanor.android.base_core.paging.additionalKeys

@Composable
fun StbTvShowsPlayerScreen(
    onActionFunc: KFunction1<TvShowAction, Unit>,
    uiState: TvShowPlayerUiState.Content,
    environmentStateFlow: KFunction<*>
) {
    // Holds the last state the effect below has accepted. The remembered callbacks are created
    // once and read this MutableState, so they always see the newest accepted state.
    val uiStateResult = remember { mutableStateOf(uiState) }
    // Tracks the direction of a season change for the next auto-pick. Null or true picks the first
    // episode, false picks the last one.
    val pendingSeasonAutoSelectIsNext = remember { mutableStateOf<Boolean?>(null) }

    val extendedController = rememberStbPLayerExtendedStateController()

    // Keyed on Unit, so it runs once when the screen enters composition, not on later state
    // changes.
    DisposableEffect(Unit) {
        val selectedItem = uiState.selectedItem
        // a show without episodes and seasons is not requested
        if (selectedItem.episodeCount != 0 || selectedItem.seasonCount != 0) {
            onActionFunc.invoke(TvShowAction.SelectTvShowAction(selectedItem, true))
        }

        onDispose { }
    }

    // Runs again for every new uiState. Only a change of show id against the last accepted state
    // sends a new show request.
    LaunchedEffect(key1 = uiState, block = {
        val selectedItem = uiState.selectedItem
        if (uiStateResult.value.selectedItem.id != selectedItem.id) {
            if (selectedItem.episodeCount != 0 || selectedItem.seasonCount != 0) {
                onActionFunc.invoke(TvShowAction.SelectTvShowAction(selectedItem, true))
            }
        }

        val showEnvironment = uiState.selectedShowEnvironment
        val episodes: List<TvShowEpisode>? = showEnvironment?.episodes?.dataList as? List<TvShowEpisode>
        val episodeSeasonId =
            showEnvironment?.episodes?.additionalKeys?.get("SeasonId") as String?

        // the loaded episodes do not belong to the selected season yet
        if (uiState.selectedItem.isWithSeason == true) {
            val selectedSeason = uiState.selectedSeason
            // Season ids are compared as strings. A state whose episodes belong to another season
            // is still accepted, but the episode auto-pick waits for a later state.
            if (selectedSeason == null || episodeSeasonId != selectedSeason.id.toString()) {
                uiStateResult.value = uiState
                return@LaunchedEffect
            }
        }

        // no episode selected yet: take the first loaded one, or the last one when moving backwards
        if (uiState.selectedEpisode == null && (uiState.selectedItem.episodeCount ?: 0) > 0) {
            if (showEnvironment?.episodes?.isEmpty() == false) {
                // False means the user moved back a season, so the last episode of the new season
                // plays first.
                val seasonSelected = pendingSeasonAutoSelectIsNext.value == false
                val sign = if (seasonSelected) episodes?.lastOrNull() else episodes?.firstOrNull()
                sign?.let {
                    onActionFunc.invoke(TvShowAction.SelectTvShowEpisode(it))
                    // Cleared only after an episode was actually picked, so the direction survives
                    // states with no loaded episodes.
                    pendingSeasonAutoSelectIsNext.value = null
                }
            }
        }

        uiStateResult.value = uiState
    })

    val localDialogManager = LocalDialogManager.current

    // None of these remembers has keys. Each keeps the onActionFunc and dialog manager it first
    // saw for the life of the screen.
    val dialogActionCallback = remember {
        StbEpgGridLambda6(onActionFunc, 29, localDialogManager, uiStateResult)
    }
    val itemActionCallback = remember { StbTvPlayerScreenLambda4(onActionFunc, uiStateResult, 8) }
    val infoContent = remember { StbMoviesPlayerScreenLambda0(uiStateResult, 1) }
    val dialogContent = remember { StbUnAvailableContentDialogsLambda27(dialogActionCallback, uiStateResult, 4) }
    val seasonActionCallback = remember {
        StbTvPlayerScreenLambda3(onActionFunc, uiStateResult, pendingSeasonAutoSelectIsNext, 3)
    }
    val playerContent = remember {
        MobileMainAppScreenLambda21(uiStateResult, 15, seasonActionCallback, itemActionCallback)
    }
    val extendedContent = remember {
        StbTvShowsPlayerScreenLambda7(extendedController, onActionFunc, environmentStateFlow, uiStateResult)
    }

    val reqSp = remember { FocusRequester() }

    // Reading uiStateResult.value here makes this composable recompose whenever the effect stores
    // a new state.
    val isVertical = uiStateResult.value.selectedItem.isVertical()
    val selectedEpisode = uiStateResult.value.selectedEpisode
    // Stays null until an episode is selected, so the player gets nothing to resolve before then.
    val resolverParams = if (selectedEpisode != null) TordanorMediaResolverParams.TvShowResolverParams(
        selectedEpisode,
        uiStateResult.value.selectedItem,
        uiStateResult.value.selectedSeason,
        uiStateResult.value.state.type,
        false,
        true
    ) else null

    // Keyed on onActionFunc, so a new handler replaces this callback, unlike the unkeyed ones
    // above.
    val playerActionCallback = remember(onActionFunc) { TvScreenLambda4(onActionFunc, 16) }
    StbPlayerDefault(
        { playerContent.invoke(it, currentComposer, 0) },
        { dialogContent.invoke(it, currentComposer, 0) },
        { extendedState, handler -> extendedContent.invoke(extendedState, handler, currentComposer, 0) },
        extendedController,
        seasonActionCallback as (Any?) -> Unit,
        reqSp,
        null,
        { infoContent.invoke(it, currentComposer, 0) },
        null,
        resolverParams,
        null,
        isVertical,
        playerActionCallback as (Any?) -> Unit
    )
}

/**
 * Order matters. The end-of-content case is checked first and needs both values null plus
 * isPreviousAvailable. Otherwise an episode wins over a season. A null show, or both null without
 * isPreviousAvailable, sends nothing.
 */
fun selectNext(episode: TvShowEpisode?, season: TvShowSeason?, isPreviousAvailable: Boolean, onActionFunc: KFunction1<TvShowAction, Unit>, type: SourceDataType, show: TvShow?) {
    show?.let {
        if (season == null && episode == null && isPreviousAvailable) {
            // nothing left to select: mixed content leaves the player, other content goes back to the show preview
            if (type.contentType == CustomContentType.Mixed) {
                onActionFunc.invoke(TvShowAction.OnBackAction)
            } else {
                onActionFunc.invoke(
                    TvShowAction.UpdateModelAction(
                        TvShowModel.GlobalTvShowModelState.Preview(type),
                        null,
                        show,
                        null,
                        null,
                        false,
                        false,
                        true
                    )
                )
            }
        } else if (episode != null) {
            onActionFunc.invoke(TvShowAction.SelectTvShowEpisode(episode))
        } else if (season != null) {
            onActionFunc.invoke(TvShowAction.SelectTvShowSeason(season, show.id, true, true))
        }
    }
}
