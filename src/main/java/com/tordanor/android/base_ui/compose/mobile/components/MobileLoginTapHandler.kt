package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * One stateless instance serves every field. Only a long-press callback, which does nothing, is given to
 * detectTapGestures.
 */
object MobileLoginTapHandler : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(onLongPress = { })
    }
}
