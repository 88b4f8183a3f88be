package com.tordanor.media_ui.compose.mobile

import androidx.compose.ui.input.key.KeyEvent

// Leaves every key event unhandled.
val keyEventsFilter: (KeyEvent) -> Boolean = { _ ->
    false
}
