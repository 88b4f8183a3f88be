/*
 * Holds the on-screen keyboard setup and the text typed into each field as Compose state.
 * setupAndShowKeyboard replaces every setting through copy and makes the keyboard visible, while
 * updateKeyboardVisibility only hides it. Each field's text lives in its own state object, which
 * reads and writes create on first use. A separate pop-up configuration state is kept alongside.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.mutableStateOf
import com.tordanor.android.base_ui.compose.stb.keyboard.KeyboardType

class StbKeyboardController {

    /**
     * At start the keyboard is hidden and full, targets the PID field, and has 0 as its label and
     * hint ids.
     */
    val _keyboardState = mutableStateOf(
        StbKeyboardState(
            keyboardType = KeyboardType.FULL,
            activeFieldType = KeyboardFieldType.PID,
            isVisible = false,
            keyboardLabelText = 0,
            keyboardHintText = 0,
            maxStringLength = null,
            additionalConfirmAction = {},
            additionalBackAction = null,
        )
    )

    /**
     * This refers to the same MutableState as _keyboardState, so callers can write through it too.
     */
    val keyboardState = _keyboardState

    /**
     * Only the initial field, PID, is seeded. Other fields get their state on first access.
     */
    val fieldValues = mutableMapOf(keyboardState.value.activeFieldType to mutableStateOf(""))

    fun getDataByFieldType(fieldType: KeyboardFieldType): String {
        // Reading an unknown field stores an empty state, so later writes update the object that
        // was read.
        return fieldValues.getOrPut(fieldType) { mutableStateOf("") }.value
    }

    fun setupAndShowKeyboard(
        keyboardType: KeyboardType,
        activeFieldType: KeyboardFieldType,
        keyboardLabelText: Int,
        keyboardHintText: Int,
        maxStringLength: Int? = null,
        additionalConfirmAction: ((String) -> Unit) = {},
        additionalBackAction: (() -> Unit)? = null,
    ) {
        // Omitted arguments reset the state: maxStringLength to null, the confirm action to a
        // no-op and the back action to null.
        _keyboardState.value = _keyboardState.value.copy(
            keyboardType = keyboardType,
            activeFieldType = activeFieldType,
            isVisible = true,
            keyboardLabelText = keyboardLabelText,
            keyboardHintText = keyboardHintText,
            maxStringLength = maxStringLength,
            additionalConfirmAction = additionalConfirmAction,
            additionalBackAction = additionalBackAction,
        )
    }

    fun updateFieldData(string: String, activeFieldType: KeyboardFieldType) {
        // Writes into the existing state object for this field, so its readers see the change.
        fieldValues.getOrPut(activeFieldType) { mutableStateOf("") }.value = string
    }

    /** The pop-up anchor the last field click set; null until a field sets one. */
    val popUpScreenConfiguration = mutableStateOf<PopUpScreenConfiguration?>(null)

    fun setPopUpScreenConfiguration(configuration: PopUpScreenConfiguration) {
        popUpScreenConfiguration.value = configuration
    }

    /**
     * This sets only isVisible to false and keeps the rest of the setup for the next show.
     */
    fun updateKeyboardVisibility() {
        _keyboardState.value = _keyboardState.value.copy(
            isVisible = false,
        )
    }
}
