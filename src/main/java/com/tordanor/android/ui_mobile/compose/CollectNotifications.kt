/*
 * Routes each notification from the shared NotificationEngine flow into handleNotification, which
 * turns it into the NotificationDTO held by the given state.
 */
package com.tordanor.android.ui_mobile.compose

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.NotificationDTO
import com.tordanor.android.base_core.domain.NotificationEngine

import kotlinx.coroutines.flow.collectLatest

internal suspend fun collectNotifications(notificationDataState: MutableState<NotificationDTO?>) {
    NotificationEngine.notificationFlow.collectLatest {
        handleNotification(notificationDataState, it)
    }
}
