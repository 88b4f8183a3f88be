/*
 * Maps a Notification's type to the NotificationDTO shown to the user, pairing a string resource
 * with an icon, and writes it into the same kind of state that collectNotifications and
 * clearNotificationAfterDelay work on.
 */
package com.tordanor.android.ui_mobile.compose

import androidx.compose.runtime.MutableState

import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.Notification
import com.tordanor.android.base_core.domain.NotificationDTO
import com.tordanor.android.base_core.domain.NotificationType.*

internal fun handleNotification(notificationDataState: MutableState<NotificationDTO?>, notification: Notification) {
    // Each assignment replaces whatever notification the state held; types without a branch leave
    // it unchanged.
    when (notification.type) {
        // Removals and confirmations use the check icon and additions the plus icon; for example,
        // FAVORITE_ADDED yields added_to_favorite with ic_v3_mobile_plus.
        FAVORITE_REMOVED -> notificationDataState.value = NotificationDTO(R.string.removed_from_favorite, R.drawable.ic_v3_mobile_check)
        FAVORITE_ADDED -> notificationDataState.value = NotificationDTO(R.string.added_to_favorite, R.drawable.ic_v3_mobile_plus)
        PROFILE_DELETED -> notificationDataState.value = NotificationDTO(R.string.profile_was_deleted, R.drawable.ic_v3_mobile_check)
        PROFILE_ADDED -> notificationDataState.value = NotificationDTO(R.string.profile_was_added, R.drawable.ic_v3_mobile_plus)
        PROFILE_CHANGED -> notificationDataState.value = NotificationDTO(R.string.profile_set_active, R.drawable.ic_v3_mobile_check)
        USERNAME_CHANGED -> notificationDataState.value = NotificationDTO(R.string.username_changed_success, R.drawable.ic_v3_mobile_check)
        PASSWORD_CHANGED -> notificationDataState.value = NotificationDTO(R.string.password_changed_success, R.drawable.ic_v3_mobile_check)
        SUBTITLES_UNAVAILABLE -> {
            // Only this case uses the one-argument NotificationDTO form, so no icon is passed.
            notificationDataState.value = NotificationDTO(R.string.subtitles_unavailable)
        }
        else -> {}
    }
}
