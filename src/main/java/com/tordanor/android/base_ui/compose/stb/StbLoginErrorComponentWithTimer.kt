/*
 * Draws set-top-box login screens: a full-screen error view with a countdown before a retry is
 * allowed, a language option card, and a tinted icon helper. The error view keeps the remaining
 * time in remembered state. It hands the caller a listener that writes each tick into that state,
 * which redraws the countdown label. When the caller sets canTryAgain, D-pad focus moves to the
 * retry box. The language card uses its own focus state to colour its checkmark and title, and can
 * swallow left or right presses so focus stays on it.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.stbDpadFocusable
import com.tordanor.android.base_ui.getDefaultErrorMessage

/**
 * Shows a localized headline, a detail line chosen by error kind, the raw error code in red, and a
 * retry box whose label is either "try again" or the remaining countdown.
 */
@Composable
fun StbLoginErrorComponentWithTimer(canTryAgain: Boolean, error: LoginStateErrorBlock?, onTryAgainClick: () -> Unit, originalTimerStartTime: Long, setTimerEventListenerLambda: ((Long) -> Unit) -> Unit, spamTimeFinishedEvent: () -> Unit) {
    val context = LocalContext.current
    val localizator = LocalAppLocalizator.current
    // Seeded only on the first composition, so later values of originalTimerStartTime are ignored
    // and the countdown moves only through the listener below.
    val timerValue = remember { mutableLongStateOf(originalTimerStartTime) }

    val focusRequester = remember { FocusRequester() }

    // Runs on every recomposition and hands the caller a fresh lambda each time. Every tick at or
    // below zero calls spamTimeFinishedEvent, not just the first, so ticks 1, 0, -1 fire it twice.
    setTimerEventListenerLambda { time ->
        timerValue.longValue = time
        if (time <= 0L) spamTimeFinishedEvent()
    }

    Column(
        modifier = Modifier.fillMaxSize().provideDefaultBg(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // Headline precedence: a spam block always shows the localized apology, then a non-blank
        // server message, then the default text for the code. If nothing matches, the title is
        // empty. A message made only of spaces, such as "  ", fails the first message check but
        // passes the second and is shown.
        var message: String? = null
        val errorCode = error?.internalError

        if (errorCode == InternalErrorResult.SPAM_BLOCK) {
            message = localizator.engine.translateById(R.string.sorry)
        } else if (error?.errorMessage?.isNullOrBlank() == false) {
            message = error.errorMessage
        } else if (error?.errorMessage?.isNotEmpty() == true) {
            message = error.errorMessage
        } else if (errorCode != null) {
            message = getDefaultErrorMessage(context, errorCode)
        }
        var timeMessage = localizator.translateStringRes(R.string.your_serial_with_variable, error?.serialNumber.toString())


        // Connection, server and internal errors keep the serial-number line. Bad credentials
        // replace it with their own text. The three block kinds share the spam text, and any other
        // code, including null, keeps the serial line.
        when (errorCode) {
            InternalErrorResult.NO_INTERNET_CONNECTION -> Unit
            InternalErrorResult.SERVER_NOT_ACCESSIBLE -> Unit
            InternalErrorResult.INTERNAL_ERROR -> Unit
            InternalErrorResult.BAD_CREDENTIALS_ERROR -> {
                timeMessage = localizator.engine.translateById(R.string.bad_credentials_error_text)
            }
            InternalErrorResult.SPAM_BLOCK,
            InternalErrorResult.DOMAIN_NOT_ALLOWED_BLOCK,
            InternalErrorResult.DEVICE_ACCESS_BLOCK -> {
                timeMessage = localizator.engine.translateById(R.string.stbv3_spam_error_message)
            }

            else -> Unit
        }

        StbTextTitle0_1Bold(
            text = message ?: "",
            color = appColors.textAndIcons.primary
        )

        Spacer(modifier = Modifier.size(appDimens.value24dp))

        StbTextTitle3Bold(
            text = timeMessage,
            color = appColors.textAndIcons.primary,
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.size(appDimens.value28dp))

        // The code string is taken from the error block itself, and is empty when there is no
        // error.
        StbTextTitle3Bold(
            text = error?.errorCode ?: "",
            color = appColors.additional.red3
        )

        Spacer(modifier = Modifier.size(appDimens.value45dp))

        // This requester is the one the effect below uses, which is how focus can jump to the
        // retry box.
        val tryAgainModifier = Modifier
            .wrapContentSize()
            .focusRequester(focusRequester)
            .stbDpadFocusable(
                onClick = onTryAgainClick,
                focusRequester = focusRequester
            )

        Box(
            modifier = tryAgainModifier,
            contentAlignment = Alignment.TopStart
        ) {
            // Keyed on canTryAgain, so the effect re-runs only when the flag changes. Focus is
            // requested only when the flag is true, for example when the countdown ends and the
            // caller enables retry.
            LaunchedEffect(canTryAgain) {
                if (canTryAgain) focusRequester.requestFocus()
            }

            // While retry is blocked, the label shows the remaining time from formatToDigitalClock
            // in the dimmer tertiary colour.
            if (canTryAgain) {
                StbTextTitle2Bold(
                    text = localizator.engine.translateById(R.string.try_again),
                    color = appColors.textAndIcons.primary
                )
            } else {
                StbTextTitle2Bold(
                    text = localizator.translateStringRes(
                        R.string.button_try_again_in,
                        formatToDigitalClock(timerValue.longValue)
                    ),
                    color = appColors.textAndIcons.tertiary
                )
            }
        }
    }
}

/**
 * A borderless, unscaled card for one language choice, with a checkmark when selected. It changes
 * colour when focused and can block D-pad moves to either side.
 */
@Composable
fun StbLoginLanguageItem(
    onClick: () -> Unit,
    title: String,
    selected: Boolean,
    focusRequester: FocusRequester?,
    consumeLeft: Boolean,
    consumeRight: Boolean
) {
    // Uses the caller's requester when given, else its own. Since remember has no keys, a
    // requester passed only after the first composition is not picked up.
    val myFocusRequester = remember { if (focusRequester != null) focusRequester else FocusRequester() }
    val interactionSource = remember { MutableInteractionSource() }
    // Reads focus from the same source handed to the Card, so focus changes on the card recompose
    // this item.
    val isFocused = interactionSource.collectIsFocusedAsState()

    // Icon tint: focus beats selection. A selected, unfocused item gets secondary, and an
    // unselected item could only be tertiary, but the icon is drawn only when selected.
    val targetColor = if (isFocused.value) {
        appColors.textAndIcons.primary
    } else if (selected) {
        appColors.textAndIcons.secondary
    } else {
        appColors.textAndIcons.tertiary
    }
    // The title ignores selection: primary when focused, secondary otherwise.
    val textColor = if (isFocused.value) appColors.textAndIcons.primary else appColors.textAndIcons.secondary

    // Returning true consumes the event. The handler is rebuilt only when either flag changes, and
    // it matches both key-down and key-up of the blocked direction.
    val cardModifier = Modifier
        .wrapContentSize()
        .focusRequester(myFocusRequester)
        .onKeyEvent(remember(consumeLeft, consumeRight, calculation = {
            // Swallows horizontal presses on the sides where focus must not leave the item
            { event: KeyEvent ->
                (consumeLeft && event.key == Key.DirectionLeft) || (consumeRight && event.key == Key.DirectionRight)
            }
        }))

    // Transparent colours, unit scale and no borders remove the card's own focus styling, so focus
    // shows only through the icon and title colours.
    Card(
        onClick = onClick,
        modifier = cardModifier,
        colors = CardDefaults.colors(
            containerColor = Color.Transparent,
            focusedContainerColor = Color.Transparent
        ),
        scale = CardDefaults.scale(scale = 1.0f, focusedScale = 1.0f),
        border = CardDefaults.border(
            border = Border.None,
            focusedBorder = Border.None,
            pressedBorder = Border.None
        ),
        interactionSource = interactionSource
    ) {
        Row(
            modifier = Modifier
                .wrapContentSize()
                .padding(
                    horizontal = appDimens.value22dp,
                    vertical = appDimens.value18dp
                ),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = androidx.compose.ui.Alignment.CenterVertically
        ) {
            // The checkmark and its 8dp gap are added only for the selected item, making that card
            // wider than the others.
            if (selected) {
                BaseStbIcon(
                    modifier = Modifier.size(appDimens.value30dp),
                    iconRes = R.drawable.ic_checked,
                    iconTint = targetColor
                )
                Spacer(Modifier.size(8.dp))
            }

            StbTextTitle2Bold(
                modifier = Modifier,
                text = title,
                color = textColor
            )
        }
    }
}

/** A drawable resource drawn as an icon in the given tint. */
@Composable
fun BaseStbIcon(modifier: Modifier, iconRes: Int, iconTint: Color) {
    // With a null contentDescription, accessibility services treat the icon as decorative.
    androidx.compose.material3.Icon(
        painter = androidx.compose.ui.res.painterResource(iconRes),
        contentDescription = null,
        modifier = modifier,
        tint = iconTint,
    )
}
