/*
 * Shows the notification held in a shared MutableState as a row with an optional icon and its
 * translated text. The same state goes to hideNotificationAfterDelay, which this composable starts
 * each time a new notification appears.
 */
package com.tordanor.android.ui_stb.mainframe.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import com.tordanor.android.base_core.domain.NotificationDTO
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Bold
import com.tordanor.android.base_ui.compose.stb.getAppDimens

/** The shown notification: its icon and text; it clears itself after its delay. */
@Composable
internal fun NotificationContent(notificationData: MutableState<NotificationDTO?>, modifier: Modifier) {
    // A null value draws nothing and starts no effect. Because the state is read here, changing it
    // recomposes this function.
    val notification = notificationData.value ?: return
    // Keyed on the notification, so a new notification restarts the delay. If the composable
    // leaves composition, the running delay is cancelled.
    LaunchedEffect(notification) { hideNotificationAfterDelay(notificationData) }
    val dimens = getAppDimens()
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // With no icon, neither the image nor its spacer is drawn, so the text starts at the row's
        // edge.
        notification.icon?.let {
            Image(painter = painterResource(it), contentDescription = null, modifier = Modifier.size(dimens.value32dp))
            Spacer(modifier = Modifier.width(dimens.value16dp))
        }
        StbTextBody1Bold(text = LocalAppLocalizator.current.engine.translateById(notification.textResId), color = Color.Black)
    }
}
