/*
 * Clears a shown notification after two seconds. A null value returns at once without waiting.
 */
package com.tordanor.android.ui_stb.mainframe.compose

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.NotificationDTO
import kotlinx.coroutines.delay

suspend fun hideNotificationAfterDelay(
    notificationData: MutableState<NotificationDTO?>,
) {
    when (notificationData.value) {
        null -> {}
        else -> {
            delay(2000)
            notificationData.value = null
        }
    }
}
