/*
 * Builds Compose keyboard UI for a remote-driven screen, where every key press reaches the caller
 * as a symbol plus a KeyboardAction through onKeyboardButtonClick. The special-symbols layout
 * stacks, from top to bottom, an input field, a spacer, four symbol rows and a row of action
 * buttons. The voice input field shows the current text without opening the system soft keyboard,
 * and it turns remote key events into the same callback. A density helper converts pixels to Dp,
 * and a modifier extension wraps RemoteInputHandler in onKeyEvent.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard

import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalTextInputService
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.tordanor.android.base_ui.R
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.appFontStyles

@Composable
fun StbThaiSpecialSymbolsKeyboard(
    keyboardBaseSettings: KeyboardBaseSettings,
    onKeyboardButtonClick: (String, KeyboardAction) -> Unit,
    fullKeyboard: Boolean,
    isTablet: Boolean,
    defaultFocusSymbol: String,
    inputString: String
) {
    val buttonsSamePeace = listOf(
        "_", "-", "+", "=", "[", "]", "|", "@", "(", ")", "§", "±", ";", ":", "'", "\"", ",", ".", "<", ">", "{", "}", "/", "\\",
    ).chunked(12)
    // The first row comes from the settings, so its contents change with the numsAlphabet supplied
    // by the caller.
    val numbersRow = keyboardBaseSettings.numsAlphabet.data
    val thaiSpecial = listOf("`", "~", "!", "#", "$", "%", "^", "&", "*", "?", "№")
    val nrow1 = buttonsSamePeace[0]
    val nrow2 = buttonsSamePeace[1]

    Column(
        modifier = Modifier
            .wrapContentSize(),
        verticalArrangement = Arrangement.spacedBy(keyboardBaseSettings.buttonSpacing),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The field only displays inputString, so the text shown always follows whatever the
        // caller passes back after each click.
        KeyboardInputComponent(
            value = inputString,
            hint = keyboardBaseSettings.keyboardHintText,
            label = keyboardBaseSettings.keyboardLabelText,
            onKeyboardButtonClick = onKeyboardButtonClick,
            showEyebuttons = true,
        )

        Spacer(modifier = Modifier.size(appDimens.value65dp))

        // This top row is the only one given an icon (backspace) and the settings' topRowModifier.
        // It is tied to KeyboardAction.Backspace.
        CreateKeyboardRow(
            keyboardBaseSettings = keyboardBaseSettings,
            isTablet = isTablet,
            translation = ListDto(numbersRow),
            defaultFocusSymbol = defaultFocusSymbol,
            fullKeyboard = fullKeyboard,
            onKeyboardButtonClick = onKeyboardButtonClick,
            modifier = keyboardBaseSettings.topRowModifier,
            imageId = R.drawable.ic_keyboard_backspace,
            action = KeyboardAction.Backspace,
        )

        // This row passes KeyboardAction.SpecialSymbols with textAction "abc", unlike the
        // Backspace action used by the other rows.
        CreateKeyboardRow(
            keyboardBaseSettings = keyboardBaseSettings,
            isTablet = isTablet,
            translation = ListDto(thaiSpecial),
            defaultFocusSymbol = defaultFocusSymbol,
            fullKeyboard = fullKeyboard,
            onKeyboardButtonClick = onKeyboardButtonClick,
            isSearchModKeyboard = true,
            action = KeyboardAction.SpecialSymbols,
            textAction = "abc",
        )
        // The two rows from buttonsSamePeace each hold 12 symbols. Only this first one sets
        // isSearchModKeyboard.
        CreateKeyboardRow(
            keyboardBaseSettings = keyboardBaseSettings,
            isTablet = isTablet,
            translation = ListDto(nrow1),
            defaultFocusSymbol = defaultFocusSymbol,
            fullKeyboard = fullKeyboard,
            onKeyboardButtonClick = onKeyboardButtonClick,
            isSearchModKeyboard = true,
            action = KeyboardAction.Backspace,
        )
        CreateKeyboardRow(
            keyboardBaseSettings = keyboardBaseSettings,
            isTablet = isTablet,
            translation = ListDto(nrow2),
            defaultFocusSymbol = defaultFocusSymbol,
            fullKeyboard = fullKeyboard,
            onKeyboardButtonClick = onKeyboardButtonClick,
            action = KeyboardAction.Backspace,
        )

        CreateActionButtons(
            symbols = inputString,
            baseSettings = keyboardBaseSettings,
            isSearchModKeyboard = isTablet,
            onKeyboardButtonClick = onKeyboardButtonClick,
        )
    }
}

@Composable
fun VoiceKeyboardInputComponent(
    modifier: Modifier,
    value: String,
    hint: String,
    onKeyboardButtonClick: (String, KeyboardAction) -> Unit
) {
    var keyboardOpenState by remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    val interactionSource = remember { MutableInteractionSource() }
    // Keying remember on the callback rebuilds the lambda only when the callback changes. This
    // keeps the handler passed to remoteInputHandler stable across recompositions.
    val functionOnKeyPressedInput = remember(onKeyboardButtonClick) {
        { symbol: String ->
            onKeyboardButtonClick.invoke(symbol, KeyboardAction.InputInEditor)
        }
    }

    // A backspace is reported as an empty symbol together with KeyboardAction.Backspace, so the
    // receiver must branch on the action and not on the text.
    val functionOnBackSpace = remember(onKeyboardButtonClick) {
        { onKeyboardButtonClick.invoke("", KeyboardAction.Backspace) }
    }

    // This is remembered once with no keys, so the same block that sets canFocus to false is
    // reused on every recomposition.
    val properties: FocusProperties.() -> Unit = remember {
        {
            canFocus = false
        }
    }

    // Key events sent to a focused descendant pass through remoteInputHandler on their way up. The
    // Column itself is marked non-focusable, both through focusable(enabled = false) and through
    // the focusProperties block.
    Column(
        modifier = modifier
            .remoteInputHandler(
                onKeyPressed = functionOnKeyPressedInput,
                onBackSpace = functionOnBackSpace,
            )
            .wrapContentSize()
            .focusable(enabled = false)
            .focusProperties(properties),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // No text input service, so the system soft keyboard is not shown
        CompositionLocalProvider(LocalTextInputService provides null) {
            var captureNormalKeyEvent by remember { mutableStateOf(false) }
            // onValueChange does nothing, so the field never edits its own text. Typed symbols and
            // backspaces reach the caller only through the remote handler, and the new text comes
            // back as value.
            BasicTextFieldWithHint(
                modifier = Modifier,
                value = value,
                onValueChange = {},
                captureNormalKeyEvent = captureNormalKeyEvent,
                keyboardOpenState = keyboardOpenState,
                focusManager = focusManager,
                interactionSource = interactionSource,
                hint = hint,
                cursorColor = Color.Gray,
                useMonospacePasswordField = false,
                inputBoxHeight = 40.dp,
                inputBoxWidth = -1.dp,
                editBoxPaddingLeft = 10.dp,
                showEyebuttons = false,
                isSearchInput = false,
                hintTextSize = appFontStyles.textSize24sp,
                passwordDotsSize = 18.sp,
                textSize = appFontStyles.textSize24sp,
                autoFocus = false,
                focusTag = "",
                usePasswordSymbols = false
            )
        }
    }
}

/**
 * The float is read as pixels and divided by the current density. For example, at density 2.0, an
 * input of 100f gives 50.dp.
 */
@Composable
fun floatToDp(float: Float): Dp {
    return with(LocalDensity.current) {
        float.toDp()
    }
}

/**
 * Each callback defaults to a no-op, so callers wire up only the events they need.
 * isAllowedCapitalization defaults to true and is passed straight to RemoteInputHandler.
 */
fun Modifier.remoteInputHandler(
    isAllowedCapitalization: Boolean = true,
    onBack: () -> Unit = {},
    onKeyPressed: (String) -> Unit = {},
    onBackSpace: () -> Unit = {},
): Modifier {
    // The handler is chained onto the receiver through onKeyEvent, so any modifiers applied
    // earlier are kept.
    return onKeyEvent(
        RemoteInputHandler(
            onBackSpace = onBackSpace,
            onKeyPressed = onKeyPressed,
            onBack = onBack,
            isAllowedCapitalization = isAllowedCapitalization,
        )
    )
}
