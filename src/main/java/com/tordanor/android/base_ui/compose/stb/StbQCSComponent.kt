/*
 * Shows a quick channel selection dialog on a set-top box: number keys build up a channel number,
 * and after a pause it is sent as a channel request. StbQCSScreen reads the controller from
 * LocalQcsController and collects its qcsState, and a LaunchedEffect moves that state through
 * Input, Processing, Error, Success and Disable. The dialog is shown for every state except
 * Disable. It shows QCSProcessingState while processing and QCSInputState otherwise. Key presses
 * write to the same controller state that drives the effect.
 */
package com.tordanor.android.base_ui.compose.stb

import android.text.TextUtils
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.Dialog
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.tv_core.CategoryChannelDto
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_ui.analytics.GtmAnalyticsUtils
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.isValidKeyForNumberKeyboardCompose
import kotlinx.coroutines.delay

/**
 * Reading this local without a provided StbQCSController throws, so StbQCSScreen must be composed
 * inside a provider that supplies one.
 */
val LocalQcsController = compositionLocalOf<StbQCSController> { error("StbQCSController is not provided") }

@Composable
fun QCSInputState(channelNumber: String, isError: Boolean) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(
            modifier = Modifier
                .size(width = appDimens.value240dp, height = appDimens.value80dp)
                .background(color = appColors.surface.opacityDark90, shape = RectangleShape)
                .border(width = appDimens.value2dp, color = appColors.surface.opacityLight10, shape = RectangleShape),
            contentAlignment = Alignment.Center
        ) {
            StbTextTitle1Bold(
                text = channelNumber,
                align = TextAlign.Center,
                color = if (isError) appColors.additional.red3 else appColors.textAndIcons.primary
            )
        }

        // Fades the red "channel does not exist" strip under the number box in and out as isError
        // changes.
        Crossfade(targetState = isError, label = "") {
            if (it) Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(bottomStart = appDimens.value12dp, bottomEnd = appDimens.value12dp))
                    .background(color = appColors.additional.red3)
                    .padding(horizontal = appDimens.value16dp),
                contentAlignment = Alignment.Center
            ) {
                StbTextBody1Bold(
                    text = LocalAppLocalizator.current.engine.translateById(R.string.channel_does_not_exist),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

@Composable
fun QCSProcessingState() {
    CircularProgressIndicator(color = appColors.accent.tertiary.startColor)
}

@Composable
fun StbQCSScreen(requestAction: () -> Unit, onSuccessAction: ((CategoryChannelDto?) -> Unit)?, screenName: String = "unknown") {
    Box {
        val controller = LocalQcsController.current
        // Collecting the flow as Compose state makes every new state value recompose the dialog
        // and re-key the LaunchedEffect below.
        val qcsState = controller.qcsState.collectAsState()
        val context = LocalContext.current

        // Entered digits are requested as a channel after a pause; errors close the screen after a pause
        LaunchedEffect(key1 = qcsState.value) {
            when (val value = qcsState.value) {
                is QCSState.Input -> {
                    // Logged on every Input value, so each added or removed digit logs one more
                    // click.
                    GtmAnalyticsUtils.forceLogClick("button_quick_channel_selection", context = context, screenName = screenName)
                    // A new state value cancels and restarts this effect, so each keystroke
                    // restarts the two-second wait and the request goes out only after two seconds
                    // without input.
                    delay(2000L)
                    // Reads the controller's current value rather than the captured one, so the
                    // number sent is the latest after the wait.
                    val requestNumber = controller.qcsState.value.channelNumber
                    controller.qcsState.value = QCSState.Processing(requestNumber)
                    // Only a non-empty, all-digit string is requested: "42" becomes
                    // Processing("42") and then RequestChannelByNumber(42, ...), while "" becomes
                    // Processing("") and then Error("").
                    if (requestNumber.isNotEmpty() && TextUtils.isDigitsOnly(requestNumber)) {
                        (controller.onAction as ((TvAction) -> Unit)?)?.invoke(TvAction.RequestChannelByNumber(requestNumber.toInt(), controller.isNeedDoOnlyInSelectedCategory, controller.isRequestByExternalModule))
                    } else {
                        controller.qcsState.value = QCSState.Error(requestNumber)
                    }
                }
                is QCSState.Processing -> {

                }
                is QCSState.Error -> {
                    // Leaves the error visible for two seconds, then runs the caller's
                    // requestAction and sets Disable, which removes the dialog.
                    delay(2000L)
                    requestAction()
                    controller.qcsState.value = QCSState.Disable()
                }
                is QCSState.Disable -> {

                }
                is QCSState.Success -> {
                    // Success hands the found item, which may be null, to the optional callback
                    // and then hides the dialog by setting Disable.
                    onSuccessAction?.invoke(value.item)
                    controller.qcsState.value = QCSState.Disable()
                }
            }
        }
        with(qcsState.value) {
            if (this !is QCSState.Disable) {
                // The empty dismiss handler means back presses and outside taps do not close the
                // dialog; it closes only when the state becomes Disable.
                Dialog(onDismissRequest = {}, content = {
                    val focusRequester = remember { FocusRequester() }
                    Box(
                        modifier = Modifier
                            .size(width = appDimens.value240dp, height = appDimens.value140dp)
                            .clip(RoundedCornerShape(appDimens.value12dp))
                            .background(color = appColors.surface.opacityDark80)
                            .focusRequester(focusRequester)
                            .onKeyEvent {
                                // Digits are added only on KeyDown, so the matching KeyUp adds
                                // nothing a second time.
                                if (isValidKeyForNumberKeyboardCompose(it.key.keyCode)) {
                                    if (it.type == KeyEventType.KeyDown) controller.inputAdd(it.nativeKeyEvent.number.toString())
                                } else if (it.key == Key.Delete && it.type == KeyEventType.KeyDown) {
                                    // Delete removes the first entered digit
                                    val channelNumber = controller.qcsState.value.channelNumber
                                    // Delete on an empty number does nothing, so the state does
                                    // not change and no new wait starts.
                                    if (channelNumber.isNotEmpty()) {
                                        controller.qcsState.value = QCSState.Input(channelNumber.drop(1))
                                    }
                                }
                                // Returning true consumes every key event that reaches the box,
                                // including keys it ignores.
                                true
                            }
                            .focusable(),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Success falls into the else branch and briefly shows the number without
                        // error styling before the effect sets Disable.
                        when (val value = qcsState.value) {
                            is QCSState.Processing -> QCSProcessingState()
                            else -> QCSInputState(channelNumber = value.channelNumber, isError = value is QCSState.Error)
                        }
                    }
                    LaunchedEffect(Unit) { focusRequester.requestFocus() }
                })
            }
        }
    }
}
