/*
 * Builds a TV-style on-screen keyboard. It gathers shared sizes and labels into one settings
 * object and keeps the typed text and layout flags in remembered Compose state. It then draws one
 * of several sub-keyboards, chosen by the keyboard type's ordinal and by whether the current
 * language is Thai. Every key press goes through the single keyboardButtonClick dispatcher, both
 * from the sub-keyboards and from the remote input handler on the root. The dispatcher updates the
 * local text and calls onConfirm or onClear. The state holders must be declared before the
 * dispatcher and the modifiers that capture them.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard

import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalResources
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import kotlinx.coroutines.launch

/**
 * On-screen keyboard for STB screens. Shows the layout that fits [type] and the current
 * language, and reports key presses through [onConfirm], [onClear] and [onBack].
 */
@Composable
fun StbKeyboardHorizontal(
    inputText: String?,
    onClear: () -> Unit,
    type: KeyboardType,
    onConfirm: (String) -> Unit,
    onBack: () -> Unit,
    keyboardLabelText: String,
    subLabelText: String?,
    extraCount: Int?,
    showBackground: Boolean = false
) {
    // Uses the language code of the configured locale as the starting keyboard language, falling
    // back to "en" only when that code is null.
    val currentLangM = AppConfigProvider.config.selectedLanguageLocale.language ?: "en"

    // Turns each configured app language into a short button label, keeping the config order and
    // dropping unsupported codes; for example [en, de, th] becomes [Eng, ไทย].
    val langsShort = AppConfigProvider.config.appLangsList.map { it.language }
        .map {
            when (it) {
                "en" -> "Eng"
                "fr" -> "Fra"
                "pt" -> "Ptg"
                "es" -> "Esp"
                "th" -> "ไทย"
                else -> "emptyTag"
            }
        }.filter { it != "emptyTag" }

    // Both handlers return false, so they consume no key event and leave handling to other
    // handlers.
    val rootDefaultModifier = Modifier.onKeyEvent { false }
    val rootCapitalsModifier = Modifier.onKeyEvent { false }

    // The arguments are positional, so their order must match the settings constructor. The object
    // is rebuilt on every recomposition.
    val baseSettings = KeyboardBaseSettings(
        appDimens.value16dp,
        appDimens.value72dp,
        appDimens.value160dp,
        ListDto(LocalResources.current.getStringArray(R.array.nums_alphabet).asList()),
        appDimens.value512dp,
        appDimens.value336dp,
        appDimens.value424dp,
        keyboardLabelText,
        subLabelText,
        ListDto(langsShort),
        rootDefaultModifier,
        rootCapitalsModifier
    )

    // Created without remember keys, so it is seeded from inputText only on first composition.
    // Later changes to the inputText parameter do not reset the typed text.
    var inputTextState by remember { mutableStateOf(inputText) }
    // Also seeded once, so a later change to the type parameter does not switch the layout.
    val keyboardTypeState by remember { mutableStateOf(type) }

    var isCapitalState by remember { mutableStateOf(false) }
    // The all-zero, empty-text triple is the reset value passed to the full, search and Thai
    // keyboards.
    var showEpgWarningState by remember { mutableStateOf(Triple(0F, 0F, "")) }
    var isFullKeyboardState by remember { mutableStateOf(false) }
    // Only mirrors isFullKeyboardState, so readers recompose only when that flag changes.
    val isShifStateActive by remember {
        derivedStateOf {
            isFullKeyboardState
        }
    }
    var isSecondLayoutState by remember { mutableStateOf(false) }
    // Passed to the sub-keyboards as isThaiKeyBoard through isThaiMActive, which mirrors it the
    // same way.
    var isThaiM by remember { mutableStateOf(false) }
    val isThaiMActive by remember {
        derivedStateOf {
            isThaiM
        }
    }

    var language by remember { mutableStateOf(currentLangM) }

    // Decides between the Thai and non-Thai keyboards. It is recomputed whenever the language
    // button changes the language.
    var isThai by remember { mutableStateOf(isThaiKeyboard(language)) }
    // Thai layouts start with a Thai code point followed by a space; other layouts start with "n".
    // The language button sets the same pair again.
    var shortLetterState by remember {
        mutableStateOf(if (isThai) "\u0e48 " else "n")
    }
    var isEng by remember { mutableStateOf(false) }

    // Handed to the full, search and Thai keyboards. The enter key requests focus on it.
    val focusRequester = remember { FocusRequester() }

    // The only writer of the typed text, so every edit path goes through here.
    val onTextChange = { string: String ->
        inputTextState = string
    }
    // Resets the three layout flags together when the close button is pressed.
    val onClose = {
        isFullKeyboardState = false
        isThaiM = false
        isSecondLayoutState = false
    }

    val coroutineScope = rememberCoroutineScope()
    // Requests focus from a coroutine in the composition's scope; the returned Job is ignored.
    val onEnterKeyClick = {
        coroutineScope.launch {
            focusRequester.requestFocus()
        }
    }

    // Rebuilt only when extraCount, onConfirm or onClear change. It still sees the current text
    // because the delegated state is read when a key is pressed, not when the lambda is built.
    val keyboardButtonClick: (String, String) -> Unit = remember(extraCount, onConfirm, onClear) {
        return@remember { inputValue: String, extraValue: String ->
            when (extraValue) {
                EXTRA_STB_KEY_BOARD_BACK_BUTTON -> {
                    // Null text counts as empty. dropLast on an empty string returns an empty
                    // string, so backspace on empty input changes nothing.
                    onTextChange(inputTextState.orEmpty().dropLast(1))
                }

                EXTRA_STB_KEY_BOARD_CLEAR_BUTTON -> {
                    // Clears the local text first, then tells the caller.
                    onTextChange("")
                    onClear()
                }

                EXTRA_STB_KEY_BOARD_CONFIRM_BUTTON -> {
                    // Hands the current text, or an empty string if null, to the caller without
                    // changing it.
                    onConfirm(inputTextState.orEmpty())
                }

                EXTRA_STB_KEY_BOARD_CLOSE_BUTTON -> {
                    onClose()
                    // Also resets the warning triple to its zero value.
                    showEpgWarningState = Triple(0F, 0F, "")
                }

                EXTRA_STB_KEY_BOARD_ENTER_BUTTON -> {
                    // Moves focus to focusRequester, then confirms the current text, as the
                    // confirm button does.
                    onEnterKeyClick()
                    onConfirm(inputTextState.orEmpty())
                }

                EXTRA_STB_KEY_BOARD_LANG_BUTTON -> {
                    // For this button, inputValue carries the chosen language. The Thai flag and
                    // short-letter state are derived from it, and isEng is reset.
                    language = inputValue
                    isThai = isThaiKeyboard(language)
                    shortLetterState = if (isThai) "\u0e48 " else "n"
                    isEng = false
                }

                EXTRA_STB_KEY_BOARD_SHIFT_BUTTON -> {
                    isCapitalState = isCapitalState.not()
                }

                // Deliberately does nothing for placeholder keys.
                EXTRA_STB_KEY_BOARD_EMPTY_BUTTON -> {
                }

                else -> {
                    // A null extraCount means no length limit.
                    val currentText = inputTextState.orEmpty()
                    // The limit is checked on the length before appending. With extraCount 4,
                    // "123" accepts another key, but "1234" ignores it.
                    if (extraCount == null || currentText.length < extraCount) {
                        onTextChange(currentText + inputValue)
                    }
                }
            }
        }
    }

    val rootFocusRequester = remember { FocusRequester() }

    // Root container: fills the screen, carries the root focus requester, groups its children for
    // focus traversal and paints the dark background.
    val background = Modifier
        .fillMaxSize()
        .focusRequester(rootFocusRequester)
        .focusGroup()
        .background(appColors.background.constantDark, RectangleShape)

    // Passes onBack, a lambda that forwards an extra value with an empty inputValue, and a
    // trailing lambda that sends backspace. An extra value matching no button branch would append
    // an empty string, which leaves the text unchanged.
    val modifier = remoteInputHandler(
        background, onBack, {
            keyboardButtonClick("", it)
        }) {
        keyboardButtonClick("", EXTRA_STB_KEY_BOARD_BACK_BUTTON)
    }.testTag("STB_KEYBOARD_COMPONENT_ROOT")
    Box(contentAlignment = Alignment.Center, modifier = modifier) {
        // Optional backdrop: a cropped image darkened by a left-to-right and a top-to-bottom black
        // gradient, drawn under the keyboard.
        if (showBackground) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .paint(
                        painter = painterResource(id = R.drawable.stb_login_background),
                        contentScale = ContentScale.Crop
                    )
                    .background(
                        brush = Brush.horizontalGradient(
                            listOf(
                                Color.Black,
                                Color.Black.copy(alpha = .5f),
                            )
                        )
                    )
                    .background(
                        brush = Brush.verticalGradient(
                            listOf(
                                Color.Black.copy(alpha = .5f),
                                Color.Black.copy(alpha = .8f),
                                Color.Black,
                            )
                        )
                    )
            )
        }
        // Keyboard types by position: 0 numeric, 1 and 5 full, 2 special symbols, 3 search; the rest show nothing.
        when (keyboardTypeState.ordinal) {
            // The numeric layout needs only the settings, the dispatcher and the current text.
            0 -> {
                StbNumKeyboard(
                    keyboardBaseSettings = baseSettings,
                    onKeyboardButtonClick = keyboardButtonClick,
                    inputString = inputTextState
                )
            }

            1 -> {
                // Every keyboard type with letters picks the Thai variant from the isThai flag,
                // which the language button can change at runtime.
                if (isThai) {
                    StbThaiFullKeyboard(
                        baseSettings = baseSettings,
                        onKeyboardButtonClick = keyboardButtonClick,
                        isCapitalState = isCapitalState,
                        isSecondLayoutState = isSecondLayoutState,
                        isThaiKeyBoard = isThaiMActive,
                        isShiftState = isShifStateActive,
                        shortLetterState = shortLetterState,
                        epgWarningValue = showEpgWarningState,
                        inputString = inputTextState,
                        focusRequester = focusRequester,
                        isEngState = isEng
                    )
                } else {
                    // Positional arguments, so their order must match StbFullKeyboard's
                    // parameters. Unlike the Thai variant, it also receives language.
                    StbFullKeyboard(
                        baseSettings,
                        keyboardButtonClick,
                        isCapitalState,
                        isSecondLayoutState,
                        isThaiMActive,
                        isShifStateActive,
                        shortLetterState,
                        language,
                        showEpgWarningState,
                        inputTextState,
                        focusRequester,
                        isEng
                    )
                }
            }

            // Both symbol keyboards receive the same six positional arguments.
            2 -> {
                if (isThai) {
                    StbThaiSpecialSymbolsKeyboard(
                        baseSettings,
                        keyboardButtonClick,
                        isCapitalState,
                        isThaiMActive,
                        shortLetterState,
                        inputTextState
                    )
                } else {
                    StbSpecialSymbolsKeyboard(
                        baseSettings,
                        keyboardButtonClick,
                        isCapitalState,
                        isThaiMActive,
                        shortLetterState,
                        inputTextState
                    )
                }
            }

            3 -> {
                if (isThai) {
                    // Reuses the Thai full keyboard for search, passing true as the first argument
                    // and true again before focusRequester. Case 5 names the first parameter
                    // upperKeys and sets it to false.
                    StbThaiFullKeyboard(
                        true,
                        baseSettings,
                        keyboardButtonClick,
                        isCapitalState,
                        isSecondLayoutState,
                        isThaiMActive,
                        isShifStateActive,
                        shortLetterState,
                        showEpgWarningState,
                        inputTextState,
                        true,
                        focusRequester,
                        isEng
                    )
                } else {
                    // Same argument order as the non-Thai full keyboard above.
                    StbSearchKeyboard(
                        baseSettings,
                        keyboardButtonClick,
                        isCapitalState,
                        isSecondLayoutState,
                        isThaiMActive,
                        isShifStateActive,
                        shortLetterState,
                        language,
                        showEpgWarningState,
                        inputTextState,
                        focusRequester,
                        isEng
                    )
                }
            }

            // Same pair as case 1, except that the Thai variant gets upperKeys = false explicitly.
            5 -> {
                if (isThai) {
                    StbThaiFullKeyboard(
                        upperKeys = false,
                        baseSettings = baseSettings,
                        onKeyboardButtonClick = keyboardButtonClick,
                        isCapitalState = isCapitalState,
                        isSecondLayoutState = isSecondLayoutState,
                        isThaiKeyBoard = isThaiMActive,
                        isShiftState = isShifStateActive,
                        shortLetterState = shortLetterState,
                        epgWarningValue = showEpgWarningState,
                        inputString = inputTextState,
                        focusRequester = focusRequester,
                        isEngState = isEng
                    )
                } else {
                    StbFullKeyboard(
                        baseSettings,
                        keyboardButtonClick,
                        isCapitalState,
                        isSecondLayoutState,
                        isThaiMActive,
                        isShifStateActive,
                        shortLetterState,
                        language,
                        showEpgWarningState,
                        inputTextState,
                        focusRequester,
                        isEng
                    )
                }
            }

            else -> {
            }
        }
    }
}
