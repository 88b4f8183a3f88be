/*
 * Composable that picks the heading text for the extended selection panel from the state it is
 * given and draws it bold on a single line, ellipsized when too long.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.extended_selection

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player.StbTvShowsExtendedState
import com.tordanor.media_ui.cast.StbTextTitle1Bold

internal class StbPlayerExtendedSelectionTitle(
    private val selectedSeason: TvShowSeason?,
    private val stateHandler: StbTvShowPlayerExtendedSelectionStateHandler,
    private val selectedShow: TvShow,
) : @Composable (StbTvShowsExtendedState) -> Unit {
    @Composable
    override fun invoke(state: StbTvShowsExtendedState) {
        // Only the episodes state with a selected season shows a season name. That name comes from
        // stateHandler.userSelectedSeason, not selectedSeason, and a null user season gives an
        // empty title. Every other case shows the show name.
        val title = if (state == StbTvShowsExtendedState.Episodes && selectedSeason != null) {
            stateHandler.userSelectedSeason?.name ?: ""
        } else {
            selectedShow.name
        }
        StbTextTitle1Bold(
            text = title,
            color = getAppColors().textAndIcons.primary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
