/*
 * Builds two on-screen TV keyboards in Compose: a fixed punctuation layout and a Thai letter
 * layout that swaps between a plain and a shifted alphabet. Both stack an input field, a spacer,
 * key rows from CreateKeyboardRow and a CreateActionButtons row in a centered Column. Every key
 * press goes through the one onKeyboardButtonClick callback together with a KeyboardAction. The
 * Thai layout keeps its current alphabet map in remembered state, which a LaunchedEffect resyncs
 * whenever isShifted changes, splits the map's keys into rows of twelve, and can add an
 * app-language row or an extra-letters row below the Column. The JVM class for these top-level
 * functions is named StbThaiKeyboardKt.
 */
@file:JvmName("StbThaiKeyboardKt")

package com.tordanor.android.base_ui.compose.stb.keyboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.common.thaiAlphabet
import com.tordanor.android.base_ui.common.thaiShiftedAlphabet
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.common.entity.MapDto
import com.tordanor.android.base_ui.compose.stb.StbTextBody1Regular
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import kotlin.collections.chunked
import kotlin.collections.first

@Composable
fun StbSpecialSymbolsKeyboard(
    keyboardBaseSettings: KeyboardBaseSettings,
    onKeyboardButtonClick: (String, KeyboardAction) -> Unit,
    isShifted: Boolean,
    isFocusEnabled: Boolean,
    defaultFocusSymbol: String,
    inputString: String,
) {
    // The 32 symbols split by 10 into rows of 10, 10, 10 and 2. The code below reads indices 0 to
    // 3, so the list must hold at least 31 symbols or symbolsRows[3] throws
    // IndexOutOfBoundsException.
    val symbolsRows = listOf(
        "`", "~", "!", "#",
        "$", "%", "^", "&", "*", "?",
        "_", "-", "+", "=", "[",
        "]", "|", "@", "(", ")",
        ";", ":", "'", "\"", ",",
        ".", "<", ">", "{", "}",
        "/", "\\"
    ).chunked(10)

    val firstSymbolRow = symbolsRows[0]
    val secondSymbolRow = symbolsRows[1]
    // Appends the 2-symbol fourth chunk ("/" and "\") to the third chunk, giving one 12-key row
    // instead of a short fourth row.
    val lastSymbolRow = mutableListOf<String>().apply {
        addAll(symbolsRows[2])
        addAll(symbolsRows[3])
    }

    Column(
        modifier = Modifier.wrapContentSize(),
        verticalArrangement = Arrangement.spacedBy(keyboardBaseSettings.buttonSpacing),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Shows the typed text with the hint and label from the settings; taps on the field go to
        // the same callback as the keys.
        KeyboardInputComponent(
            inputString = inputString,
            hint = keyboardBaseSettings.keyboardHintText,
            peopleText = keyboardBaseSettings.keyboardLabelText,
            onClick = onKeyboardButtonClick
        )
        Spacer(modifier = Modifier.size(appDimens.value65dp))
        // Only the top row gets topRowModifier from the settings, and its last key sends
        // KeyboardAction.Backspace with the small backspace icon. mapDto is null here because
        // these keys are plain strings with no backing map.
        CreateKeyboardRow(
            keyboardBaseSettings = keyboardBaseSettings,
            topRowModifier = keyboardBaseSettings.topRowModifier,
            keyboardButtonsList = ListDto(firstSymbolRow),
            backSpaceIconResId = R.drawable.ic_backspace_small,
            rowLastButtonAction = KeyboardAction.Backspace,
            isFocusEnabled = isFocusEnabled,
            mapDto = null,
            defaultFocusSymbol = defaultFocusSymbol,
            isShifted = isShifted,
            onClick = onKeyboardButtonClick,
        )
        // The last key of this row is the text key "abc" and sends KeyboardAction.SpecialSymbols,
        // the same action the Thai layout's "!#$" key sends.
        CreateKeyboardRow(
            keyboardBaseSettings = keyboardBaseSettings,
            keyboardButtonsList = ListDto(secondSymbolRow),
            lastButtonText = "abc",
            rowLastButtonAction = KeyboardAction.SpecialSymbols,
            isFocusEnabled = isFocusEnabled,
            mapDto = null,
            defaultFocusSymbol = defaultFocusSymbol,
            isShifted = isShifted,
            onClick = onKeyboardButtonClick,
        )
        CreateKeyboardRow(
            keyboardBaseSettings = keyboardBaseSettings,
            keyboardButtonsList = ListDto(lastSymbolRow),
            rowLastButtonAction = KeyboardAction.Backspace,
            isFocusEnabled = isFocusEnabled,
            mapDto = null,
            defaultFocusSymbol = defaultFocusSymbol,
            isShifted = isShifted,
            onClick = onKeyboardButtonClick,
        )
        // Only the required arguments are passed here, so the search hint, the shifted flag and
        // the additional-row flag keep CreateActionButtons' defaults.
        CreateActionButtons(
            inputString = inputString,
            keyboardBaseSettings = keyboardBaseSettings,
            isFocusEnabled = isFocusEnabled,
            onClick = onKeyboardButtonClick,
        )
    }
}

@Composable
fun StbThaiFullKeyboard(
    isActionButtonsShifted: Boolean = false,
    keyboardBaseSettings: KeyboardBaseSettings,
    onKeyboardButtonClick: (String, KeyboardAction) -> Unit,
    isShifted: Boolean,
    isFirstAdditionalRowShown: Boolean,
    isFocusEnabled: Boolean,
    isAdditionalRowShown: Boolean,
    defaultFocusSymbol: String,
    additionalRowInfo: Triple<Number, Number, String>,
    inputString: String,
    isSearchHintShown: Boolean = false,
    languageButtonRequester: FocusRequester,
    isAltMapping: Boolean,
) {
    val appLanguages = keyboardBaseSettings.appLangList
    // remember has no key, so this initial value only reflects isShifted at first composition. The
    // LaunchedEffect reassigns it after each change of isShifted, so the other alphabet shows on
    // the recomposition that follows the effect, not in the same frame.
    var symbols by remember { mutableStateOf(if(!isShifted) thaiAlphabet else thaiShiftedAlphabet) }
    LaunchedEffect(key1 = isShifted) {
        symbols = if (isShifted) thaiShiftedAlphabet else thaiAlphabet
    }

    // Keys are split into rows of 12 in the map's iteration order, so 44 keys would give rows of
    // 12, 12, 12 and 8. Four rows are read below, so the map needs at least 37 keys or cells[3]
    // throws.
    val cells = symbols.keys.chunked(12)

    // Shows the on icon, plain or alt depending on isAltMapping, only while shifted; when not
    // shifted the off icon is used whatever isAltMapping is.
    val shiftedIcon = when {
        isShifted && !isAltMapping -> R.drawable.ic_keyboard_shift_on
        isShifted && isAltMapping -> R.drawable.ic_keyboard_shift_on_alt
        else -> R.drawable.ic_keyboard_shift_off
    }
    Column(
        modifier = Modifier.wrapContentSize(),
        verticalArrangement = Arrangement.spacedBy(keyboardBaseSettings.buttonSpacing),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        KeyboardInputComponent(
            inputString = inputString,
            hint = keyboardBaseSettings.keyboardHintText,
            peopleText = keyboardBaseSettings.keyboardLabelText,
            onClick = onKeyboardButtonClick,
            isShowHelper = true
        )
        Spacer(modifier = Modifier.size(appDimens.value65dp))
        // Each Thai row gets its 12-key slice plus the whole current map through MapDto, with
        // withTapHold enabled. Like the symbols layout, the top row ends in Backspace.
        CreateKeyboardRow(
            keyboardBaseSettings = keyboardBaseSettings,
            topRowModifier = keyboardBaseSettings.topRowModifier,
            keyboardButtonsList = ListDto(cells[0]),
            backSpaceIconResId = R.drawable.ic_backspace_small,
            rowLastButtonAction = KeyboardAction.Backspace,
            isFocusEnabled = isFocusEnabled,
            mapDto = MapDto(symbols),
            defaultFocusSymbol = defaultFocusSymbol,
            isShifted = isShifted,
            onClick = onKeyboardButtonClick,
            withTapHold = true
        )
        // "!#$" sends KeyboardAction.SpecialSymbols, so the caller gets the same action from both
        // layouts' switch keys.
        CreateKeyboardRow(
            keyboardBaseSettings = keyboardBaseSettings,
            keyboardButtonsList = ListDto(cells[1]),
            lastButtonText = "!#$",
            rowLastButtonAction = KeyboardAction.SpecialSymbols,
            isFocusEnabled = isFocusEnabled,
            mapDto = MapDto(symbols),
            defaultFocusSymbol = defaultFocusSymbol,
            isShifted = isShifted,
            onClick = onKeyboardButtonClick,
            withTapHold = true
        )
        // The third row ends in a key with the enter icon and a null action, and it attaches
        // languageButtonRequester so that focus can be moved into this row from outside.
        CreateKeyboardRow(
            keyboardBaseSettings = keyboardBaseSettings,
            keyboardButtonsList = ListDto(cells[2]),
            backSpaceIconResId = R.drawable.ic_enter_small,
            rowLastButtonAction = null,
            isFocusEnabled = isFocusEnabled,
            mapDto = MapDto(symbols),
            defaultFocusSymbol = defaultFocusSymbol,
            isShifted = isShifted,
            onClick = onKeyboardButtonClick,
            withTapHold = true,
            requester = languageButtonRequester
        )
        // The fourth row ends in a CapsLock key whose icon tracks both isShifted and isAltMapping.
        CreateKeyboardRow(
            keyboardBaseSettings = keyboardBaseSettings,
            keyboardButtonsList = ListDto(cells[3]),
            shiftIconResId = shiftedIcon,
            rowLastButtonAction = KeyboardAction.CapsLock,
            isFocusEnabled = isFocusEnabled,
            mapDto = MapDto(symbols),
            defaultFocusSymbol = defaultFocusSymbol,
            isShifted = isShifted,
            onClick = onKeyboardButtonClick,
            withTapHold = true
        )
        // isActionButtonsShifted is passed on its own and does not follow isShifted, so the action
        // buttons can be shifted while the letter rows are not.
        CreateActionButtons(
            inputString = inputString,
            isSearchHintShown = isSearchHintShown,
            isShifted = isActionButtonsShifted,
            keyboardBaseSettings = keyboardBaseSettings,
            isFocusEnabled = isFocusEnabled,
            onClick = onKeyboardButtonClick,
            isAdditionalRowEnabled = true
        )
        // The localized hint gets "3" as its format argument, after a tall spacer below the action
        // buttons.
        if (isSearchHintShown) {
            Spacer(modifier = Modifier.size(appDimens.value160dp))
            StbTextBody1Regular(
                textColor = appColors.textAndIcons.secondary,
                text = LocalAppLocalizator.current.translateStringRes(R.string.search_min_lengths_hint, "3")
            )
        }
    }
    // Below the keyboard: either the app language row or the extra Thai letters row
    if (isAdditionalRowShown) {
        // The row's weights come from the Number values in additionalRowInfo, so Triple(3, 1, key)
        // gives 3f and 1f. first() throws NoSuchElementException when appLangList.data is empty.
        // Every language becomes a button that sends KeyboardAction.OnLanguageChanged.
        if (isFirstAdditionalRowShown){
            CreateAdditionalLettersRow(
                keyboardBaseSettings = keyboardBaseSettings,
                isFocusLocked = true,
                additionalRowPlacement = AdditionalRowDirection.LEFT,
                firstItemWeight = additionalRowInfo.first.toFloat(),
                secondItemWeight = additionalRowInfo.second.toFloat(),
                withIconTextRow = isShifted,
                buttonSpacing = keyboardBaseSettings.buttonSpacing,
                addButtonText = appLanguages.data.first(),
                additionalButtonsList = ListDto(appLanguages.data),
                additionalButtonAction = KeyboardAction.OnLanguageChanged,
                onClick = onKeyboardButtonClick,
                withTapHold = true
            )
        }
        else {
            // additionalRowInfo.third is both the button label and the lookup key in the current
            // (plain or shifted) map. A missing key yields null, and casting null to List<String>
            // throws. The element types are not checked, so the entry must really hold strings.
            CreateAdditionalThaiLettersRow(
                keyboardBaseSettings = keyboardBaseSettings,
                firstItemWeight = additionalRowInfo.first.toFloat(),
                secondItemWeight = additionalRowInfo.second.toFloat(),
                withIconTextRow = isShifted,
                buttonSpacing = keyboardBaseSettings.buttonSpacing,
                addButtonText = additionalRowInfo.third,
                additionalButtonsList = ListDto(symbols[additionalRowInfo.third] as List<String>),
                additionalButtonAction = null,
                onClick = onKeyboardButtonClick,
            )
        }
    }
}
