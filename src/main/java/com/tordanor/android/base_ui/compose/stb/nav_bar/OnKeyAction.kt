package com.tordanor.android.base_ui.compose.stb.nav_bar

import androidx.compose.ui.input.key.KeyEvent

/** A key handler that a screen hands to the nav bar; true when it took the event. */
fun interface OnKeyAction {
    operator fun invoke(keyEvent: KeyEvent): Boolean
}
