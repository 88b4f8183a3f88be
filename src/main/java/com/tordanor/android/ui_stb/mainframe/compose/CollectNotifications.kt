/*
 * Turns events from the shared NotificationEngine flow into a string resource and icon pair, and
 * writes that pair into a Compose MutableState. The caller shares that state with the display and
 * with hideNotificationAfterDelay. Each recognised type replaces the current value, while other
 * types leave it unchanged. The function suspends until its coroutine is cancelled or the flow
 * completes, so it needs its own launched scope.
 */
package com.tordanor.android.ui_stb.mainframe.compose

import androidx.compose.runtime.MutableState
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.NotificationDTO
import com.tordanor.android.base_core.domain.NotificationEngine
import com.tordanor.android.base_core.domain.NotificationType
import kotlinx.coroutines.flow.collectLatest

suspend fun collectNotifications(
    notificationData: MutableState<NotificationDTO?>,
) {
    // collectLatest cancels the previous block when a new event arrives. Each branch only assigns
    // state, so every event still lands and the newest one wins.
    NotificationEngine.notificationFlow.collectLatest {
        when (it.type) {
            // Adding events (FAVORITE_ADDED, PROFILE_ADDED) use the plus icon. Every other mapped
            // case except subtitles uses the check icon.
            NotificationType.FAVORITE_REMOVED -> {
                notificationData.value = NotificationDTO(
                    R.string.remove_from_my_list,
                    com.net11tvplayer.android.R.drawable.stb_player_check,
                )
            }

            NotificationType.FAVORITE_ADDED -> {
                notificationData.value = NotificationDTO(
                    R.string.add_to_my_list,
                    com.net11tvplayer.android.R.drawable.stb_player_plus,
                )
            }

            NotificationType.PROFILE_DELETED -> {
                notificationData.value = NotificationDTO(
                    R.string.profile_was_deleted,
                    com.net11tvplayer.android.R.drawable.stb_player_check,
                )
            }

            NotificationType.PROFILE_ADDED -> {
                notificationData.value = NotificationDTO(
                    R.string.profile_was_added,
                    com.net11tvplayer.android.R.drawable.stb_player_plus,
                )
            }

            NotificationType.PROFILE_CHANGED -> {
                notificationData.value = NotificationDTO(
                    R.string.profile_set_active,
                    com.net11tvplayer.android.R.drawable.stb_player_check,
                )
            }

            NotificationType.USERNAME_CHANGED -> {
                notificationData.value = NotificationDTO(
                    R.string.username_changed_success,
                    com.net11tvplayer.android.R.drawable.stb_player_check,
                )
            }

            NotificationType.PASSWORD_CHANGED -> {
                notificationData.value = NotificationDTO(
                    R.string.password_changed_success,
                    com.net11tvplayer.android.R.drawable.stb_player_check,
                )
            }

            // Only this branch has its own icon. R here is the imported class, so it resolves the
            // same as the fully qualified spelling.
            NotificationType.SUBTITLES_UNAVAILABLE -> {
                notificationData.value = NotificationDTO(
                    R.string.subtitles_unavailable,
                    R.drawable.ic_subtitles_unavailable,
                )
            }

            else -> {}
        }
    }
}
