/*
 * Two composables build set-top-box on-screen keyboards as centered columns with an input field, a
 * spacer, key rows from CreateKeyboardRow and a row of action buttons. StbNumKeyboard shows only
 * the digit row. StbSearchKeyboard splits the alphabet map for currentLang into three letter rows,
 * puts the digit row above them and a hint text below, and can add an extra row on the left or
 * right. Every key press goes through the single onKeyboardButtonClick callback as a
 * KeyboardAction with an optional payload. Input text, caps, symbol mode and row visibility all
 * come from the caller as parameters, so the caller must recompose with new values to change them.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.testTag
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.common.getAlphabetByLocale
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.common.entity.MapDto
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Regular
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens

/**
 * Digit-only keyboard whose row is built from numsAlphabet, with backspace as the row's special
 * key and "1" as the default focused key.
 */
@Composable
fun StbNumKeyboard(
    keyboardBaseSettings: KeyboardBaseSettings,
    onKeyboardButtonClick: (KeyboardAction, Any?) -> Unit,
    inputString: String
) {
    Column(
        modifier = Modifier
            .wrapContentSize()
            .testTag("STB_NUM_KEYBOARD_ROOT"),
        verticalArrangement = Arrangement.spacedBy(keyboardBaseSettings.buttonSpacing),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The field shows inputString with the hint and label from the settings and receives the
        // same click callback as the keys.
        KeyboardInputComponent(inputString, keyboardBaseSettings.keyboardHintText, keyboardBaseSettings.keyboardLabelText, onKeyboardButtonClick)
        Spacer(modifier = Modifier.size(getAppDimens().value65dp))
        CreateKeyboardRow(
            keyboardBaseSettings = keyboardBaseSettings,
            showAdditionalLetters = false,
            currentChars = null,
            defaultFocusedLetter = "1",
            isSymbolsMode = false,
            firstRowChars = ListDto(keyboardBaseSettings.numsAlphabet.data),
            specialSymbols = null,
            vectorImageId = R.drawable.stb_search_icon_backspace,
            contentText = null,
            onKeyboardButtonClick = onKeyboardButtonClick,
            specialActionKey = KeyboardAction.Backspace,
            autoRequestFocus = false,
            leftKeyButtonRequester = null,
            keyboardModifier = keyboardBaseSettings.topRowModifier,
        )
        // The positional flags here differ from the search variant only in the second flag, which
        // is false here and true there; the fifth flag is false because this keyboard has no
        // left-hand row.
        CreateActionButtons(inputString, false, false, keyboardBaseSettings, false, onKeyboardButtonClick, false, false)
    }
}

/**
 * additionalRowInfo packs the extra row's settings: first and second become its vertical and
 * horizontal padding as floats, and third is the alphabet key whose list fills the right-hand row.
 */
@Composable
fun StbSearchKeyboard(
    keyboardBaseSettings: KeyboardBaseSettings,
    onKeyboardButtonClick: (KeyboardAction, Any?) -> Unit,
    isSymbolsMode: Boolean,
    showLeftAdditionalRow: Boolean,
    showLeftKeyboard: Boolean,
    showAdditionalRow: Boolean,
    defaultFocusSymbol: String,
    currentLang: String,
    additionalRowInfo: Triple<Number, Number, String>,
    inputString: String,
    languageButtonRequester: FocusRequester,
    isCapsLocked: Boolean,
) {
    // The map's keys, in the map's own order, become the letters; its values are used only for the
    // right-hand extra row.
    val latinAlphabet = getAlphabetByLocale(currentLang)
    val transposedAlphabet = latinAlphabet.keys.toList()

    val numsAlphabet = keyboardBaseSettings.numsAlphabet
    val langAlphabet = keyboardBaseSettings.appLangList.data

    // Rows hold at most ten letters; for example, 26 keys give rows of 10, 10 and 6. The code
    // reads indices 0 to 2, so the alphabet needs at least 21 keys, or the lookup of the third row
    // throws.
    val transposedAlphabetRowsList = transposedAlphabet.chunked(10)
    // In symbols mode the caps key icon follows isCapsLocked; otherwise one fixed icon is shown
    // whatever the lock state.
    val capsIconId = if (isSymbolsMode) {
        if (isCapsLocked) {
            R.drawable.stb_search_toggle_wow
        } else {
            R.drawable.stb_search_toggle_woh
        }
    } else {
        R.drawable.stb_search_toggle_uu
    }

    // The third letter row is completed with the common e-mail symbols
    with((transposedAlphabetRowsList[2] as MutableList)) {
        // chunked builds new lists on every composition, so these four symbols are added once per
        // pass and do not pile up. In the 26-key example the third row grows from 6 to 10 keys.
        add("@")
        add(".")
        add("_")
        add("-")
    }

    Column(
        modifier = Modifier.wrapContentSize(),
        verticalArrangement = Arrangement.spacedBy(keyboardBaseSettings.buttonSpacing),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Unlike the numeric keyboard's field, this input gets no label text and is inset
        // horizontally by 32dp.
        VoiceKeyboardInputComponent(
            modifier = Modifier.padding(horizontal = getAppDimens().value32dp),
            inputString = inputString,
            hint = keyboardBaseSettings.keyboardHintText,
            onButtonClick = onKeyboardButtonClick
        )
        Spacer(modifier = Modifier.size(getAppDimens().value65dp))
        // The top digit row matches the numeric keyboard's row, including backspace and
        // topRowModifier, but the letter rows do not get that modifier.
        CreateKeyboardRow(
            keyboardBaseSettings = keyboardBaseSettings,
            showAdditionalLetters = showLeftKeyboard,
            currentChars = MapDto(latinAlphabet),
            defaultFocusedLetter = defaultFocusSymbol,
            isSymbolsMode = isSymbolsMode,
            firstRowChars = ListDto(numsAlphabet.data),
            specialSymbols = null,
            vectorImageId = R.drawable.stb_search_icon_backspace,
            contentText = null,
            onKeyboardButtonClick = onKeyboardButtonClick,
            specialActionKey = KeyboardAction.Backspace,
            autoRequestFocus = false,
            leftKeyButtonRequester = null,
            keyboardModifier = keyboardBaseSettings.topRowModifier,
        )
        // Every letter row shares the same alphabet map, default focus symbol, symbol mode and
        // left-keyboard flag, and differs only in its letters and its special key. This row's key
        // is labelled "!#$" and sends SpecialSymbols.
        CreateKeyboardRow(
            keyboardBaseSettings = keyboardBaseSettings,
            showAdditionalLetters = showLeftKeyboard,
            currentChars = MapDto(latinAlphabet),
            defaultFocusedLetter = defaultFocusSymbol,
            isSymbolsMode = isSymbolsMode,
            firstRowChars = ListDto(transposedAlphabetRowsList[0]),
            specialSymbols = null,
            vectorImageId = null,
            contentText = "!#$",
            onKeyboardButtonClick = onKeyboardButtonClick,
            specialActionKey = KeyboardAction.SpecialSymbols,
            autoRequestFocus = false,
            leftKeyButtonRequester = null,
            keyboardModifier = null,
        )
        // The language key has an icon but no special action; instead the caller's
        // languageButtonRequester is attached to it as leftKeyButtonRequester.
        CreateKeyboardRow(
            keyboardBaseSettings = keyboardBaseSettings,
            showAdditionalLetters = showLeftKeyboard,
            currentChars = MapDto(latinAlphabet),
            defaultFocusedLetter = defaultFocusSymbol,
            isSymbolsMode = isSymbolsMode,
            firstRowChars = ListDto(transposedAlphabetRowsList[1]),
            specialSymbols = null,
            vectorImageId = R.drawable.stb_search_icon_language,
            contentText = null,
            onKeyboardButtonClick = onKeyboardButtonClick,
            specialActionKey = null,
            autoRequestFocus = false,
            leftKeyButtonRequester = languageButtonRequester,
        )
        // The third row holds the letters plus the e-mail symbols, and its special key shows the
        // caps icon chosen above and sends CapsLock.
        CreateKeyboardRow(
            keyboardBaseSettings = keyboardBaseSettings,
            showAdditionalLetters = showLeftKeyboard,
            currentChars = MapDto(latinAlphabet),
            defaultFocusedLetter = defaultFocusSymbol,
            isSymbolsMode = isSymbolsMode,
            firstRowChars = ListDto(transposedAlphabetRowsList[2]),
            specialSymbols = capsIconId,
            vectorImageId = null,
            contentText = null,
            onKeyboardButtonClick = onKeyboardButtonClick,
            specialActionKey = KeyboardAction.CapsLock,
            autoRequestFocus = false,
            leftKeyButtonRequester = null,
        )
        // The second flag is true here and showLeftKeyboard is passed on, unlike in the numeric
        // keyboard.
        CreateActionButtons(inputString, true, false, keyboardBaseSettings, showLeftKeyboard, onKeyboardButtonClick, false, false)

        Spacer(modifier = Modifier.size(getAppDimens().value160dp))

        // The string resource receives "3" as its format argument.
        StbTextBody1Regular(
            text = LocalAppLocalizator.current.translateStringRes(R.string.search_min_lengths_hint, "3"),
            textColor = getAppColors().textAndIcons.secondary,
        )
    }

    // The extra row is drawn only when showAdditionalRow is true, and showLeftAdditionalRow picks
    // its side.
    if (showAdditionalRow) {
        if (showLeftAdditionalRow) {
            // The left row lists the app languages with the first one selected, so appLangList
            // must not be empty or first() throws. Picking an entry sends OnLanguageChanged.
            CreateAdditionalLettersRow(
                keyboardBaseSettings = keyboardBaseSettings,
                showLeft = true,
                additionalRowDirection = AdditionalRowDirection.LEFT,
                verticalPadding = additionalRowInfo.first.toFloat(),
                horizontalPadding = additionalRowInfo.second.toFloat(),
                isSymbolMode = isSymbolsMode,
                buttonSpacing = keyboardBaseSettings.buttonSpacing,
                initialSelectedItem = langAlphabet.first(),
                chars = ListDto(langAlphabet),
                specialActionKey = KeyboardAction.OnLanguageChanged,
                onKeyboardButtonClick = onKeyboardButtonClick,
            )
        } else {
            // The right row lists the map's value for the key in additionalRowInfo.third. That key
            // must exist with a list value, or the cast to List<String> throws.
            CreateAdditionalLettersRow(
                keyboardBaseSettings = keyboardBaseSettings,
                showLeft = false,
                additionalRowDirection = AdditionalRowDirection.RIGHT,
                verticalPadding = additionalRowInfo.first.toFloat(),
                horizontalPadding = additionalRowInfo.second.toFloat(),
                isSymbolMode = isSymbolsMode,
                buttonSpacing = keyboardBaseSettings.buttonSpacing,
                initialSelectedItem = additionalRowInfo.third,
                chars = ListDto(latinAlphabet[additionalRowInfo.third] as List<String>),
                specialActionKey = null,
                onKeyboardButtonClick = onKeyboardButtonClick,
            )
        }
    }
}
