/*
 * Draws a centred card where the user types a numeric pin to unlock something.
 * MobileLockedComponentContent holds the pin text and the error flag as Compose state. It feeds
 * them to MobileFakeTextField through a getter and a change handler, and passes the current values
 * down to MobileLockedComponentCentralContent for display. Both receive one shared FocusRequester,
 * so tapping the displayed content focuses the field that receives keystrokes. When the digits
 * reach pinLength, the pin goes to onSuccessLockedAction, and a tap on the outer full-screen box
 * calls onCancel.
 */
package com.tordanor.android.base_ui.utils

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.TextBodyB1Size14
import com.tordanor.android.base_ui.compose.mobile.components.TextHeadline1s24
import com.tordanor.android.base_ui.compose.mobile.components.TextTitle1B28Bold
import com.tordanor.android.base_ui.compose.mobile.components.TextTitleS16
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet

// Title, hint and pin display of the locked popup; a click moves focus to the hidden pin field.
@Composable
fun MobileLockedComponentCentralContent(
    modifier: Modifier,
    requester: FocusRequester,
    title: String,
    pinValue: String,
    showError: Boolean,
) {
    val interactionSource = remember { MutableInteractionSource() }
    // Keyed on requester, so the click lambda is rebuilt only when a different FocusRequester is
    // passed in.
    val clickLinc: () -> Unit = remember(requester) { { requester.requestFocus() } }

    Column(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth(1f)
            .clipToBounds()
            .clickable(interactionSource, null, onClick = clickLinc)
            .then(modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Tablets get larger title and hint styles. Both branches keep the hint at two lines,
        // through lines on tablet and minLines on phone, so a short translation takes the same
        // height as one that wraps.
        if (isTablet()) {
            TextTitle1B28Bold(
                text = title,
                color = getAppColors().textAndIcons.primary,
                modifier = Modifier.fillMaxWidth(1f),
                textAlign = TextAlign.Center,
                maxLines = 1,
            )

            Spacer(Modifier.height(getAppDimens().value4dp))

            TextTitleS16(
                text = LocalAppLocalizator.current.translateStringRes(R.string.locked_popup_hint),
                color = getAppColors().textAndIcons.secondary,
                modifier = Modifier.fillMaxWidth(1f),
                textAlign = TextAlign.Center,
                fontWeight = FontWeight.Normal,
                maxLines = 2,
                lines = 2,
            )
        } else {
            TextHeadline1s24(
                text = title,
                color = getAppColors().textAndIcons.primary,
                modifier = Modifier.fillMaxWidth(1f),
                textAlign = TextAlign.Center,
                maxLines = 1,
            )

            Spacer(Modifier.height(getAppDimens().value4dp))

            TextBodyB1Size14(
                text = LocalAppLocalizator.current.translateStringRes(R.string.locked_popup_hint),
                color = getAppColors().textAndIcons.secondary,
                modifier = Modifier.fillMaxWidth(1f),
                textAlign = TextAlign.Center,
                fontWeight = FontWeight.Normal,
                maxLines = 2,
                minLines = 2,
            )
        }

        // Renders the pin accepted so far and the error flag, both coming from the parent's state.
        MobileLockedPinValueComponent(
            pin = pinValue,
            isError = showError,
        )
    }
}

// Full-screen locked popup: a click outside the card cancels, the card hosts the pin input.
@Composable
fun MobileLockedComponentContent(name: String, pinLength: Int, onSuccessLockedAction: (String) -> Unit, onCancel: () -> Unit) {
    // imePadding shrinks this box by the keyboard height, so the centred card stays above the
    // keyboard once the pin field takes focus.
    Box(
        modifier = Modifier
            .imePadding()
            .fillMaxSize()
            .clickable(remember { MutableInteractionSource() }, null, onClick = onCancel),
        contentAlignment = Alignment.Center,
    ) {
        // Created here so the same requester reaches both the fake text field and the central
        // content.
        val requester = remember { FocusRequester() }

        Box(
            modifier = Modifier
                .width(getAppDimens().getDpByValue(400f))
                .wrapContentHeight()
                .clickable(false, onClick = {})
                .background(
                    color = getAppColors().surface.dark2,
                    shape = RoundedCornerShape(getAppDimens().value8dp),
                )
                .padding(
                    horizontal = getAppDimens().value60dp,
                    vertical = getAppDimens().value40dp,
                ),
            contentAlignment = Alignment.Center,
        ) {
            val pinValueInternal = remember { mutableStateOf("") }
            // Readers of pinValue depend on the accepted pin text, while writes to
            // pinValueInternal happen only in updatePinValue.
            val pinValue = remember { derivedStateOf { pinValueInternal.value } }
            val showError = remember { mutableStateOf(false) }

            val getPinValue: () -> String = remember { { pinValue.value } }
            // Remembered without keys, so it keeps the pinLength and onSuccessLockedAction of the
            // first composition.
            val updatePinValue: (String) -> Unit = remember {
                {
                    // Accepts only text made of digits and no longer than pinLength. An empty
                    // string passes both checks and clears the error.
                    if (it.all { char -> char.isDigit() } && it.length <= pinLength) {
                        pinValueInternal.value = it

                        // A full pin, for example "1234" with pinLength 4, goes straight to
                        // onSuccessLockedAction, and the error flag is left as it was.
                        if (it.length == pinLength) {
                            onSuccessLockedAction(it)
                        } else {
                            showError.value = false
                        }
                    } else {
                        // Rejected input turns the error on when it was off. When it is already
                        // on, it stays on unless the new text ends with the same character as the
                        // accepted pin. With accepted pin "1234" and pinLength 4, typing "12345"
                        // sets or keeps the error, while "12344" with the error already shown
                        // clears it. An empty accepted pin gives a null last character here.
                        showError.value = !showError.value || pinValue.value.lastOrNull() != it.lastOrNull()
                    }
                }
            }

            // Gets the pin through getPinValue, which reads the state at the moment it is called.
            MobileFakeTextField(
                onValue = getPinValue,
                onChange = updatePinValue,
                requester = requester,
            )

            // Reads pinValue.value and showError.value here, so this card content recomposes on
            // each accepted change or error toggle.
            MobileLockedComponentCentralContent(
                modifier = Modifier.align(Alignment.Center),
                requester = requester,
                title = name,
                pinValue = pinValue.value,
                showError = showError.value,
            )
        }
    }
}
