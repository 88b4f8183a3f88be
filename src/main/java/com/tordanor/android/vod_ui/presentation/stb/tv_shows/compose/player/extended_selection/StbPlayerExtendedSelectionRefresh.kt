/*
 * Composable function object that forwards its constructor arguments unchanged to
 * StbTvShowPlayerExtendedSelection. This lets the extended selection be passed around as a plain
 * @Composable () -> Unit value.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.extended_selection

import androidx.compose.runtime.Composable
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_ui.compose.common.StbTvShowPlayerExtendedSelection
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowEnvironmentStateValue
import com.tordanor.media_ui.compose.AnalytixAction.SetPlayReasonAction
import com.tordanor.media_ui.compose.PlayerExtendedState
import kotlin.reflect.KFunction

/**
 * The season, episode, show, environment state and callbacks are captured at construction. Every
 * recomposition of invoke reuses those same values, so showing a different selection needs a new
 * instance.
 */
private class StbPlayerExtendedSelectionRefresh(
    private val selectedSeason: TvShowSeason?,
    private val onActionFunc: KFunction<Unit>,
    private val selectedShow: TvShow,
    private val updateExtendedStateLambda: (PlayerExtendedState) -> Unit,
    private val selectedEpisode: TvShowEpisode?,
    private val environmentState: KFunction<Unit>,
    private val selectedEnvironmentState: TvShowEnvironmentStateValue?,
    private val onAnalytixChangedAction: (SetPlayReasonAction) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The state-change and analytics callbacks are handed over as given, so the caller defines
        // their effects.
        StbTvShowPlayerExtendedSelection(
            selectedSeason = selectedSeason,
            onAction = onActionFunc,
            selectedShow = selectedShow,
            onExtendedStateChangedAction = updateExtendedStateLambda,
            selectedEpisode = selectedEpisode,
            environmentState = environmentState,
            selectedEnvironmentState = selectedEnvironmentState,
            onAnalytixChangedAction = onAnalytixChangedAction
        )
    }
}
