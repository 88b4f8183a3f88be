/*
 * Adapts an info-content composable to an animated-visibility content lambda. When invoked, it
 * ignores the scope and the incoming changed flags, and calls infoContent with the stored state
 * handler, FocusRequester.Default and 0 as flags.
 */
package com.tordanor.media_ui.compose.stb.player_ui.top_controls

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

internal class StbPlayerControlsTop3(
    private val infoContent: (StbPlayerStateHandler, FocusRequester, Composer, Int) -> Unit,
    private val playerStateHandler: StbPlayerStateHandler,
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
  override operator fun invoke(
    scope: AnimatedVisibilityScope,
    composer: Composer,
    changed: Int,
  ) {
      infoContent(playerStateHandler, FocusRequester.Default, composer, 0)
  }
}
