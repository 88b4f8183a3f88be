/*
 * Repeats a StbTvShowEpisodeExtendedCard call from its eleven captured arguments and two captured
 * flag words. Both words go through updateChangedFlags, but only changed gets its lowest bit set,
 * and changed1 goes through as captured. The int given to invoke is not used, so every repeat
 * sends the same flags.
 */
package com.tordanor.android.base_ui.compose.stb.vods.rows.cards

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.ListFocusHelper

class TvShowEpisodeCardLambda(val interactionSource: MutableInteractionSource, val episode: TvShowEpisode, val onClick: () -> Unit, val focusRequester: FocusRequester, val flag: Boolean, val text: String, val size: Float, val content: @Composable (() -> Unit)?, val modifier: Modifier, val listFocusHelper: ListFocusHelper, val position: Int, val changed: Int, val changed1: Int) :
  Function2<Composer, Int, Unit> {
  override operator fun invoke(p1: Composer, p2: Int): Unit {
    StbTvShowEpisodeExtendedCard(interactionSource, episode, onClick, focusRequester, flag, text, size, content, modifier, listFocusHelper, position, p1, updateChangedFlags(changed or 1), updateChangedFlags(changed1))
    return Unit
  }
}
