/*
 * Repeats the StbTvShowSeasonCardTextType overload that takes plain text plus an index and an item
 * count, with every argument captured at construction. The invoke int is unused, and the captured
 * changed value, with its lowest bit set, goes through updateChangedFlags.
 */
package com.tordanor.android.base_ui.compose.stb.vods.rows.cards

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent

class SeasonCardTextTypeStateLambda(val text: String, val focusRequester: FocusRequester, val interactionSource: MutableInteractionSource, val onClick: () -> Unit, val flag: Boolean, val onKeyEvent: (KeyEvent) -> Boolean, val index: Int, val itemCount: Int, val changed: Int) :
  Function2<Composer, Int, Unit> {
  override operator fun invoke(p1: Composer, p2: Int): Unit {
    StbTvShowSeasonCardTextType(text, focusRequester, interactionSource, onClick, flag, onKeyEvent, index, itemCount, p1, updateChangedFlags(changed or 1))
    return Unit
  }
}
