package com.tordanor.android.ui_stb.mainframe.compose

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import kotlinx.coroutines.android.awaitFrame

suspend fun moveFocusOnFrame(fm: FocusManager) {
    // Wait for the next frame so focus targets exist before moving focus
    awaitFrame()
    // Any exception from moveFocus is swallowed, so this call never throws it.
    try {
        fm.moveFocus(FocusDirection.Next)
    } catch (_: Exception) {
    }
}
