/*
 * Clears the shared notification two seconds after being called, but only if one is being shown.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.NotificationDTO

import kotlinx.coroutines.delay

internal suspend fun autoHidePipNotification(notificationData: MutableState<NotificationDTO?>) {
    if (notificationData.value != null) {
        delay(2000)
        notificationData.value = null
    }
}
