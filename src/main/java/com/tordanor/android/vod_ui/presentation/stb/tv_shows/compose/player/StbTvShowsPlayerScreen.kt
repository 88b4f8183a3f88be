/*
 * Drives a set-top box player screen for the selected show's episodes and keeps the selection
 * moving as episodes and seasons load. One effect asks for the show once on entry. The other
 * reacts to each new uiState: it re-asks when the show id changes, waits until the loaded episodes
 * match the selected season, auto-selects an episode, and then copies the state into
 * uiStateResult. Everything drawn, and the Next/Prev handler, read uiStateResult rather than
 * uiState, so they only see state the effect has processed. A season jump leaves a direction in
 * pendingSeasonAutoSelectIsNext, and the next auto-pick uses it to take the first or last episode.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext

import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaResolverParams
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowModel
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPlayerUiState
import com.tordanor.android.base_ui.compose.StbOnDemandPlayerInfoExtended
import com.tordanor.android.base_ui.compose.common.formLabelStringForEpisode
import com.tordanor.android.base_ui.compose.stb.StbTextMegaLargeBold
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerBaseInfoNew
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerDefault

import kotlin.reflect.KFunction
import kotlin.reflect.KFunction1

import com.tordanor.media_ui.compose.rememberStbPLayerExtendedStateController
import com.tordanor.android.base_core.paging.dataList
import com.tordanor.android.base_core.paging.additionalKeys

/**
 * Every change goes out through onActionFunc as a TvShowAction. The screen never edits uiState
 * itself and moves on only when a new uiState arrives.
 */
@Composable
fun StbTvShowsPlayerScreen(
    onActionFunc: KFunction1<TvShowAction, Unit>,
    uiState: TvShowPlayerUiState.Content,
    environmentStateFlow: KFunction<*>
) {
    // Holds the last state the LaunchedEffect processed. It starts as the first uiState, so the
    // first effect run sees equal show ids and does not repeat the selection the DisposableEffect
    // already sent.
    val uiStateResult = remember { mutableStateOf(uiState) }
    // Holds the direction of a pending season change: true after Next, false after Prev, null when
    // there is none. Only false changes the auto-pick, which then takes the last episode instead
    // of the first.
    val pendingSeasonAutoSelectIsNext = remember { mutableStateOf<Boolean?>(null) }

    val extendedController = rememberStbPLayerExtendedStateController()

    // Keyed on Unit, so this runs once when the screen enters composition and not on later uiState
    // changes. A null episodeCount still passes the first test, so a show with a null count and
    // seasonCount 0 is requested.
    DisposableEffect(Unit) {
        val selectedItem = uiState.selectedItem
        // a show without episodes and seasons is not requested
        if (selectedItem.episodeCount != 0 || selectedItem.seasonCount != 0) {
            onActionFunc.invoke(TvShowAction.SelectTvShowAction(selectedItem, true))
        }

        onDispose { }
    }

    // Keyed on uiState, so it restarts, cancelling any run in progress, each time a differing
    // state arrives.
    LaunchedEffect(key1 = uiState, block = {
        val selectedItem = uiState.selectedItem
        if (uiStateResult.value.selectedItem.id != selectedItem.id) {
            // Only a switch to another show id re-sends the selection, under the same non-empty
            // rule as the entry effect.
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
            // Example: selected season id 7 with additionalKeys SeasonId "7" passes, while a
            // missing key (null) or "6" returns early. The comparison uses the string form of the
            // id.
            if (selectedSeason == null || episodeSeasonId != selectedSeason.id.toString()) {
                // The state is still stored before returning, so Next/Prev and the UI follow the
                // new season while its episodes load.
                uiStateResult.value = uiState
                return@LaunchedEffect
            }
        }

        // no episode selected yet: take the first loaded one, or the last one when moving backwards
        if (uiState.selectedEpisode == null && (uiState.selectedItem.episodeCount ?: 0) > 0) {
            if (showEnvironment?.episodes?.isEmpty() == false) {
                // Worked case: Prev from the first episode of season 2 selects season 1 and stores
                // false. When season 1's episodes [e1, e2, e3] arrive, this picks e3. After Next,
                // or with no pending jump, it picks e1.
                val seasonSelected = pendingSeasonAutoSelectIsNext.value == false
                val sign = if (seasonSelected) episodes?.lastOrNull() else episodes?.firstOrNull()
                // If the list cast at the top is null, sign is null, nothing is sent, and the
                // pending direction stays set for a later state.
                sign?.let {
                    onActionFunc.invoke(TvShowAction.SelectTvShowEpisode(it))
                    pendingSeasonAutoSelectIsNext.value = null
                }
            }
        }

        uiStateResult.value = uiState
    })

    // Next and previous step through the loaded episodes; past either end they go to the
    // neighbouring season (the auto-pick above then takes its first or last episode), and past the
    // last season selectNext ends the show.
    val onMediaAction: (MediaAction) -> Unit = { action ->
        if (action == MediaAction.Next || action == MediaAction.Prev) {
            val isNext = action == MediaAction.Next
            val state = uiStateResult.value
            // Entries that are not TvShowEpisode or TvShowSeason are dropped, and a missing
            // environment gives empty lists, for which neighbour returns null.
            val episodes = state.selectedShowEnvironment?.episodes?.dataList?.filterIsInstance<TvShowEpisode>().orEmpty()
            val seasons = state.selectedShowEnvironment?.seasons?.dataList?.filterIsInstance<TvShowSeason>().orEmpty()
            // Example: with episodes [1, 2, 3] and 3 selected, Next looks for index 3, gets null
            // and tries the season, while Prev gives episode 2. When the selected id is not in the
            // list, the first episode comes back for either direction.
            val episode = neighbour(episodes, state.selectedEpisode?.id, isNext)
            val season = if (episode == null) neighbour(seasons, state.selectedSeason?.id, isNext) else null
            // Set before the season action goes out, so the effect run triggered by the new season
            // already sees the direction.
            if (season != null) pendingSeasonAutoSelectIsNext.value = isNext
            // Prev at the first episode of the first season finds nothing and sends nothing. Next
            // at the very end still calls selectNext with both values null, which sends the
            // end-of-show action.
            if (episode != null || season != null || isNext) {
                selectNext(episode, season, isNext, onActionFunc, state.state.type, state.selectedItem)
            }
        }
    }

    // One remembered requester serves as the player's main focus target and is also handed to
    // InfoExtended when Info is pressed.
    val reqSp = remember { FocusRequester() }

    val selectedEpisode = uiStateResult.value.selectedEpisode
    // Null until an episode is selected, and rebuilt from uiStateResult on each recomposition, so
    // an episode change yields new params.
    val resolverParams = if (selectedEpisode != null) TordanorMediaResolverParams.TvShowResolverParams(
        selectedEpisode,
        uiStateResult.value.selectedItem,
        uiStateResult.value.selectedSeason,
        uiStateResult.value.state.type,
        false,
        true
    ) else null

    StbPlayerDefault(
        additionalButtons = {},
        bottomContent = { StbPlayerBaseInfoNew(selectedEpisode?.name ?: uiStateResult.value.selectedItem.name ?: "") },
        controller = extendedController,
        onMediaAction = onMediaAction,
        mainPlayerRequester = reqSp,
        // The Info key opens the episode's extended info, as the extended content's InfoExtended
        // branch shows it.
        onKeyEventIntercept = { event ->
            (event.key == Key.Info).also {
                // The lambda returns true for both key-down and key-up of Info, but only key-down
                // changes the extended state, so one press sets it once.
                if (it && event.type == KeyEventType.KeyDown) extendedController.updateExtendedState(PlayerExtendedState.InfoExtended(reqSp))
            }
        },
        infoContent = {
            if (extendedController.extendedState.value.state is PlayerExtendedState.InfoExtended && selectedEpisode != null) {
                StbOnDemandPlayerInfoExtended(selectedEpisode, formLabelStringForEpisode(selectedEpisode, LocalContext.current, uiStateResult.value.selectedItem))
            } else {
                StbTextMegaLargeBold(
                    text = selectedEpisode?.name ?: uiStateResult.value.selectedItem.name ?: "",
                    color = appColors.textAndIcons.primary,
                )
            }
        },
        mediaObjectStateFunc = resolverParams,
        onBackPressed = { onActionFunc(TvShowAction.OnBackAction) },
    )
}

/** The item after (or before) the one with this id; the first one when the id is not in the list. */
private fun <T : BaseIdEntity> neighbour(items: List<T>, currentId: Int?, isNext: Boolean): T? {
    val index = items.indexOfFirst { it.id == currentId }
    // An empty list also lands here and yields null.
    if (index == -1) return items.firstOrNull()
    // Neither end wraps around: at index 0, Prev asks for -1, and getOrNull returns null.
    return items.getOrNull(if (isNext) index + 1 else index - 1)
}

/**
 * isPreviousAvailable receives the isNext value from onMediaAction, so the end-of-show branch is
 * reached only when moving forward. An episode wins over a season, and with a null show nothing is
 * sent.
 */
fun selectNext(episode: TvShowEpisode?, season: TvShowSeason?, isPreviousAvailable: Boolean, onActionFunc: KFunction1<TvShowAction, Unit>, type: SourceDataType, show: TvShow?) {
    show?.let {
        if (season == null && episode == null && isPreviousAvailable) {
            // nothing left to select: mixed content leaves the player, other content goes back to the show preview
            if (type.contentType == CustomContentType.Mixed) {
                onActionFunc.invoke(TvShowAction.OnBackAction)
            } else {
                // Non-mixed content switches the model to the Preview state for the same source
                // type and carries the show along.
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
            // This does not choose an episode. The screen's LaunchedEffect picks the first or last
            // one once the season's episodes load.
            onActionFunc.invoke(TvShowAction.SelectTvShowSeason(season, show.id, true, true))
        }
    }
}
