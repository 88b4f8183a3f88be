/*
 * Renders the payment popup body as a composable function object. A full-screen layer dismisses
 * the popup on a tap or a back press. A centered card, sized by isWide, holds a close button,
 * MobileFakeTextField and MobileLockedProfileCentralContent, which is fed the current token and
 * cart link. Two DisposableEffects report the token request count to the caller and stop the timer
 * when the content leaves composition.
 */
package com.tordanor.android.base_ui.compose.mobile.components.popups

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics

import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.utils.noRippleClickable
import com.tordanor.android.base_core.AppCountDownTimer
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens

/**
 * The State parameters are read inside invoke, so a change to linkToken, link, isPartner or
 * isFieldFocused recomposes the content; the caller owns all of them.
 */
internal class PopupDialogContentLambda(
    private val onDismiss: () -> Unit,
    private val isWide: Boolean,
    private val timer: AppCountDownTimer,
    private val onCountChanged: (Int) -> Unit,
    private val onTimerStop: (Int) -> Unit,
    private val tokenRequestCount: MutableIntState,
    private val onFieldAction: () -> Unit,
    private val onFieldChange: (String) -> Unit,
    private val focusRequester: FocusRequester,
    private val isFieldFocused: MutableState<Boolean>,
    private val linkToken: State<String?>,
    private val isPartner: MutableState<Boolean>,
    private val link: State<String?>,
) {
    @Composable
    operator fun invoke() {
        // The outer box fills the screen above the keyboard, and its click handler has no
        // indication, so any tap outside the card dismisses quietly.
        Box(
            modifier =
                Modifier
                    .imePadding()
                    .fillMaxSize()
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = onDismiss,
                    ).semantics {},
            contentAlignment = Alignment.Center,
        ) {
            BackHandler {
                onDismiss.invoke()
            }

            // Wide layouts get a fixed width of 400 from getAppDimens plus bottom padding; narrow
            // ones stretch across the screen with side margins and a minimum height.
            val containerModifier =
                if (isWide) {
                    Modifier
                        .width(getAppDimens().getDpByValue(400f))
                        .wrapContentHeight()
                        .padding(bottom = getAppDimens().value40dp)
                } else {
                    Modifier
                        .fillMaxWidth(1f)
                        .padding(horizontal = getAppDimens().value30dp)
                        .heightIn(min = getAppDimens().value160dp)
                }
            // Modifier order matters here: the padding from containerModifier comes before
            // background, so that padding stays outside the painted rounded card.
            Box(
                modifier =
                    containerModifier
                        .clickable(
                            enabled = false,
                            onClick = { },
                        ).semantics {}
                        .background(getAppColors().surface.dark2, shape = RoundedCornerShape(getAppDimens().value8dp)),
                contentAlignment = Alignment.Center,
            ) {
                // The close button sits in the top-end corner, with a larger inset on wide
                // layouts, and dismisses without a ripple.
                Box(
                    modifier =
                        Modifier
                            .align(Alignment.TopEnd)
                            .padding(
                                if (isWide) {
                                    getAppDimens().value20dp
                                } else {
                                    getAppDimens().value14dp
                                },
                            ).noRippleClickable { onDismiss.invoke() }
                            .semantics {}
                            .size(getAppDimens().value32dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_redesign_close),
                        contentDescription = "Close",
                        modifier = Modifier.size(getAppDimens().value20dp),
                        tint = getAppColors().textAndIcons.primary,
                    )
                }

                // Keyed on Unit, so its onDispose runs only when the card leaves composition: it
                // stops the countdown and passes the final request count to onTimerStop.
                DisposableEffect(Unit) {
                    onDispose {
                        timer.stopTimer()
                        onTimerStop.invoke(tokenRequestCount.intValue)
                    }
                }

                // Restarts whenever tokenRequestCount changes. Example: going from 3 to 4, the old
                // onDispose already reads 4, so the calls are onCountChanged(-1), then
                // onTimerStop(4), then onCountChanged(4).
                DisposableEffect(tokenRequestCount.intValue) {
                    onCountChanged.invoke(tokenRequestCount.intValue)
                    onDispose {
                        onCountChanged.invoke(-1)
                        onTimerStop.invoke(tokenRequestCount.intValue)
                    }
                }

                Box(
                    modifier =
                        Modifier
                            .align(Alignment.TopCenter)
                            .padding(
                                top =
                                    if (isWide) {
                                        getAppDimens().value56dp
                                    } else {
                                        getAppDimens().value40dp
                                    },
                            ),
                    contentAlignment = Alignment.TopStart,
                ) {
                    // The text field shares focusRequester with the central content and reports
                    // actions and text changes through onFieldAction and onFieldChange.
                    MobileFakeTextField(
                        onAction = onFieldAction,
                        onFragmentValueChange = onFieldChange,
                        focusRequester = focusRequester,
                        isFragmentHasFocus = isFieldFocused.value,
                    )

                    // Reads the current token, partner flag and cart link, so any update to those
                    // states redraws this content.
                    MobileLockedProfileCentralContent(
                        modifier =
                            Modifier
                                .align(Alignment.Center),
                        focusRequester = focusRequester,
                        linkToken = linkToken.value,
                        partner = isPartner.value,
                        linkToCart = link.value,
                    )
                }
            }
        }
    }
}
