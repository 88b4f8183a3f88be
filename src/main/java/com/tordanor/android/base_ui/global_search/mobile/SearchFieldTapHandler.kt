/*
 * A pointer handler that detects taps on the search field and gives long presses an empty action.
 */
package com.tordanor.android.base_ui.global_search.mobile

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler

internal val SearchFieldTapHandler: PointerInputEventHandler =
  PointerInputEventHandler {
    // The empty onLongPress means a long press runs no action from this handler.
    detectTapGestures(onLongPress = { })
  }
