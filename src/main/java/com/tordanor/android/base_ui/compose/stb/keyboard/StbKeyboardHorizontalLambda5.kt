/*
 * Handles every keyboard action by editing shared MutableState holders for text, language, shift,
 * caps lock, hint, additional rows and keyboard type, and by calling the supplied callbacks. Text
 * edits change textState and are then reported through onTextChanged, while layout actions only
 * flip state. An action outside the handled set throws.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard

import androidx.compose.runtime.MutableState
import java.util.Locale

final class StbKeyboardHorizontalLambda5(
    private final val onConfirm: Function1<String, Unit>,
    private final val maxLength: Int?,
    private final val onTextChanged: Function1<String, Unit>,
    private final val onClear: Function0<Unit>,
    private final val onHideAdditionalRow: Function0<Unit>,
    private final val onLanguageApplied: Function0<Unit>,
    private final val textState: MutableState<String>,
    private final val languageState: MutableState<String>,
    private final val isShiftActiveState: MutableState<Boolean>,
    private final val isCapsLockState: MutableState<Boolean>,
    private final val hintTextState: MutableState<String>,
    private final val additionalLettersState: MutableState<Triple<Int, Int, String?>>,
    private final val additionalRowVisibleState: MutableState<Boolean>,
    private final val languageRowVisibleState: MutableState<Boolean>,
    private final val keyboardTypeState: MutableState<KeyboardType>,
    private final val isAdditionalRowReadyState: MutableState<Boolean>,
    private final val isThaiState: MutableState<Boolean>,
) : Function2<KeyboardAction, String?, Unit> {

    override fun invoke(action: KeyboardAction, symbol: String?) {
        // Kept mutable because the Char branch trims and lowercases it; the other branches see
        // symbol unchanged.
        var char: String? = symbol
        if (action == KeyboardAction.Confirm) {
            this.onConfirm.invoke(this.textState.value)
        } else if (action == KeyboardAction.Char) {
            if (isThaiKeyboard(this.languageState.value)) {
                // A null symbol stays null, so nothing is appended, but onTextChanged is still
                // called.
                char = char?.trim()
            }
            // maxLength caps the length before the append. With maxLength 5, the text abcd (length
            // 4) accepts one more character, while abcde (length 5) ignores it and skips
            // onTextChanged.
            if (this.maxLength == null || this.textState.value.length < this.maxLength) {
                if (this.isShiftActiveState.value) {
                    if (char != null) {
                        val upperChar = char.uppercase(Locale.ROOT)
                        this.textState.value = this.textState.value + upperChar
                    }
                    // Without caps lock, shift lasts for one key: it is cleared even when symbol
                    // was null, and on the Thai layout the hint text is also emptied.
                    if (this.isCapsLockState.value.not()) {
                        this.isShiftActiveState.value = false
                        if (isThaiKeyboard(this.languageState.value)) {
                            this.hintTextState.value = ""
                        }
                    }
                } else {
                    if (char != null) {
                        char = char.lowercase(Locale.ROOT)
                        this.textState.value = this.textState.value + char
                    }
                }
                this.onTextChanged.invoke(this.textState.value)
            }
        } else if (action == KeyboardAction.Backspace) {
            // On empty text, dropLast returns empty text again, and onTextChanged still fires.
            this.textState.value = this.textState.value.dropLast(1)
            this.onTextChanged.invoke(this.textState.value)
        } else if (action == KeyboardAction.Space) {
            // Space respects maxLength like a character and calls onTextChanged.
            if (this.maxLength == null || this.textState.value.length < this.maxLength) {
                this.textState.value = this.textState.value + " "
                this.onTextChanged.invoke(this.textState.value)
            }
        } else if (action == KeyboardAction.ArrowBack) {
            // Nothing to do
        } else if (action == KeyboardAction.ArrowForward) {
            // Nothing to do
        } else if (action == KeyboardAction.CapsLock) {
            // Cycles from off to shift, then to caps lock, then back to off, emptying the hint on
            // the last step. Caps lock on with shift off matches no branch and leaves both flags
            // as they are.
            if (this.isShiftActiveState.value && this.isCapsLockState.value.not()) {
                this.isCapsLockState.value = true
            } else if (this.isShiftActiveState.value.not() && this.isCapsLockState.value.not()) {
                this.isShiftActiveState.value = true
            } else if (this.isShiftActiveState.value && this.isCapsLockState.value) {
                this.isShiftActiveState.value = false
                this.isCapsLockState.value = false
                this.hintTextState.value = ""
            }
        } else if (action == KeyboardAction.Clear) {
            // onClear runs while textState still holds the old text.
            this.onClear.invoke()
            this.textState.value = ""
            this.onTextChanged.invoke(this.textState.value)
        } else if (action is KeyboardAction.Language) {
            // The language key reuses the additional-letters slot with an empty symbol and shows
            // both the additional row and the language row.
            this.additionalLettersState.value =
                Triple((action as KeyboardAction.Language).x, (action as KeyboardAction.Language).y, "")
            this.additionalRowVisibleState.value = true
            this.languageRowVisibleState.value = true
        } else if (action == KeyboardAction.SpecialSymbols) {
            // The hint becomes !#$ after returning to FULL and abc after entering SPECIAL_SYMBOLS;
            // either way, shift and caps lock are cleared.
            if (this.keyboardTypeState.value === KeyboardType.SPECIAL_SYMBOLS) {
                this.keyboardTypeState.value = KeyboardType.FULL
                this.hintTextState.value = "!#$"
            } else {
                this.keyboardTypeState.value = KeyboardType.SPECIAL_SYMBOLS
                this.hintTextState.value = "abc"
            }
            this.isShiftActiveState.value = false
            this.isCapsLockState.value = false
        } else if (action is KeyboardAction.AdditionalLetters) {
            // A null symbol is stored as an empty string, so this branch never leaves the third
            // slot null.
            this.additionalLettersState.value = Triple(
                (action as KeyboardAction.AdditionalLetters).x, (action as KeyboardAction.AdditionalLetters).y, (action as KeyboardAction.AdditionalLetters).symbol
                    ?: ""
            )
            this.additionalRowVisibleState.value = true
        } else if (action == KeyboardAction.HideAdditionalRow) {
            this.onHideAdditionalRow.invoke()
        } else if (action == KeyboardAction.AdditionalRowIsNowVisible) {
            // stbAdditionalRowButtonEffect sends this action once the row is shown.
            this.isAdditionalRowReadyState.value = true
        } else if (action is KeyboardAction.OnLanguageChanged) {
            this.isShiftActiveState.value = false
            this.onHideAdditionalRow.invoke()
            // Maps the row label in symbol to a language code. Null or any unlisted label falls
            // back to en, and the escaped label maps to th.
            var str: String = "en"
            if (char == "Eng") {
                str = "en"
            } else if (char == "Esp") {
                str = "es"
            } else if (char == "Ptg") {
                str = "pt"
            } else if (char == "Fra") {
                str = "fr"
            } else if (char == "\u0e44\u0e17\u0e22") {
                str = "th"
            } else {
                str = "en"
            }
            this.languageState.value = str
            this.isThaiState.value = isThaiKeyboard(this.languageState.value)
            // The hint is picked only after isThaiState reflects the new language, and
            // onLanguageApplied runs last, after shift and caps lock are cleared.
            this.hintTextState.value = if (this.isThaiState.value) "\u0e48 " else "n"
            this.isShiftActiveState.value = false
            this.isCapsLockState.value = false
            this.onLanguageApplied.invoke()
        } else {
            throw NoWhenBranchMatchedException()
        }
        return
    }

}
