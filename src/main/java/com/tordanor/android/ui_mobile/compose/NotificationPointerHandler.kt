/*
 * Dismisses the shown notification when the user taps or drags on the element this handler is
 * attached to, by writing null into the shared state.
 */
package com.tordanor.android.ui_mobile.compose

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.NotificationDTO
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

class NotificationPointerHandler(
    val notificationData: MutableState<NotificationDTO?>,
) : PointerInputEventHandler {

    // A tap or a drag dismisses the notification; the two detectors run side by side.
    override suspend fun PointerInputScope.invoke() {
        // Suspends until both child detectors end, which ties their lifetime to this pointer
        // input.
        coroutineScope {
            launch {
                detectTapGestures {
                    notificationData.value = null
                }
            }
            // Drag position and offset are ignored, so every drag event writes null again.
            launch { detectDragGestures { _, _ -> notificationData.value = null } }
        }
    }
}
