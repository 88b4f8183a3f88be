/*
 * Renders the keyboard's bottom action row as a Compose row of a clear button, an optional space
 * button and one submit button. Exactly one of three submit variants is drawn, and each applies
 * its own enable rule to inputText. The clear and submit buttons share a remembered callback that
 * hands focus from one to the other through two FocusRequesters. Every button forwards its press
 * to the caller's onKeyboardButtonClick together with its KeyboardAction.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.testTag
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.stb.appDimens
import java.util.Stack

// Bottom row of the keyboard: clear, optional space and submit buttons. The submit button is
// enabled depending on which input rules apply to the current text.
@Composable
fun CreateActionButtons(
    inputText: String,
    isReturnEnable: Boolean = false,
    isReturnButtonVisible: Boolean = false,
    keyboardBaseSettings: KeyboardBaseSettings,
    isRoundButton: Boolean,
    onKeyboardButtonClick: (String?, (Stack<String>.() -> Unit)?) -> Unit,
    isOnlyReturnButton: Boolean = true,
    isEnterDrawableBlue: Boolean = false,
) {
    // The caller's bottomRowModifier is chained after wrapContentWidth, so it can still constrain
    // or decorate the row, and the buttons are spaced 16dp apart.
    Row(
        modifier = Modifier
            .wrapContentWidth()
            .then(keyboardBaseSettings.bottomRowModifier),
        horizontalArrangement = Arrangement.spacedBy(appDimens.value16dp),
        verticalAlignment = Alignment.Top
    ) {
        val actionButtonThaiWidth = keyboardBaseSettings.actionButtonThaiWidth
        val squareButtonSize = keyboardBaseSettings.squareButtonSize
        // When the space button is shown, clear and submit use the medium width so three buttons
        // fit; otherwise the two remaining buttons take the max width.
        val actionButtonSize = if (isOnlyReturnButton) keyboardBaseSettings.actionButtonMediumWidth else keyboardBaseSettings.actionButtonMaxWidth
        // Both requesters are remembered so the same instances survive recomposition; focus
        // requests in onReturnButtonClick would fail if a new, unattached requester were created
        // each time.
        val rightFocusRequester = remember { FocusRequester() }
        val submitFocusRequester = remember { FocusRequester() }
        // Holds the whitespace-stripped text computed in the isReturnButtonVisible branch.
        val returnText = remember { mutableStateOf(value = "") }
        // Moves focus between the clear and the submit button.
        val onReturnButtonClick: (Boolean) -> Unit = remember {
            { isClearButton: Boolean ->
                if (isClearButton) submitFocusRequester.requestFocus() else rightFocusRequester.requestFocus()
            }
        }

        val clearText = LocalAppLocalizator.current.engine.translateById(R.string.button_clear)
        // The clear button owns rightFocusRequester, which is the target when the submit button's
        // returnAction fires with false.
        StbKeyboardButton(
            modifier = Modifier
                .width(actionButtonSize)
                .height(squareButtonSize)
                .testTag("KEYBOARD_CLEAR_BUTTON"),
            focusRequester = rightFocusRequester,
            isRoundButton = isRoundButton,
            disableButtonVisible = false,
            actionText = clearText,
            onStbKeyboardButtonClickAction = onKeyboardButtonClick,
            returnAction = onReturnButtonClick,
            keyboardAction = KeyboardAction.Clear,
            isFirstButton = true
        )

        // The space button gets no focus requester or returnAction, so the focus hand-off only
        // moves between clear and submit.
        if (isOnlyReturnButton) {
            StbKeyboardButton(
                modifier = Modifier
                    .width(actionButtonSize)
                    .height(squareButtonSize)
                    .testTag("KEYBOARD_SPACE_BUTTON"),
                isRoundButton = isRoundButton,
                iconRes = R.drawable.ic_space_keyboard,
                onStbKeyboardButtonClickAction = onKeyboardButtonClick,
                keyboardAction = KeyboardAction.Space
            )
        }
        // isReturnEnable is checked first, so isReturnButtonVisible matters only when it is false.
        if (isReturnEnable) {
            val declareLangKeyboard = AppConfigProvider.config.selectedLanguageLocale.language
            // The submit icon is passed only when isThaiKeyboard accepts the configured language
            // code; otherwise null is passed.
            val iconSave: Int? = if (isThaiKeyboard(declareLangKeyboard)) R.drawable.ic_keyboard_submit else null
            val submitText = LocalAppLocalizator.current.engine.translateById(R.string.submit)
            // Enabled once the raw text has three characters, counting spaces: "a b" has length 3
            // and enables it. The Thai width comes from isEnterDrawableBlue, not from the language
            // check above.
            StbKeyboardButton(
                modifier = Modifier
                    .then(
                        if (isEnterDrawableBlue) Modifier
                            .width(actionButtonThaiWidth)
                            .height(squareButtonSize) else Modifier
                            .width(actionButtonSize)
                            .height(squareButtonSize)
                    )
                    .testTag("KEYBOARD_SUBMIT_BUTTON"),
                focusRequester = submitFocusRequester,
                enabled = inputText.length >= 3,
                isRoundButton = isRoundButton,
                iconTint = true,
                iconRes = iconSave,
                actionText = submitText,
                returnAction = onReturnButtonClick,
                onStbKeyboardButtonClickAction = onKeyboardButtonClick,
                keyboardAction = KeyboardAction.Confirm
            )
        } else {
            if (isReturnButtonVisible) {
                // Whitespace is removed before counting, so "  ab c " becomes "abc".
                returnText.value = inputText.filter { it.isWhitespace() == false }
                // The stripped length must be between 3 and 16 inclusive: "abc" (3) enables
                // submit, while "ab" (2) or a 17-character entry disables it.
                val enabledEnter = returnText.value.length in 3..16
                val submitText = LocalAppLocalizator.current.engine.translateById(R.string.submit)
                StbKeyboardButton(
                    modifier = Modifier
                        .then(
                            if (isEnterDrawableBlue) Modifier
                                .width(actionButtonThaiWidth)
                                .height(squareButtonSize) else Modifier
                                .width(actionButtonSize)
                                .height(squareButtonSize)
                        )
                        .testTag("KEYBOARD_SUBMIT_BUTTON"),
                    focusRequester = submitFocusRequester,
                    enabled = enabledEnter,
                    isRoundButton = isRoundButton,
                    iconTint = true,
                    actionText = submitText,
                    returnAction = onReturnButtonClick,
                    onStbKeyboardButtonClickAction = onKeyboardButtonClick,
                    keyboardAction = KeyboardAction.Confirm
                )
            } else {
                // Fallback when neither flag is set: any non-empty text enables submit, including
                // text made only of spaces.
                val submitText = LocalAppLocalizator.current.engine.translateById(R.string.submit)
                // Every branch attaches submitFocusRequester to a submit button, so the clear
                // button's hand-off always has a target.
                StbKeyboardButton(
                    modifier = Modifier
                        .then(
                            if (isEnterDrawableBlue) Modifier
                                .width(actionButtonThaiWidth)
                                .height(squareButtonSize) else Modifier
                                .width(actionButtonSize)
                                .height(squareButtonSize)
                        )
                        .testTag("KEYBOARD_SUBMIT_BUTTON"),
                    focusRequester = submitFocusRequester,
                    enabled = inputText.isNotEmpty(),
                    isRoundButton = isRoundButton,
                    iconTint = true,
                    actionText = submitText,
                    returnAction = onReturnButtonClick,
                    onStbKeyboardButtonClickAction = onKeyboardButtonClick,
                    keyboardAction = KeyboardAction.Confirm
                )
            }
        }
    }
}
