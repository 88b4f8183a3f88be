/*
 * Builds a set-top-box login screen for entering a PIN. It shows either a login error panel or the
 * PIN entry form, and each is paired with an on-screen keyboard on the right.
 * StbLoginPinCodeScreen owns the shared state: whether the error is shown, and the typed PIN text.
 * It hands the same MutableState, focus requesters and keyboard controller to whichever content is
 * active, so typed text survives switching between them. Keyboard input reaches the screen only
 * through the keyboard component's enterAction, which writes fieldData; the PIN form reads that
 * value to draw the field and to submit it through clickAction.
 */
package com.tordanor.android.base_ui.compose

import android.content.Context
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.login.LoginStateErrorBlock
import com.tordanor.android.base_ui.compose.stb.KeyboardFieldType
import com.tordanor.android.base_ui.compose.stb.LocalStbKeyboardController
import com.tordanor.android.base_ui.compose.stb.StbKeyboardController
import com.tordanor.android.base_ui.compose.stb.keyboard.remoteInputHandler
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.android.login_ui.presentation.stb.compose.LocalStbLanguageController

/**
 * Opens on the error panel when block is non-null. clickAction receives an action constant and a
 * value, for example (LOGIN_ENTER, "1234") after 1234 was typed and the check button pressed.
 */
@Composable
fun StbLoginPinCodeScreen(clickAction: (String, String) -> Unit, backAction: () -> Unit, block: LoginStateErrorBlock?) {
    val context = LocalContext.current
    // true while the login error message is shown
    val state: MutableState<Boolean> = remember { mutableStateOf(block != null) }
    // Reading state.value here makes this call rerun on each change, so the language button is
    // hidden exactly while the error panel is visible. The state is remembered without a key, so
    // it is taken from block only on first composition; a later, different block does not reopen
    // the panel.
    LocalStbLanguageController.current.updateLanguageButtonVisibility(!state.value)
    val controller: StbKeyboardController = LocalStbKeyboardController.current
    Box(
        modifier = Modifier
            .fillMaxSize()
            .remoteInputHandler(
                onBack = {
                    if (state.value) {
                        // A back press while the error is shown only closes it and reveals the PIN
                        // form, without leaving the screen.
                        state.value = false
                    } else {
                        backAction.invoke()
                    }
                }
            ), contentAlignment = Alignment.TopStart
    ) {
        // derivedStateOf recomputes only when snapshot state read inside isKeyboardVisible()
        // changes, and the children receive a plain Boolean.
        val isKeyboardVisible by remember { derivedStateOf { controller.isKeyboardVisible() } }

        // Starts empty and lives above the Crossfade, so the typed PIN is kept when switching
        // between error panel and form.
        val fieldData: MutableState<String> = remember { mutableStateOf("") }
        // Runs on every recomposition of this box, keeping the controller's copy of the text in
        // step with fieldData, tagged as a PIN field.
        controller.updateFieldData(fieldData.value, KeyboardFieldType.PinCode)

        // Focus target of the forgot-password button in the form; it is also handed to the error
        // component and focused when the error-side keyboard finishes.
        val forgetAction = remember { FocusRequester() }
        val tryAgainButtonFocusRequester = remember { FocusRequester() }

        // remember keeps the same lambda instances across recompositions.
        val tryAgainAction: () -> Unit = remember { { state.value = false } }
        // Passed to both contents as the keyboard component's backAction, not the screen's own
        // backAction.
        val toKeyboardAction: () -> Unit = remember { { controller.showKeyboard() } }

        // The error branch needs both a true targetState and a non-null block, so a null block
        // always lands on the PIN form.
        Crossfade(targetState = state.value, animationSpec = tween(150), label = "") { targetState ->
            if (block != null && targetState) {
                LoginErrorMessageContent(
                    block,
                    tryAgainAction,
                    toKeyboardAction,
                    forgetAction,
                    isKeyboardVisible,
                    controller,
                    fieldData,
                    tryAgainButtonFocusRequester
                )
            } else {
                LoginPinCodeContent(
                    tryAgainAction,
                    forgetAction,
                    tryAgainButtonFocusRequester,
                    isKeyboardVisible,
                    controller,
                    fieldData,
                    toKeyboardAction,
                    clickAction,
                    context
                )
            }
        }
    }
}

/**
 * Puts the error component at the left edge and the keyboard at the right, both inset by the
 * dialog horizontal padding; keyboard entry goes into the shared fieldData.
 */
@Composable
private fun BoxScope.LoginErrorMessageContent(
    block: LoginStateErrorBlock,
    tryAgainAction: () -> Unit,
    backAction: () -> Unit,
    forgetAction: FocusRequester,
    isKeyboardVisible: Boolean,
    controller: StbKeyboardController,
    fieldData: MutableState<String>,
    tryAgainButtonFocusRequester: FocusRequester
) {
    StbLoginErrorMessageComponent(
        modifier = Modifier
            .align(Alignment.CenterStart)
            .padding(start = getAppDimens().dialogHorizontalPadding),
        block,
        tryAgainAction,
        forgetAction
    )
    StbLoginKeyboardAppearValues(
        modifier = Modifier
            .align(Alignment.CenterEnd)
            .padding(end = getAppDimens().dialogHorizontalPadding),
        isKeyboardVisible = isKeyboardVisible,
        controller = controller,
        backAction = backAction,
        enterAction = { fieldData.value = it }
    ) {
        // The trailing lambda moves focus to the requester handed to the error component.
        forgetAction.requestFocus()
    }
}

/**
 * Both form buttons are disabled while the keyboard is visible. The forgot button sends
 * SETTINGS_FORGET_PASS with an empty value; the check button sends LOGIN_ENTER with the current
 * fieldData text.
 */
@Composable
private fun BoxScope.LoginPinCodeContent(
    tryAgainAction: () -> Unit,
    forgetAction: FocusRequester,
    tryAgainButtonFocusRequester: FocusRequester,
    isKeyboardVisible: Boolean,
    controller: StbKeyboardController,
    fieldData: MutableState<String>,
    backAction: () -> Unit,
    clickAction: (String, String) -> Unit,
    context: Context,
) {
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {

        // Hint slots, button2 and the template's tryAgainAction are left empty, so the form is
        // only logo, title, PIN field and one button row.
        LoginScreenTemplate(
            modifier = Modifier.align(Alignment.CenterStart), tryAgainAction = {},
            logo = {
                LoginLoadingLogo(notIsStartLogin = true)
            },
            mediumText = {
                LoginScreenTitleCompose(getLocalizedString(R.string.title_authentication_your_acc_details))
            },
            hint1 = {},
            hint2 = {},
            hint3 = {},
            hint4 = {},
            spacers = {
                LogoToHint1Spacer()
                Hint1toHint2Spacer()
                Spacer(modifier = Modifier.fillMaxHeight())
            }, pinContent = {
                BigOutlinedEditRounded(
                    modifier = Modifier,
                    text = fieldData.value,
                    outlineColor = getAppColors().buttonBehavior.outlinedButton.defaultColor,
                    textColor = getAppColors().textAndIcons.primary,
                    hint = getLocalizedString(R.string.profile_form_pin_code_hint)
                )
            },
            button1 = {
                RowWithFixedButtons(
                    modifier = Modifier.fillMaxSize(),
                    focusRequester1 = forgetAction,
                    text1 = getLocalizedString(R.string.login_menu_forgot_password),
                    buttonSize = ButtonSize.NORMAL,
                    focusRequester2 = tryAgainButtonFocusRequester,
                    text2 = getLocalizedString(R.string.invitation_form_check_pin),
                    onClick1 = {
                        clickAction.invoke(SETTINGS_FORGET_PASS, "")
                    },
                    onClick2 = {
                        clickAction.invoke(LOGIN_ENTER, fieldData.value)
                    },
                    focusChangedAction1 = {},
                    focusChangedAction2 = {},
                    enabled1 = !isKeyboardVisible,
                    enabled2 = !isKeyboardVisible,
                    key1 = {},
                    key2 = {context.getAnalyticFreeTrialGoLiveScreenName()}
                )
            },
            button2 = {}
        )
        // Same keyboard placement as in the error panel; here enterAction updates the text drawn
        // in the PIN field.
        StbLoginKeyboardAppearValues(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = getAppDimens().dialogHorizontalPadding),
            isKeyboardVisible = isKeyboardVisible,
            controller = controller,
            backAction = backAction,
            enterAction = { fieldData.value = it }
        ) {
            // Moves focus to the check-PIN button when the keyboard's trailing lambda runs, so the
            // entered PIN can be submitted next.
            tryAgainButtonFocusRequester.requestFocus()
        }
    }
}
