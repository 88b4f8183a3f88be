package com.tordanor.android.settings_ui.presentation.mobile.compose.common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.tordanor.android.base_ui.MoengageInboxHelper

@Composable
fun MoengageNotificationItem(
    moengageInboxHelper: MoengageInboxHelper?,
) {
    val notificationCount = remember { mutableIntStateOf(0) }
    // Runs once when the item enters composition; a null helper leaves the count at 0.
    LaunchedEffect(Unit) {
        moengageInboxHelper?.bindUnreadCount(notificationCount)
    }
}
