/*
 * Repeats the StbTvShowSeasonCardTextType call that takes a TvShowSeason. It uses the interaction
 * source, season, click and focus callbacks, key handler and position captured at construction.
 * The int given to invoke is ignored, and the captured changed value, with its lowest bit set,
 * goes through updateChangedFlags instead.
 */
package com.tordanor.android.base_ui.compose.stb.vods.rows.cards

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason

class SeasonCardTextTypeLambda(
  val interactionSource: MutableInteractionSource,
  val season: TvShowSeason,
  val onClick: () -> Unit,
  val focusRequester: FocusRequester,
  val onFocused: () -> Unit,
  val onKeyEvent: (KeyEvent) -> Boolean,
  val position: Int,
  val changed: Int,
) :
  Function2<Composer, Int, Unit> {
  override operator fun invoke(p1: Composer, p2: Int): Unit {
    StbTvShowSeasonCardTextType(interactionSource, season, onClick, focusRequester, onFocused, onKeyEvent, position, p1, updateChangedFlags(changed or 1))
    return Unit
  }
}
