package com.tordanor.android.base_ui.compose.stb.base_details_screen

import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.KeyEvent as ComposeKeyEvent

/** Time of the last key-down that a KeyRestrictHandler passed on; handlers sharing it throttle each other. */
class KeyRestrictController {
    var lastKeyTimePressed: Long = 0L
}

/** Passes a key-down to [keyHandle] at most once per 75 ms, whatever the optimization setting (KeyRestrictHandler's last branch). */
fun Modifier.keyRestrictModNewIgnoreConfig(keyHandle: (ComposeKeyEvent) -> Boolean): Modifier = composed {
    val controller = remember { KeyRestrictController() }
    Modifier.onPreviewKeyEvent(remember(keyHandle) { KeyRestrictHandler(controller, keyHandle, 3) })
}
