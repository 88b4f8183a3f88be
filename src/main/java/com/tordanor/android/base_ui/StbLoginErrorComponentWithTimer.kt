/*
 * Renders the TV login error screen and a radio-style row for a language list. The title and
 * description come from a LoginStateErrorBlock and an optional custom message. A retry control
 * counts down before it becomes a plain try-again label. The caller gets a listener on each
 * composition; the listener writes a remembered long state that redraws the countdown, and it
 * calls the finish callback whenever the reported time is zero or less. The timerFinished flag,
 * not the counter, decides which label shows and moves D-pad focus onto the retry control.
 */
package com.tordanor.android.base_ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.tv.material3.Border
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.RadioButton
import androidx.tv.material3.RadioButtonDefaults
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.stbDpadFocusable
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.media_ui.cast.StbTextTitle0_1Bold
import com.tordanor.media_ui.cast.StbTextTitle2Bold
import com.tordanor.media_ui.cast.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.stb.provideDefaultBg
import com.tordanor.android.base_ui.compose.stb.formatToDigitalClock

@Composable
fun StbLoginErrorComponentWithTimer(
    timerFinished: Boolean,
    block: LoginStateErrorBlock?,
    onTryAgainClick: () -> Unit,
    initialTimerValue: Long,
    setTimerEventListenerLambda: ((Long) -> Unit) -> Unit,
    customMessage: String? = null,
    spamTimeFinishedEvent: () -> Unit,
) {
    val context = LocalContext.current

    // The state is remembered without a key, so it starts at initialTimerValue and a later change
    // to that argument does not reset it; only the listener updates it.
    val timerState = remember { mutableLongStateOf(initialTimerValue) }
    val requester = remember { FocusRequester() }

    // Receives the remaining block time and reports when it has run out
    setTimerEventListenerLambda { timeLeft ->
        timerState.longValue = timeLeft
        // A report of 0 or of -1 both call spamTimeFinishedEvent, and each further report at or
        // below zero calls it again.
        if (timeLeft <= 0L) {
            spamTimeFinishedEvent()
        }
    }

    val localizator = LocalAppLocalizator.current

    Column(
        modifier = Modifier
            .fillMaxSize()
            .provideDefaultBg(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {


        // Branch order matters: SPAM_BLOCK always gets the generic sorry title, even when a
        // message is present. Otherwise a non-blank message wins, and a message that is non-empty
        // but only whitespace still reaches the third branch and is used. Only without a message
        // does the internal error map to a default text; with none of these the title is empty.
        val errorTitle = if (block?.internalError == InternalErrorResult.SPAM_BLOCK) {
            localizator.translateStringRes(R.string.sorry)
        } else if (!block?.errorMessage.isNullOrBlank()) {
            block?.errorMessage
        } else if (block?.errorMessage?.isNotEmpty() == true) {
            block.errorMessage
        } else if (block?.internalError != null) {
            getDefaultErrorMessage(context, block.internalError)
        } else null

        // The serial line is the fallback description, replaced below by a non-empty customMessage
        // or, failing that, by the auth or spam texts for those error kinds.
        var errorDescription = localizator.translateStringRes(
            R.string.your_serial_with_variable,
            "${block?.serialNumber}",
        )
        if (!customMessage.isNullOrEmpty()) {
            errorDescription = customMessage
        } else {
            when (block?.internalError) {
                InternalErrorResult.AUTH_FAILED -> {
                    errorDescription = localizator.translateStringRes(R.string.bad_credentials_error_text)
                }

                // These three block kinds share one description, but only SPAM_BLOCK also gets the
                // sorry title; the other two keep their message or default title.
                InternalErrorResult.SPAM_BLOCK,
                InternalErrorResult.EMAIL_BLOCK,
                InternalErrorResult.SPAM_TEMP_BLOCK,
                -> {
                    errorDescription = localizator.translateStringRes(R.string.stbv3_spam_error_message)
                }

                else -> {}
            }
        }
        StbTextTitle0_1Bold(
            text = errorTitle ?: "",
            color = getAppColors().textAndIcons.primary,
        )
        Spacer(modifier = Modifier.size(getAppDimens().value24dp))

        StbTextTitle3Bold(
            text = errorDescription,
            color = getAppColors().textAndIcons.primary,
            textAlign = TextAlign.Companion.Center,
        )

        Spacer(modifier = Modifier.size(getAppDimens().value28dp))

        // The error code is shown in red under the description, or an empty string when the block
        // or code is absent, so the spacing below stays the same.
        StbTextTitle3Bold(
            text = block?.errorCode ?: "",
            color = getAppColors().additional.red3,
        )

        Spacer(modifier = Modifier.size(getAppDimens().value45dp))

        // The Box is both the target of requester and the clickable retry control; onTryAgainClick
        // is attached whether or not the timer has finished.
        Box(
            modifier = Modifier
                .wrapContentSize()
                .focusRequester(requester)
                .stbDpadFocusable(
                    onClick = onTryAgainClick,
                    focusRequester = requester,
                ),
            contentAlignment = Alignment.TopStart,
        ) {

            // Keyed on timerFinished, so the effect restarts each time the flag changes. It runs
            // after composition, when the focusRequester modifier above is already attached, and
            // only a true value pulls focus here.
            LaunchedEffect(timerFinished) {
                if (timerFinished) {
                    requester.requestFocus()
                }
            }

            if (timerFinished) {
                StbTextTitle2Bold(
                    text = localizator.translateStringRes(R.string.try_again),
                    color = getAppColors().textAndIcons.primary,
                )
            } else {
                // While waiting, the label embeds the remaining value formatted by
                // formatToDigitalClock, in the tertiary color. It redraws each time the listener
                // writes timerState.
                StbTextTitle2Bold(
                    text = localizator.translateStringRes(
                        R.string.button_try_again_in,
                        formatToDigitalClock(timerState.longValue),
                    ),
                    color = getAppColors().textAndIcons.tertiary,
                )
            }
        }
    }
}

@Composable
fun StbLoginLanguageItem(
    onClick: () -> Unit,
    title: String,
    selected: Boolean,
    requester: FocusRequester? = null,
    isFirst: Boolean,
    isLast: Boolean,
) {

    // remember has no key, so the requester passed on the first composition (or a new one made
    // then) is kept; a different requester passed later is ignored.
    val focusRequester = remember { requester ?: FocusRequester() }
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()

    // Focus outranks selection: a focused row uses primary; otherwise a selected row uses
    // secondary and an unselected one tertiary.
    val radioColor = if (isFocused) {
        getAppColors().textAndIcons.primary
    } else {
        if (selected) getAppColors().textAndIcons.secondary else getAppColors().textAndIcons.tertiary
    }

    // Text color depends only on focus, so a selected but unfocused row keeps the secondary text
    // color.
    val tColor = if (isFocused) {
        getAppColors().textAndIcons.primary
    } else {
        getAppColors().textAndIcons.secondary
    }

    // A scale of 1 and no borders in every state leave the text and radio colors as the only
    // visual sign of focus.
    Card(
        onClick = onClick,
        colors = CardDefaults.colors(
            containerColor = Color.Transparent,
            focusedContainerColor = Color.Transparent,
        ),
        modifier = Modifier
            .wrapContentSize()
            .focusRequester(focusRequester)
            // Keeps focus from leaving the list past its first and last items
            .onKeyEvent { event ->
                event.type == KeyEventType.KeyDown &&
                    ((isFirst && event.key == Key.DirectionUp) || (isLast && event.key == Key.DirectionDown))
            },
        interactionSource = interactionSource,
        scale = CardDefaults.scale(scale = 1f, focusedScale = 1f),
        border = CardDefaults.border(
            border = Border.None,
            focusedBorder = Border.None,
            pressedBorder = Border.None,
        ),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Both radio colors get the same computed value, so its tint follows the row's focus
            // and selection rather than the radio alone. With onClick null the radio takes no
            // clicks of its own; the Card handles them.
            RadioButton(
                selected = selected,
                onClick = null,
                colors = RadioButtonDefaults.colors(
                    selectedColor = radioColor,
                    unselectedColor = radioColor,
                ),
            )
            StbTextTitle3Bold(
                text = title,
                color = tColor,
            )
        }
    }
}
