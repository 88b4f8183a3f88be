/*
 * Clears a shown notification after a two-second wait by setting the state back to null; an
 * already-null state returns at once.
 */
package com.tordanor.android.ui_mobile.compose

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.NotificationDTO

import kotlinx.coroutines.delay

internal suspend fun clearNotificationAfterDelay(notificationDataState: MutableState<NotificationDTO?>) {
    if (notificationDataState.value != null) {
        delay(2_000L)
        notificationDataState.value = null
    }
}
