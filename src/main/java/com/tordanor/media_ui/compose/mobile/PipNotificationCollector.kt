/*
 * Turns engine notification events into the notification data shared with the picture-in-picture
 * UI.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.runtime.MutableState

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.NotificationDTO
import com.tordanor.android.base_core.domain.NotificationEngine
import com.tordanor.android.base_core.domain.NotificationType

import kotlinx.coroutines.flow.collectLatest

internal suspend fun collectPipNotifications(notificationData: MutableState<NotificationDTO?>) {
    // collectLatest drops the handling of an older event once a newer one arrives. Only the
    // favorite added and removed events set the state, each with its own text and icon, and every
    // other type leaves the value unchanged.
    NotificationEngine.notificationFlow.collectLatest { notification ->
        when (notification.type) {
            NotificationType.FAVORITE_REMOVED -> notificationData.value =
                NotificationDTO(R.string.removed_from_favorite, R.drawable.image_remove_from_favorite)

            NotificationType.FAVORITE_ADDED -> notificationData.value =
                NotificationDTO(R.string.added_to_favorite, R.drawable.ic_v3_mobile_plus)

            else -> {}
        }
    }
}
