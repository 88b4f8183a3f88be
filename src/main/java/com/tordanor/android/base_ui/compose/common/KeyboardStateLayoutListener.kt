package com.tordanor.android.base_ui.compose.common

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.runtime.MutableState

/**
 * Recomputes keyboardState on every global layout pass of view's window.
 */
class KeyboardStateLayoutListener(
    private val view: View,
    private val keyboardState: MutableState<Keyboard>,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        val visibleFrame = Rect()
        view.getWindowVisibleDisplayFrame(visibleFrame)
        // Example: root height 2000, visible bottom 1600; 400 hidden exceeds 300, so Opened.
        val rootHeight = view.rootView.height
        // The keyboard is treated as open when it hides more than 15% of the root view.
        keyboardState.value = if (rootHeight - visibleFrame.bottom > rootHeight * 0.15) {
            Keyboard.Opened
        } else {
            Keyboard.Closed
        }
    }
}
