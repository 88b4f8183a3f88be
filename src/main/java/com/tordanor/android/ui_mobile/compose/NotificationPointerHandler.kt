package com.tordanor.android.ui_mobile.compose

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.NotificationDTO
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

class NotificationPointerHandler(
    val notificationData: MutableState<NotificationDTO?>,
) : PointerInputEventHandler {

    // A tap dismisses the notification; once tap detection ends, dragging dismisses it too.
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures {
            // Writing null into the shared state is the whole dismissal; anything reading
            // notificationData sees the notification gone.
            notificationData.value = null
        }
        detectDragGestures { _, _ ->
            notificationData.value = null
        }
    }
}
