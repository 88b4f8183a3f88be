/*
 * Stores every argument of a StbTvShowPaidSeasonCard call so the call can be repeated from just a
 * Composer. The invoke int is ignored in favour of the captured changed value, which gets its
 * lowest bit set and goes through updateChangedFlags.
 */
package com.tordanor.android.base_ui.compose.stb.vods.rows.cards

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

class PaidSeasonCardLambda(val focusRequester: FocusRequester, val size: Float, val flag: Boolean, val onClick: () -> Unit, val text: String, val modifier: Modifier, val changed: Int) : Function2<Composer, Int, Unit> {
  override operator fun invoke(p1: Composer, p2: Int): Unit {
    StbTvShowPaidSeasonCard(focusRequester, size, flag, onClick, text, modifier, p1, updateChangedFlags(changed or 1))
    return Unit
  }
}
