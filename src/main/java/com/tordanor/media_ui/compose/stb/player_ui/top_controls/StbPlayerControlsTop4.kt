/*
 * Captures every argument of one StbPlayerControlsTop call so that it can be invoked again later
 * with only a new Composer. That lets the top controls be redrawn with the same modifier, state,
 * stream type, handler and info content.
 */
package com.tordanor.media_ui.compose.stb.player_ui.top_controls

import androidx.compose.runtime.AnchoredGroupPath
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.android.base_ui.utils.StbPlayerControlsTop
import com.tordanor.media_ui.compose.stb.StbControlsState
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

internal class StbPlayerControlsTop4(
    private val modifier: Modifier,
    private val controlsState: StbControlsState,
    private val isTvStreamType: Boolean,
    private val playerStateHandler: StbPlayerStateHandler,
    private val infoContent: (StbPlayerStateHandler, FocusRequester, Composer, Int) -> Unit,
    private val changed: Int,
) : Function2<Composer, Int, Unit> {
  // Recomposes the top controls with the flags of the original call.
  override operator fun invoke(p1: Composer, p2: Int) {
    // The low bit of the stored mask is set and then passed through updateChangedFlags; the
    // incoming p2 is never used.
    StbPlayerControlsTop(
      modifier,
      controlsState,
      isTvStreamType,
      playerStateHandler,
      infoContent,
      p1,
      AnchoredGroupPath.updateChangedFlags(changed or 1),
    )
  }
}
