/*
 * Shows a notification card with a fade in and out while picture-in-picture is active. A launched
 * effect registers observers on the application's notification repository. Each selected item is
 * written into a shared MutableState, stamped with timing data and pushed back to the repository.
 * The card's visibility and text are read from that same state. The card's layout differs between
 * tablets and phones.
 */
package com.tordanor.android.utils.device

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.sp
import com.tordanor.android.base_core.domain.NotificationDTO
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.utils.getAppDimens
import kotlinx.coroutines.CoroutineScope

// Shows the current notification in a card while picture-in-picture is active;
// the card is hidden while isHidden is true.
@Composable
fun PipNotification(isHidden: Boolean) {
    val isTablet = isTablet()
    // The state starts as null, so nothing is shown until the first selected item arrives from the
    // observer.
    val notificationState = remember { mutableStateOf<NotificationDTO?>(null) }
    val context = LocalContext.current
    // The localizator is remembered, so it is built once from the context's resources rather than
    // on every recomposition.
    val applicationLocalizator: AppLocalizator = remember {
        AppLocalizator(context.resources)
    }

    // Padding placed before clip and background acts as an outer margin, and padding placed after
    // them acts as inner spacing. On a tablet the card is a fixed 384 dp wide with an 8 dp corner
    // radius.
    val modifier = if (isTablet) {
        Modifier
            .width(getAppDimens().value384dp)
            .heightIn(min = getAppDimens().value56dp)
            .padding(
                top = getAppDimens().value16dp,
                end = getAppDimens().value17dp,
            )
            .clip(RoundedCornerShape(getAppDimens().value8dp))
            .background(color = Color.White, shape = RectangleShape)
            .padding(
                start = getAppDimens().value24dp,
                top = getAppDimens().value16dp,
                bottom = getAppDimens().value16dp,
            )
    } else {
        // On a phone the card fills the width that is left after the 18 dp start and 14 dp end
        // margins, and it uses a 16 dp corner radius.
        Modifier
            .padding(
                start = getAppDimens().value18dp,
                top = getAppDimens().value20dp,
                end = getAppDimens().value14dp,
            )
            .fillMaxWidth()
            .heightIn(min = getAppDimens().value60dp)
            .clip(RoundedCornerShape(getAppDimens().value16dp))
            .background(color = Color.White, shape = RectangleShape)
            .padding(
                start = getAppDimens().value18dp,
            )
    }

    // With Unit as the key, the effect starts once when this enters composition and is cancelled
    // when it leaves. The lambda is rebuilt on each recomposition, but only the first one is
    // launched.
    LaunchedEffect(Unit, pipNotificationEffect(notificationState))

    Box(
        modifier = Modifier
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The card appears only when there is a notification and isHidden is false. It fades in
        // over 250 ms and fades out over 100 ms. On a tablet it is pinned to the top end of the
        // full-width box.
        AnimatedVisibility(
            visible = notificationState.value != null && !isHidden,
            modifier = if (isTablet) Modifier.align(Alignment.TopEnd) else Modifier,
            enter = fadeIn(animationSpec = tween(250)),
            exit = fadeOut(animationSpec = tween(100)),
        ) {
            pipNotificationContent(
                modifier = modifier,
                notificationState = notificationState,
                isTablet = isTablet,
                applicationLocalizator = applicationLocalizator,
            )
        }
    }
}

private fun pipNotificationEffect(
    notificationLiveData: MutableState<NotificationDTO?>,
): suspend CoroutineScope.() -> Unit = {
    tordanorApplication().notificationRepository.let {
        // Inside each observer lambda, it is the emitted item and no longer the repository. That
        // is why the repository is fetched again below.
        it.notificationsController.itemSelectionLiveData.observerAdd {
            notificationLiveData.value = it
            // The same object that was just placed in the state is given a 5000 ms delay and the
            // current time before it is pushed.
            it.delayTime = 5000L

            it.triggerTime = System.currentTimeMillis()
            tordanorApplication().notificationRepository.pushNotification(it)
        }
        it.itemsLiveData.observerAdd {
            ActionHandler.setCurrentNotifications(it)
        }
    }
}

@Composable
private fun pipNotificationContent(
    modifier: Modifier,
    notificationState: MutableState<NotificationDTO?>,
    isTablet: Boolean,
    applicationLocalizator: AppLocalizator,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // When the state is null the text is empty. Otherwise the message is shortened to the
        // renderer's maximum symbol count.
        Text(
            text = notificationState.value?.getShortMessageExt(
                BaseNotificationRenderer.PIP_NOTIFICATION_MAX_SYMBOLS,
                applicationLocalizator,
            ) ?: "",
            color = Color.Black,
            style = TextStyle(
                fontFamily = FontFamily(appFonts.mainFontRegular),
                fontStyle = FontStyle.Normal,
                fontSize = if (isTablet) 14.sp else 14.sp,
                shadow = Shadow(
                    color = Color.Black.copy(alpha = .75f),
                    blurRadius = getAppDimens().value2dp.value,
                ),
            ),
        )
    }
}
