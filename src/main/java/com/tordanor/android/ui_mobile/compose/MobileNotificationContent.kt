package com.tordanor.android.ui_mobile.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import com.tordanor.android.base_core.domain.NotificationDTO
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.getAppDimens

/**
 * The shown notification on the card the modifier draws: its icon, if any, and its text. A tap or
 * a drag dismisses it, and it clears itself two seconds after it appears. A tablet's card is
 * already sized by the caller's modifier.
 */
@Composable
fun MobileNotificationContent(modifier: Modifier, notificationData: MutableState<NotificationDTO?>, isTablet: Boolean) {
    val notification = notificationData.value ?: return
    LaunchedEffect(notification) { clearNotificationAfterDelay(notificationData) }
    val dimens = getAppDimens()
    Row(
        modifier = modifier.pointerInput(notificationData, NotificationPointerHandler(notificationData)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        notification.icon?.let {
            Image(painter = painterResource(it), contentDescription = null, modifier = Modifier.size(dimens.value24dp))
            Spacer(modifier = Modifier.width(dimens.value12dp))
        }
        Text(text = LocalAppLocalizator.current.engine.translateById(notification.textResId), color = Color.Black)
    }
}
