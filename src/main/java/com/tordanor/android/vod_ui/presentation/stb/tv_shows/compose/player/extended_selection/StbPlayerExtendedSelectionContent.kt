/*
 * Composable body for an AnimatedContent that draws one screen per extended selection state: a
 * loading screen, a seasons list or an episodes list. Both lists read the shared stateHandler for
 * the user's selected season and for the seasons or episodes in its environment state value, and
 * both pass onActionFunc straight through. Back in the seasons list goes to movie info through
 * stateHandler, and back in the episodes list goes to seasons.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.extended_selection

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_ui.utils.StbTvShowsPlayerExtendedSelectionEpisodes
import com.tordanor.android.base_ui.utils.StbTvShowsPlayerExtendedSelectionSeasons
import com.tordanor.android.base_ui.compose.stb.StbLoadingPlayerScreen
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.StbTvShowsExtendedState
import kotlin.reflect.KFunction

internal class StbPlayerExtendedSelectionContent(
    private val stateHandler: StbTvShowPlayerExtendedSelectionStateHandler,
    private val selectedShow: TvShow,
    private val onActionFunc: KFunction<Unit>,
    private val selectedEpisode: TvShowEpisode?,
) : @Composable AnimatedContentScope.(StbTvShowsExtendedState) -> Unit {
    /**
     * The unchecked cast turns the shared (Any?) -> Any? lambda objects into typed selection
     * callbacks. For these kinds, invoke only returns Unit.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun AnimatedContentScope.invoke(state: StbTvShowsExtendedState) {
        when (state) {
            StbTvShowsExtendedState.Loading -> {
                StbLoadingPlayerScreen()
            }

            StbTvShowsExtendedState.Seasons -> {
                StbTvShowsPlayerExtendedSelectionSeasons(
                    userSelectedSeason = stateHandler.userSelectedSeason,
                    seasons = stateHandler.environmentStateValue.value?.seasons,
                    selectedShow = selectedShow,
                    onSeasonSelected = StbPlayerExtendedSelectionLambda.onSeasonsState
                        as (StbTvShowsExtendedState) -> Unit,
                    onBackPress = stateHandler::switchToMovieInfo,
                    onAction = onActionFunc
                )
            }

            StbTvShowsExtendedState.Episodes -> {
                StbTvShowsPlayerExtendedSelectionEpisodes(
                    userSelectedSeason = stateHandler.userSelectedSeason,
                    selectedEpisode = selectedEpisode,
                    episodes = stateHandler.environmentStateValue.value?.episodes,
                    selectedShow = selectedShow,
                    onEpisodeSelected = StbPlayerExtendedSelectionLambda.onEpisodesState
                        as (StbTvShowsExtendedState) -> Unit,
                    onBackPress = stateHandler::switchToSeasons,
                    onAction = onActionFunc
                )
            }

            else -> {}
        }
    }
}
