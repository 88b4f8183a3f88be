/*
 * Key handler that consumes only DirectionUp events that are not key-down. A key-down Up, a
 * DirectionRight read from the native key code, and any other key all return false.
 */
package com.tordanor.android.base_ui.compose.stb.vods.rows.cards

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class KeyEventUpLambda : Function1<KeyEvent, Boolean> {
  override operator fun invoke(p1: KeyEvent): Boolean {
    val event: android.view.KeyEvent = p1.nativeKeyEvent
    return if (p1.key == Key.DirectionUp) {
      p1.type != KeyEventType.KeyDown
    } else if (Key(event.keyCode) == Key.DirectionRight) {
      false
    } else {
      false
    }
  }
}
