/*
 * Dismisses the shared notification whenever the user taps or drags on the element this handler is
 * attached to.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

import com.tordanor.android.base_core.domain.NotificationDTO

internal class PipNotificationPointerHandler(
    private val notificationData: MutableState<NotificationDTO?>
) : PointerInputEventHandler {

    override suspend fun PointerInputScope.invoke() {
        // coroutineScope runs both detectors side by side until the pointer input is cancelled,
        // and either gesture clears the state.
        coroutineScope {
            launch { detectTapGestures(onTap = { notificationData.value = null }) }
            launch { detectDragGestures(onDrag = { _, _ -> notificationData.value = null }) }
        }
    }
}
