/*
 * Provides two on-screen keyboard pieces: a labelled input field whose text is driven only by the
 * caller, and a fixed-height key for an extra keyboard row. Both report input through the same
 * onKeyboardButtonClick callback, which takes text and an optional KeyboardAction. The input field
 * always passes null for the action. The caller owns the value, so key presses go out through the
 * callback and come back as a new value parameter. After a click, the key keeps a local flag so it
 * can take focus back once the caller marks it focused.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalTextInputService
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_ui.compose.stb.StbTextTitle2Regular
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Regular
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.stbDpadFocusable

/**
 * Shows the caller's value as read-only text. Remote key events are turned into strings with
 * toString and forwarded with a null action. Losing focus forwards an empty string with a null
 * action.
 */
@Composable
fun KeyboardInputComponent(
    value: String,
    hint: String,
    label: String,
    onKeyboardButtonClick: (String, KeyboardAction?) -> Unit,
    isError: Boolean = false,
    isEnabled: Boolean = true
) {
    var lastFocusState by remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    val interactionSource = remember { MutableInteractionSource() }
    // Both handlers are remembered per callback instance, so remoteInputHandler gets the same
    // lambdas across recompositions until a different callback is passed in.
    val onKeyEvent: (Any?) -> Unit = remember(onKeyboardButtonClick) { { event: Any? -> onKeyboardButtonClick(event.toString(), null) } }
    val onFocus: () -> Unit = remember(onKeyboardButtonClick) { { onKeyboardButtonClick("", null) } }

    androidx.compose.foundation.layout.Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .remoteInputHandler(
                onKeyEvent = onKeyEvent,
                onFocusLost = onFocus,
            )
            .wrapContentSize()
            .focusable(false)
            .focusProperties {
            }
            .testTag("KEYBOARD_INPUT"),
    ) {
        StbTextTitle2Regular(
            Modifier.align(Alignment.Start),
            label,
            getAppColors().textAndIcons.secondary,
        )
        Spacer(modifier = Modifier.size(getAppDimens().value8dp))
        // without a text input service the system keyboard is never shown
        CompositionLocalProvider(LocalTextInputService provides null) {
            // Because onValueChange ignores every edit, the shown text always equals the value
            // parameter. To change it, the caller must pass a new value after receiving a
            // callback.
            BasicTextField(
                modifier = Modifier
                    .onFocusChanged { focusState ->
                        lastFocusState = focusState.isFocused
                    },
                value = value,
                interactionSource = interactionSource,
                decorationBox = { innerTextField ->
                    Box(
                        Modifier
                            .height(getAppDimens().value44dp)
                            .background(if (isError) getAppColors().status.error else getAppColors().surface.opacityLight10)
                            .padding(horizontal = getAppDimens().value17dp),
                        contentAlignment = Alignment.CenterStart,
                    ) {
                        // The hint and the inner text field share the Box and both sit at
                        // CenterStart, so the hint is drawn only when there is no text for it to
                        // overlap.
                        if (value.isEmpty()) {
                            StbTextTitle3Regular(hint)
                        }
                        innerTextField()
                    }
                },
                onValueChange = {
                    // the value changes only through the on-screen keyboard
                },
            )
        }
    }
}

/**
 * Fixed 72dp-high key whose width defaults to 72dp. A click records that the key was used and
 * forwards buttonText together with its keyboardAction.
 */
@Composable
fun StbAdditionalRowButton(
    width: Dp = getAppDimens().value72dp,
    isLast: Boolean,
    isFocused: Boolean,
    buttonText: String,
    keyboardAction: KeyboardAction,
    onKeyboardButtonClick: (String, KeyboardAction?) -> Unit,
    isDoneEnabled: Boolean,
    isLowerShiftActive: Boolean = false,
) {
    val isDpadFocused: MutableState<Boolean> = remember { mutableStateOf(false) }
    val buttonFocusRequester = remember { FocusRequester() }

    val interactionSource = remember { MutableInteractionSource() }
    // Drives the background: the gradient shows only while this Box's focusable actually holds
    // focus, whatever the isFocused parameter says.
    val isFocusedBackground by interactionSource.collectIsFocusedAsState()

    // Keyed on isFocused and the dpad flag, so this runs again whenever either of them changes.
    LaunchedEffect(isFocused, isDpadFocused.value) {
        // Focus is requested only after this key was clicked and the caller reports it as focused.
        // Clearing the flag changes an effect key, so the effect restarts once more and then finds
        // the condition false.
        if (isFocused && isDpadFocused.value) {
            buttonFocusRequester.requestFocus()
            isDpadFocused.value = false
        }
    }

    val activeGradient = getAppColors().accent.primary.changeDarkGradientDegree(135f)
    val inactiveBackground = getAppColors().surface.opacityLight10
    val modifierBackground =
        if (isFocusedBackground) {
            Modifier.background(activeGradient)
        } else {
            Modifier.background(inactiveBackground, RectangleShape)
        }

    // focusRequester comes before focusable, so requestFocus targets this key's own focusable. The
    // onKeyEvent lambda returns isLowerShiftActive, so key events reaching it count as consumed
    // while that flag is true. clip comes before the background, so even the RectangleShape fill
    // ends up with rounded corners.
    Box(
        modifier = Modifier
            .width(width)
            .height(getAppDimens().value72dp)
            .focusRequester(buttonFocusRequester)
            .focusable(interactionSource = interactionSource)
            .onKeyEvent { isLowerShiftActive }
            .stbDpadFocusable(
                onClicked = {
                    isDpadFocused.value = true
                    onKeyboardButtonClick(buttonText, keyboardAction)
                },
                onFocusLost = {
                },
            ) { false }
            .clip(RoundedCornerShape(getAppDimens().value4dp))
            .then(modifierBackground),
        contentAlignment = Alignment.Center,
    ) {
        // letter case is applied only while the done action is not enabled
        val showedText = if (!isDoneEnabled) {
            // For example, buttonText "Ok" becomes "OK" on the last key and "ok" on any other key,
            // and stays "Ok" once isDoneEnabled is true.
            if (isLast) buttonText.uppercase() else buttonText.lowercase()
        } else {
            buttonText
        }
        StbTextTitle3Bold(
            text = showedText,
            color = getAppColors().textAndIcons.primary,
        )
    }
}
