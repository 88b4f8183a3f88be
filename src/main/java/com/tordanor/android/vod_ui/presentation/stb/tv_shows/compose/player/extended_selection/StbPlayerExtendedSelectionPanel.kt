/*
 * Lays out the extended selection side panel for a TV show inside the player's Box. A Column
 * pinned to the top end, covering the full height and about half the width, holds a crossfading
 * title with an AnimatedContent body below it. Both are keyed on the same extendedSelectionState
 * value, so a change of state updates title and body together. The title and body objects get the
 * selected season, show and episode and the shared stateHandler, and the body also gets
 * onActionFunc for its list actions.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.extended_selection

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_ui.provideDefaultBg
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.StbTvShowsExtendedState
import kotlin.reflect.KFunction

class StbPlayerExtendedSelectionPanel(
    private val extendedSelectionState: State<StbTvShowsExtendedState>,
    private val selectedSeason: TvShowSeason?,
    private val stateHandler: StbTvShowPlayerExtendedSelectionStateHandler,
    private val selectedShow: TvShow,
    private val onActionFunc: KFunction<Unit>,
    private val selectedEpisode: TvShowEpisode?,
) : @Composable BoxScope.() -> Unit {
    @Suppress("UNCHECKED_CAST")
    @Composable
    override fun BoxScope.invoke() {
        Column(
            modifier = Modifier
                .fillMaxHeight(1.0f)
                .fillMaxWidth(0.495f)
                .background(getAppColors().surface.opacityDark90, RectangleShape)
                .align(Alignment.TopEnd),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Crossfade passes each target state to StbPlayerExtendedSelectionTitle, so the
            // heading fades between the show name and the season name.
            Crossfade(
                targetState = extendedSelectionState.value,
                modifier = Modifier
                    .fillMaxWidth(1.0f)
                    .provideDefaultBg()
                    .align(Alignment.End)
                    .padding(
                        start = getAppDimens().value83dp,
                        top = getAppDimens().value52dp,
                        bottom = getAppDimens().value52dp
                    ),
                label = "",
                content = StbPlayerExtendedSelectionTitle(
                    selectedSeason = selectedSeason,
                    stateHandler = stateHandler,
                    selectedShow = selectedShow
                )
            )

            AnimatedContent(
                targetState = extendedSelectionState.value,
                transitionSpec = StbPlayerExtendedSelectionLambda.transitionSpec
                    as AnimatedContentTransitionScope<StbTvShowsExtendedState>.() -> ContentTransform,
                label = "",
                content = StbPlayerExtendedSelectionContent(
                    stateHandler = stateHandler,
                    selectedShow = selectedShow,
                    onActionFunc = onActionFunc,
                    selectedEpisode = selectedEpisode
                )
            )
        }
    }
}
