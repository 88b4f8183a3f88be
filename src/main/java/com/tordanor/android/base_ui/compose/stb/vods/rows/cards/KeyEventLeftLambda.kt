/*
 * Key handler that returns false for every key, DirectionLeft included, so it never marks an event
 * as consumed.
 */
package com.tordanor.android.base_ui.compose.stb.vods.rows.cards

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key

class KeyEventLeftLambda : Function1<KeyEvent, Boolean> {
  override operator fun invoke(p1: KeyEvent): Boolean {
    return if (p1.key == Key.DirectionLeft) {
      false
    } else {
      false
    }
  }
}
