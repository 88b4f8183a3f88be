/*
 * Builds a Compose on-screen keyboard from the alphabet returned by getAlphabetByLocale for
 * currentLang. The alphabet's keys are cut into rows of ten, and they are drawn under an input
 * field as a number row, three letter rows and an action-button row. Every key press goes to the
 * single onKeyboardButtonClick callback. When showAdditionalLetters is set, one extra row is
 * emitted after the column: either a language chooser or the letters belonging to one key. The
 * caller supplies the caps lock, focus and row-position state on each composition; this function
 * keeps no state of its own.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.testTag
import com.tordanor.android.base_ui.R
import com.tordanor.android.base_ui.common.getAlphabetByLocale
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.common.entity.MapDto
import com.tordanor.android.base_ui.compose.stb.getAppDimens

/**
 * Full STB keyboard: input field, number row, three letter rows and action buttons, followed by
 * either the language chooser row or the additional letters row when [showAdditionalLetters] is set.
 */
@Composable
fun StbFullKeyboard(
    keyboardBaseSettings: KeyboardBaseSettings,
    onKeyboardButtonClick: (Any?, Any?) -> Unit,
    isShowCapsLock: Boolean,
    isStartParentRow: Boolean,
    isAdditionalLetterButtonWithIcon: Boolean,
    showAdditionalLetters: Boolean,
    defaultFocusSymbol: String,
    currentLang: String,
    additionalRowInfo: Triple<Number, Number, String>,
    inputString: String,
    languageButtonRequester: FocusRequester,
    isKeyboardHasFocus: Boolean,
) {
    val alphabetsMap = getAlphabetByLocale(currentLang)
    val numsAlphabet = keyboardBaseSettings.numsAlphabet
    val langList = keyboardBaseSettings.appLangList.data
    val alphaKeysList = alphabetsMap.keys.toList()
    // Example: 26 keys give rows of 10, 10 and 6. Only chunks 0 to 2 are drawn, so the alphabet
    // needs more than 20 keys for index 2 to exist, and any keys past the thirtieth are not drawn.
    val lettersKeysList = alphaKeysList.chunked(10)
    // Picks the shift icon for the third row's action button. With caps lock shown, the active
    // icon is used whatever the focus; otherwise the focused or unfocused icon follows
    // isKeyboardHasFocus.
    val thirdActionLabel = run {
        when {
            !isShowCapsLock && !isKeyboardHasFocus -> R.drawable.ic_small_shift_no_focus
            !isShowCapsLock && isKeyboardHasFocus -> R.drawable.ic_small_shift_focus
            else -> R.drawable.ic_small_shift_active
        }
    }

    // The third letters row also carries the e-mail symbols
    (lettersKeysList[2] as MutableList<String>).addAll(listOf("@", ".", "_", "-"))
    // The lists are rebuilt by chunked on every composition, so the four symbols added above are
    // appended once per build. With 26 keys the third row grows from 6 to 10 keys.
    Column(
        modifier = Modifier
            .wrapContentSize()
            .testTag("STB_FULL_KEYBOARD_ROOT"),
        verticalArrangement = Arrangement.spacedBy(keyboardBaseSettings.buttonSpacing),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Uses the same click callback as the keys, so input-field actions reach the caller
        // through one path.
        KeyboardInputComponent(
            inputText = inputString,
            hintTitle = keyboardBaseSettings.keyboardHintText,
            labelText = keyboardBaseSettings.keyboardLabelText,
            onKeyboardInputAction = onKeyboardButtonClick,
        )
        // Fixed gap between the input field and the first key row, added on top of the column's
        // buttonSpacing.
        Spacer(modifier = Modifier.size(getAppDimens().value65dp))
        // All key rows share the alphabet map, default focus symbol and both flags. Only the key
        // list, start key, icons and requester differ. This row shows the digits from numsAlphabet
        // with Backspace as its start key.
        CreateKeyboardRow(
            keyboardBaseSettings = keyboardBaseSettings,
            showAdditionalLetters = isAdditionalLetterButtonWithIcon,
            keyboardButtonsLetters = MapDto(alphabetsMap),
            defaultBtnFocusName = defaultFocusSymbol,
            showAdditionalLettersFunc = isShowCapsLock,
            keyboardButtonsList = ListDto(numsAlphabet.data),
            startKeyIcon = R.drawable.ic_left_arrow,
            onKeyboardClick = onKeyboardButtonClick,
            startKey = KeyboardAction.Backspace,
            modifier = keyboardBaseSettings.topRowModifier
        )
        // First ten letters, led by the special-symbols key labelled "!#$".
        CreateKeyboardRow(
            keyboardBaseSettings = keyboardBaseSettings,
            showAdditionalLetters = isAdditionalLetterButtonWithIcon,
            keyboardButtonsLetters = MapDto(alphabetsMap),
            defaultBtnFocusName = defaultFocusSymbol,
            showAdditionalLettersFunc = isShowCapsLock,
            keyboardButtonsList = ListDto(lettersKeysList[0]),
            nextKeyboardButtonText = "!#$",
            onKeyboardClick = onKeyboardButtonClick,
            startKey = KeyboardAction.SpecialSymbols,
        )
        // Has no start key. It carries languageButtonRequester, so the caller can move focus into
        // this row.
        CreateKeyboardRow(
            keyboardBaseSettings = keyboardBaseSettings,
            showAdditionalLetters = isAdditionalLetterButtonWithIcon,
            keyboardButtonsLetters = MapDto(alphabetsMap),
            defaultBtnFocusName = defaultFocusSymbol,
            showAdditionalLettersFunc = isShowCapsLock,
            keyboardButtonsList = ListDto(lettersKeysList[1]),
            startKeyIcon = R.drawable.ic_right_arrow,
            onKeyboardClick = onKeyboardButtonClick,
            requester = languageButtonRequester,

            )
        // CREATE THIRD ROW

        CreateKeyboardRow(
            keyboardBaseSettings = keyboardBaseSettings,
            showAdditionalLetters = isAdditionalLetterButtonWithIcon,
            keyboardButtonsLetters = MapDto(alphabetsMap),
            defaultBtnFocusName = defaultFocusSymbol,
            showAdditionalLettersFunc = isShowCapsLock,
            keyboardButtonsList = ListDto(lettersKeysList[2]),
            nextKeyboardButtonIcon = thirdActionLabel,
            onKeyboardClick = onKeyboardButtonClick,
            startKey = KeyboardAction.CapsLock,

        )

        // CREATE FOURTH ROW

        CreateActionButtons(
            value = inputString,
            showLanguageText = false,
            keyboardBaseSettings = keyboardBaseSettings,
            showAdditionalLettersFunc = isAdditionalLetterButtonWithIcon,
            onKeyboardClick = onKeyboardButtonClick,
        )
    }
    // These rows are emitted outside the Column, so they are placed by whatever layout holds this
    // keyboard.
    if (showAdditionalLetters) {
        // isStartParentRow selects the language chooser on the left; otherwise the letters row
        // opens on the right.
        if (isStartParentRow) {
            // Lists every app language and reports a pick as OnLanguageChanged. langList.first()
            // needs at least one language in appLangList.
            CreateAdditionalLettersRow(
                keyboardBaseSettings = keyboardBaseSettings,
                isLanguageChooser = true,
                additionalRowDirection = AdditionalRowDirection.LEFT,
                symbolSize = additionalRowInfo.first.toFloat(),
                topOffset = additionalRowInfo.second.toFloat(),
                rowActiveKeyListener = isShowCapsLock,
                rowSpacerSize = keyboardBaseSettings.buttonSpacing,
                parentKeyboardName = langList.first(),
                keyboardButtonsList = ListDto(langList),
                additionalButtonOnKeyboardButtonId = KeyboardAction.OnLanguageChanged,
                onKeyboardInputAction = onKeyboardButtonClick,
            )
        } else {
            // The third element of additionalRowInfo must be a key of alphabetsMap whose value is
            // a List<String>, or the cast fails. The first two elements are converted to Float for
            // the symbol size and the top offset.
            CreateAdditionalLettersRow(
                keyboardBaseSettings = keyboardBaseSettings,
                additionalRowDirection = AdditionalRowDirection.RIGHT,
                symbolSize = additionalRowInfo.first.toFloat(),
                topOffset = additionalRowInfo.second.toFloat(),
                rowActiveKeyListener = isShowCapsLock,
                rowSpacerSize = keyboardBaseSettings.buttonSpacing,
                parentKeyboardName = additionalRowInfo.third,
                keyboardButtonsList = ListDto(alphabetsMap[additionalRowInfo.third] as List<String>),
                onKeyboardInputAction = onKeyboardButtonClick,
            )
        }
    }
}
