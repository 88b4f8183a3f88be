/*
 * Builds three Compose screens for entering a PIN. MobileLockedPinValueComponent draws a PIN as
 * four underlined slots with an optional red error state. MobileLockedPopup dims the whole screen,
 * shows a header, and draws those slots empty; both system back and a hardware Back key release
 * call onCancel. MobileLoginPinCodeScreen keeps the typed PIN in remembered state and passes that
 * text and the current Context to submitClick. Based on spamBlockedInfo, it either shows the input
 * with a hint or the login error component.
 */
package com.tordanor.android.base_ui.utils

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.TextReserveR1B12Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B14Regular
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B22Bold
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileLoginErrorComponent
import com.tordanor.android.login_ui.presentation.mobile.compose.MobileLoginTextInputWithSubmitComponent

/**
 * Draws four fixed slots whatever the PIN length. For pin "12" with no error, slot 0 shows "*",
 * slot 1 shows "2", and slots 2 and 3 are blank. The underline under slot 2 is primary because it
 * is the next slot to fill; the others are tertiary. When isError is true, every digit and
 * underline turns red3. A PIN longer than four shows only its first four positions, all masked,
 * since index never reaches size - 1.
 */
@Composable
fun MobileLockedPinValueComponent(pin: String, isError: Boolean) {
    val pinChars = pin.toCharArray()

    Column(
        modifier = Modifier
            .wrapContentWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(getAppDimens().value8dp))
        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            for (index in 0..3) {
                Box(
                    modifier = Modifier.size(getAppDimens().value40dp),
                    contentAlignment = Alignment.Center
                ) {
                    // Slots at or past the PIN length draw no character, only their underline.
                    if (index < pinChars.size) {
                        // only the last entered digit stays visible
                        val pinChar = if (index == pinChars.size - 1) {
                            pinChars[index].toString()
                        } else {
                            "*"
                        }
                        TextTitle1B22Bold(
                            color = if (isError) getAppColors().additional.red3 else getAppColors().textAndIcons.primary,
                            modifier = Modifier.align(Alignment.Center),
                            text = pinChar
                        )
                    }
                    // The underline is the slot's bottom 2dp bar. Error colour wins over the
                    // next-slot highlight.
                    Box(
                        modifier = Modifier
                            .height(getAppDimens().value2dp)
                            .fillMaxWidth(1f)
                            .background(
                                if (isError) getAppColors().additional.red3 else if (
                                    index == pinChars.size || (pinChars.isEmpty() && index == 0)
                                ) getAppColors().textAndIcons.primary else getAppColors().textAndIcons.tertiary,
                                RectangleShape
                            )
                            .align(Alignment.BottomCenter)
                    )
                }
                // Adds gaps only between slots, so there are three gaps for four slots.
                if (index != 3)
                    Spacer(modifier = Modifier.width(getAppDimens().value12dp))
            }
        }
        Spacer(modifier = Modifier.height(getAppDimens().value16dp))
        // Keeps the error text in the layout at all times and only toggles its alpha. This stops
        // the slots shifting when isError changes. The layer block is remembered per isError
        // value, so it is rebuilt only when that flag flips.
        TextReserveR1B12Regular(
            color = getAppColors().additional.red3,
            text = LocalAppLocalizator.current.translateStringRes(R.string.pin_locked_error),
            modifier = Modifier
                .graphicsLayer(remember<GraphicsLayerScope.() -> Unit>(isError) {
                    { alpha = if (isError) 1f else 0f }
                })
        )
    }
}

@Composable
fun MobileLockedPopup(
    onSuccessLockedAction: (String) -> Unit,
    onCancel: () -> Unit,
    header: String,
    time: Int
) {
    // The back callback is remembered per onCancel, so a new onCancel replaces the handler.
    BackHandler(onBack = remember<() -> Unit>(onCancel) { { onCancel() } })

    // Fills the screen with 32% black so the content behind shows through dimmed.
    Surface(
        modifier = Modifier
            .fillMaxSize(1f)
            .onKeyEvent(
                remember<(KeyEvent) -> Boolean>(onCancel) {
                    { keyEvent ->
                        if (keyEvent.key == Key.Back && keyEvent.type == KeyEventType.KeyUp) {
                            // Acts only on key up, so one press cancels once. Returning true
                            // consumes the Back event.
                            onCancel()
                            true
                        } else {
                            // Other keys are not consumed and keep propagating.
                            false
                        }
                    }
                }
            ),
        shape = RectangleShape,
        color = Color.Black.copy(alpha = 0.32f),
        tonalElevation = getAppDimens().value10dp
    ) {
        Column(
            modifier = Modifier.fillMaxSize(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            TextTitle1B22Bold(
                color = getAppColors().textAndIcons.primary,
                text = header
            )
            // Shows empty slots with no error, so only the first underline is highlighted and the
            // lock error text stays invisible.
            MobileLockedPinValueComponent("", false)
        }
    }
}

@Composable
fun MobileLoginPinCodeScreen(
    spamBlockedInfo: LoginStateErrorBlock?,
    serial: String,
    spamTimeFinishedEvent: () -> Unit,
    loginError: InternalErrorResult?,
    snLabelText: String?,
    snNumberText: String?,
    submitClick: (Any, Any) -> Unit
) {
    // The PIN text survives recomposition through remember. It is not saved across configuration
    // changes.
    val pinCode = remember {
        mutableStateOf(TextFieldValue(""))
    }

    Column(
        modifier = Modifier.fillMaxSize(1f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.size(getAppDimens().value16dp))
        val context = LocalContext.current
        // The input appears only while no spam block time is set, including when spamBlockedInfo
        // itself is null.
        if (spamBlockedInfo?.spamBlockTime == null) {
            // The same submitClick serves both the submit button and the keyboard Done action.
            MobileLoginTextInputWithSubmitComponent(
                click = submitClick,
                labelRes = R.string.stb_login_hint_pin_code,
                textValue = pinCode.value,
                onTextChanged = remember {
                    { value: TextFieldValue -> pinCode.value = value }
                },
                keyboardActions = KeyboardActions(
                    onDone = { submitClick(pinCode.value.text, context) }
                ),
            )
        }
        Spacer(modifier = Modifier.size(getAppDimens().value24dp))
        // Shows the PIN hint when there is no block info or the block asks to hide its message. In
        // every other case the error component takes the block info, timer-finished callback,
        // serial, labels and login error.
        if (spamBlockedInfo == null || spamBlockedInfo.hideErrorMessage) {
            TextTitle1B14Regular(
                textAlign = TextAlign.Center,
                color = getAppColors().textAndIcons.secondary,
                text = LocalAppLocalizator.current.translateStringRes(R.string.mob_login_credentials_pin_hint),
                modifier = Modifier.padding(horizontal = getAppDimens().value5dp)
            )
        } else {
            MobileLoginErrorComponent(
                spamBlockedInfo,
                spamTimeFinishedEvent,
                serial,
                snLabelText,
                loginError,
                snNumberText
            )
        }
    }
}
