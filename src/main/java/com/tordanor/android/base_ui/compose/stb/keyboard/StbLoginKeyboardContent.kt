/*
 * Lets callers check and hide the on-screen keyboard through its controller, and draws the
 * full-screen keyboard for the active field. The typed text is held locally for each field and is
 * copied into the controller on every change. Presses from the on-screen keys and from the remote
 * both go through the same typing and delete lambdas, so the length cap applies to both. Focus is
 * moved onto the keys whenever the field changes, and arrow moves that would leave the box are
 * cancelled.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard

import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.removeWhitespaces
import com.tordanor.android.base_ui.compose.stb.KeyboardFieldType
import com.tordanor.android.base_ui.compose.stb.StbKeyboardController
import com.tordanor.android.base_ui.compose.stb.StbKeyboardState
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.LocalLongPressController
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.LongPressController

/** Whether the on-screen keyboard is shown. */
fun StbKeyboardVisible(controller: StbKeyboardController): Boolean = controller.keyboardState.value.isVisible

/** Hides the on-screen keyboard; the rest of its setup stays. */
fun StbKeyboardHide(controller: StbKeyboardController) = controller.updateKeyboardVisibility()

/**
 * The on-screen keyboard the fields' clicks set up: its label, the typed text (or the hint while
 * empty) and the keys of the state's layout. Keys and the remote's own keys type into the active
 * field's text, up to maxStringLength. Confirm trims the text, hands it to the state's confirm
 * action and to the field, then hides; back runs the state's back action, then hides.
 */
@Composable
fun StbLoginKeyboardContent(controller: StbKeyboardController, state: StbKeyboardState, onHide: () -> Unit) {
    val context = LocalContext.current
    // The field type keys both the remembered text and the focus effect, so switching fields
    // restarts both.
    val fieldType = state.activeFieldType
    // Starts from the field's text each time the keyboard opens on a field.
    var text by remember(fieldType) { mutableStateOf(controller.getDataByFieldType(fieldType)) }
    // This is rebuilt only when the layout type changes. The language is read from the config at
    // that moment and falls back to "en" when it is null, so a language change on its own does not
    // rebuild it.
    val keysController = remember(state.keyboardType) {
        StbCustomKeyboardController(AppConfigProvider.config.selectedLanguageLocale.language ?: "en", state.keyboardType, context, null)
    }
    val longPressController = remember { LongPressController() }
    // This is handed to the keys as their initial focus target, and the effect below requests
    // focus through it.
    val keysFocusRequester = remember { FocusRequester() }
    val settings = BaseKeyboardUiSettings(
        appDimens.value16dp,
        appDimens.value72dp,
        appDimens.value160dp,
        appDimens.value512dp,
        appDimens.value336dp,
        appDimens.value424dp,
    )
    // Every edit goes to both the local text and the controller's field data, so the field holds
    // the value while typing, before any confirm.
    val updateText = { value: String ->
        text = value
        controller.updateFieldData(value, fieldType)
    }
    // Text is appended first and then cut to maxStringLength, so an input that is too long is
    // truncated rather than rejected. With a max of 4 and the text "abc", typing "de" gives
    // "abcd". A null max means no limit.
    val typeText = { typed: String ->
        val maxLength = state.maxStringLength
        updateText(if (maxLength == null) text + typed else (text + typed).take(maxLength))
    }
    // When there is no back action, this only hides.
    val onBack = {
        state.additionalBackAction?.invoke()
        onHide()
    }
    // The confirm action runs before the field data is overwritten with the cleaned value. That
    // write replaces the raw text updateText stored, while the local text is left unchanged.
    val onConfirm = {
        val value = text.removeWhitespaces()
        state.additionalConfirmAction(value)
        controller.updateFieldData(value, fieldType)
        onHide()
    }
    // This runs on the first show and on every field change, moving focus onto the keys. A change
    // of layout type alone does not rerun it.
    LaunchedEffect(fieldType) { keysFocusRequester.requestFocus() }

    // Backspace from the remote drops the last character, the same as the on-screen delete key. An
    // empty text stays empty.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(appColors.background.constantDark)
            // The keyboard covers the screen: the arrows keep the focus on its keys, off the step beneath.
            .focusProperties { onExit = { if (requestedFocusDirection in listOf(FocusDirection.Up, FocusDirection.Down, FocusDirection.Left, FocusDirection.Right)) cancelFocusChange() } }
            .focusGroup()
            .remoteInputHandler(onBackPressed = onBack, onKeyPressed = { typeText(it) }, onBackSpace = { updateText(text.dropLast(1)) })
            .testTag("STB_KEYBOARD_COMPONENT_ROOT"),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(appDimens.value24dp),
        ) {
            val localizator = LocalAppLocalizator.current.engine
            StbTextTitle3Bold(localizator.translateById(state.keyboardLabelText), appColors.textAndIcons.secondary)
            // Password-type fields show one dot for each character. Whatever the field type, the
            // hint replaces the text while it is empty.
            val isPassword = fieldType is KeyboardFieldType.Password || fieldType is KeyboardFieldType.NewPassword || fieldType is KeyboardFieldType.ConfirmPassword
            StbTextTitle3Bold(
                text = if (text.isEmpty()) localizator.translateById(state.keyboardHintText) else if (isPassword) "•".repeat(text.length) else text,
                color = if (text.isEmpty()) appColors.textAndIcons.secondary else appColors.textAndIcons.primary,
                modifier = Modifier.testTag("STB_KEYBOARD_TEXT"),
            )
            // The keys and long-press controllers are provided to the keyboard below through
            // composition locals.
            CompositionLocalProvider(
                LocalCustomKeyboardController provides keysController,
                LocalLongPressController provides longPressController,
            ) {
                // Each key press goes to keysController.executeSymbolButton along with the same
                // update, typing, confirm and back lambdas the remote uses, so both input paths
                // behave alike.
                StbCustomKeyboard(
                    settings = settings,
                    onAction = { button: Any? ->
                        keysController.executeSymbolButton(
                            button = button,
                            onClear = { updateText("") },
                            onInputData = { symbol -> typeText(symbol.toString()) },
                            onConfirm = onConfirm,
                            onDeleteData = { updateText(text.dropLast(1)) },
                            onBack = onBack,
                        )
                    },
                    leftProgrammedPress = {},
                    rightProgrammedPress = {},
                    isThaiCanBeTyped = true,
                    isUppercase = true,
                    initialBoxFocusRequester = keysFocusRequester,
                )
            }
        }
    }
}
