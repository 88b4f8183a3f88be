/*
 * Holds every argument of a StbTvShowEpisodeExtended call so the call can be made again with only
 * a Composer. The int passed to invoke is ignored, and the captured changed value, with its lowest
 * bit set, goes through updateChangedFlags in its place.
 */
package com.tordanor.android.base_ui.compose.stb.vods.rows.cards

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.ListFocusHelper

class EpisodeExtendedSubtitleLambda(val title: String, val subtitle: String, val description: String, val size: Float, val flag: Boolean, val content: @Composable (() -> Unit)?, val episode: TvShowEpisode?, val listFocusHelper: ListFocusHelper, val position: Int, val changed: Int) :
  Function2<Composer, Int, Unit> {
  override operator fun invoke(p1: Composer, p2: Int): Unit {
    StbTvShowEpisodeExtended(title, subtitle, description, size, flag, content, episode, listFocusHelper, position, p1, updateChangedFlags(changed or 1))
    return Unit
  }
}
