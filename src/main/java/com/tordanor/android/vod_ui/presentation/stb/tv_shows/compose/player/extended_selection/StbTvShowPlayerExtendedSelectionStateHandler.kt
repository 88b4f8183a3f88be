/*
 * Holds the state of the player's season-and-episode panel for one show and turns the viewer's
 * picks there into show actions. Episode data comes as environment values: first the one given at
 * construction, then each non-null value from the collected flow, all applied by
 * updateSourceValues, which fills the panel and moves it from Loading to Episodes. Picking a
 * season records it and requests its episodes, and later values are kept only when they carry that
 * season's id. Picking an episode closes the panel and selects the season with that episode.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.extended_selection

import androidx.compose.runtime.mutableStateOf
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.analytics.ContentPlayReason
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowEnvironmentStateValue
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.StbTvShowsExtendedState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlin.reflect.KFunction0
import com.tordanor.media_ui.compose.AnalytixAction
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.android.base_core.paging.additionalKeys

class StbTvShowPlayerExtendedSelectionStateHandler(
    val currentSelectedSeason: TvShowSeason?,
    val onActionFunc: (Action) -> Unit,
    val selectedShow: TvShow,
    scope: CoroutineScope,
    val environmentState: KFunction0<Flow<TvShowEnvironmentStateValue?>>,
    val selectedEpisode: TvShowEpisode?,
    val updateExtendedStateLambda: (PlayerExtendedState) -> Unit,
    val selectedEnvironmentState: TvShowEnvironmentStateValue?,
    val onAnalytixChangedAction: (AnalytixAction) -> Unit
) {
    /**
     * Starts as the season passed in and is replaced on each updateSelectedSeason;
     * updateSourceValues filters later episode lists against it.
     */
    var userSelectedSeason: TvShowSeason? = currentSelectedSeason

    val _extendedSelectionState = mutableStateOf<StbTvShowsExtendedState>(StbTvShowsExtendedState.Loading)
    val _environmentStateValue = mutableStateOf<TvShowEnvironmentStateValue?>(null)
    /**
     * Same MutableState object as _environmentStateValue, so a write through either name is seen
     * through both.
     */
    val environmentStateValue = _environmentStateValue
    val extendedSelectionState = _extendedSelectionState

    init {
        updateSourceValues(selectedEnvironmentState)

        // The collection lasts as long as scope and runs on the main dispatcher, where these
        // Compose states are written.
        scope.launch(Dispatchers.Main) {
            environmentState().collectLatest {
                if (it != null) {
                    updateSourceValues(it)
                }
            }
        }
    }

    fun updateSourceValues(value: TvShowEnvironmentStateValue?) {
        // The first non-null value is taken whatever season it holds.
        if (value != null && environmentStateValue.value == null) {
            _environmentStateValue.value = value
            _extendedSelectionState.value = StbTvShowsExtendedState.Episodes
        } else if (value != null && environmentStateValue.value != null) {
            // Only accept episodes that belong to the season the user selected
            val sourceSeasonId = value.episodes?.additionalKeys?.get("SeasonId") as String?
            val targetSeasonId = userSelectedSeason?.id.toString()
            // For example, a selected season with id 7 gives "7", so a list tagged "7" is shown
            // and one tagged "3" is ignored; with no selected season the target is the text
            // "null".
            if (targetSeasonId == sourceSeasonId) {
                _environmentStateValue.value = value
                _extendedSelectionState.value = StbTvShowsExtendedState.Episodes
            }
        }
    }

    /** A season picked in the panel: its episodes are requested, and taken once they arrive for it. */
    fun updateSelectedSeason(season: TvShowSeason) {
        // Set before the request so that the reply passes the season check in updateSourceValues.
        userSelectedSeason = season
        onActionFunc(TvShowAction.RequestTvShowEpisodes(selectedShow.id, season.id))
    }

    /** An episode picked in the panel: the panel closes, the play reason is set, then the season is selected with the episode. */
    fun onEpisodeSelected(episode: TvShowEpisode) {
        updateExtendedStateLambda(PlayerExtendedState.Disable)
        onAnalytixChangedAction(AnalytixAction.SetPlayReasonAction(ContentPlayReason.UserClick))
        // Sends the season last picked in the panel, which need not be the one playing.
        onActionFunc(TvShowAction.SelectTvShowSeason(userSelectedSeason, selectedShow.id, true, newSelectedEpisode = episode))
    }
}
