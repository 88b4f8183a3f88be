/*
 * Lays out one row of an on-screen keyboard in Compose. It draws a square button for each entry in
 * the symbol list, then up to three wider action buttons for the right icon, the override text and
 * the left icon, each only when its parameter is non-null. Two remembered focus requesters are
 * shared across the row: the first symbol takes the upper one, and the shift symbol and the action
 * buttons take the lower one. Every button gets the same onSymbolClick callback, which moves focus
 * to one of these two. Clicks are passed unchanged to onKeyboardButtonClick.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.common.entity.MapDto
import com.tordanor.android.base_ui.compose.stb.getAppDimens

// Builds one horizontal row of keyboard buttons from the symbol list and optional data map.
@Composable
fun CreateKeyboardRow(
    keyboardBaseSettings: KeyboardBaseSettings,
    isEnabled: Boolean,
    dataMap: MapDto? = null,
    defaultFocusSymbol: String,
    isHighlighted: Boolean = false,
    symbols: ListDto,
    leftIconRes: Int? = null,
    rightIconRes: Int? = null,
    symbolOverride: String? = null,
    onKeyboardButtonClick: (Any?, Any?) -> Unit,
    buttonAction: KeyboardAction = KeyboardAction.Char,
    isShifted: Boolean = false,
    focusRequester: FocusRequester? = null,
    modifier: Modifier = Modifier,
) {
    // The square side from the settings sets the width and height of symbol buttons and the height
    // of the wider action buttons.
    val width: Dp = keyboardBaseSettings.squareButtonSize
    Row(
        modifier = Modifier.wrapContentWidth().then(modifier),
        horizontalArrangement = Arrangement.spacedBy(getAppDimens().value16dp),
        verticalAlignment = Alignment.Top
    ) {
        val modButton =
            Modifier.width(width = width).height(width)
        // Action buttons use wideButtonWidth normally, but shrink to the square width when the row
        // is shifted, so a shifted row takes less horizontal space.
        val modOrdinal =
            Modifier.width(width = if (isShifted) width else keyboardBaseSettings.wideButtonWidth).height(width)
        // Remembered so the same requester objects survive recomposition, which keeps the buttons
        // that attach them and the onSymbolClick lambda pointing at the same targets.
        val upFocusRequester = remember { FocusRequester() }
        val downFocusRequester = remember { FocusRequester() }
        // Alias for the lower requester, used by the shift symbol and by the right-icon and
        // override buttons.
        val defaultUpDownFR: FocusRequester? = downFocusRequester

        // The entry treated as the shift key depends on the shift state and is compared exactly,
        // with no case change, against each symbol.
        val currentSymbolForShift = if (isShifted) "±" else "\\"
        // A single remembered lambda for all buttons: true focuses the upper requester (first
        // symbol), false the lower one.
        val onSymbolClick = remember {
            { moveUp: Boolean ->
                if (moveUp) upFocusRequester.requestFocus() else downFocusRequester.requestFocus()
            }
        }

        // A symbol has items only when dataMap holds a non-empty entry under that exact symbol; a
        // null map or a missing key falls back through orEmpty to false.
        symbols.data.forEachIndexed { index, symbol ->
            val isDataButton = (dataMap?.data?.get(symbols.data[index])).orEmpty().isNotEmpty()
            // The first symbol gets the upper requester, the shift symbol the lower one, the rest none
            val symbolFocusRequester =
                if (index == 0) upFocusRequester else if (symbol == currentSymbolForShift || (isShifted && symbol == currentSymbolForShift)) defaultUpDownFR else null


            // Only the symbol is lowercased, so symbol "A" matches default "a", but a default of
            // "A" matches nothing. The matching button is primary and prefers the caller's
            // focusRequester over its position-based one.
            if (symbols.data[index].lowercase() == defaultFocusSymbol) {
                val isFirstSymbol = index == 0
                StbKeyboardButton(
                    modifier = modButton.testTag("KEYBOARD_SYMBOL_BUTTON"),
                    isHighlighted = isHighlighted,
                    isEnabled = isEnabled,
                    hasItems = isDataButton,
                    focusRequester = focusRequester ?: symbolFocusRequester,
                    text = symbols.data[index],
                    isPrimary = true,
                    onClick = onKeyboardButtonClick,
                    onSymbolClick = onSymbolClick,
                    isFirstSymbol = isFirstSymbol,
                    isShiftedSymbol = symbols.data[index] == currentSymbolForShift
                )
            } else {
                // Non-default symbols ignore the caller's focusRequester and use only the
                // position-based requester, which is null for middle entries.
                val isFirstSymbol = index == 0
                StbKeyboardButton(
                    modifier = modButton.testTag("KEYBOARD_SYMBOL_BUTTON"),
                    isHighlighted = isHighlighted,
                    isEnabled = isEnabled,
                    hasItems = isDataButton,
                    focusRequester = symbolFocusRequester,
                    text = symbols.data[index],
                    onClick = onKeyboardButtonClick,
                    onSymbolClick = onSymbolClick,
                    isFirstSymbol = isFirstSymbol,
                    isShiftedSymbol = symbols.data[index] == currentSymbolForShift
                )
            }
        }
        // The icon-only button has no text, so its accessibility description comes from the
        // action's string alone.
        if (rightIconRes != null) {
            var focusRequester1 = defaultUpDownFR
            StbKeyboardButton(
                modifier = modOrdinal.semantics {
                    this.contentDescription = buttonAction.action
                },
                iconRes = rightIconRes,
                isEnabled = isEnabled,
                action = buttonAction,
                onClick = onKeyboardButtonClick,
                onSymbolClick = onSymbolClick,
                isLast = rightIconRes == 2131231531,
                isShiftedSymbol = true,
                focusRequester = focusRequester1
            )
        }
        // Unlike the symbol loop, the override is compared with defaultFocusSymbol without
        // lowercasing. The two branches differ only in whether the button is primary.
        if (symbolOverride != null) {
            var focusRequester1 = defaultUpDownFR
            if (symbolOverride == defaultFocusSymbol) {
                StbKeyboardButton(
                    modifier = modOrdinal.semantics {
                        this.contentDescription = buttonAction.action
                    },
                    text = symbolOverride,
                    isEnabled = isEnabled,
                    action = buttonAction,
                    isPrimary = true,
                    onClick = onKeyboardButtonClick,
                    onSymbolClick = onSymbolClick,
                    isShiftedSymbol = true,
                    focusRequester = focusRequester1
                )
            } else {
                StbKeyboardButton(
                    modifier = modOrdinal.semantics {
                        this.contentDescription = buttonAction.action
                    },
                    text = symbolOverride,
                    isEnabled = isEnabled,
                    action = buttonAction,
                    onClick = onKeyboardButtonClick,
                    onSymbolClick = onSymbolClick,
                    isShiftedSymbol = true,
                    focusRequester = focusRequester1
                )
            }
        }

        // The description prefixes the resource id number to the action string, so id 5 with
        // action "del" gives "5del". This button attaches the lower requester directly rather than
        // through the alias.
        if (leftIconRes != null) {
            StbKeyboardButton(
                modifier = modOrdinal.semantics {
                    this.contentDescription = leftIconRes.toString() + buttonAction.action
                },
                secondaryIconRes = leftIconRes,
                isEnabled = isEnabled,
                action = buttonAction,
                onClick = onKeyboardButtonClick,
                onSymbolClick = onSymbolClick,
                isShiftedSymbol = true,
                focusRequester = downFocusRequester
            )
        }
    }
}
