/*
 * Holds one immutable snapshot of keyboard settings: layout type, active field, visibility, label
 * and hint values, optional length limit, and the confirm and back callbacks.
 */
package com.tordanor.android.base_ui.compose.stb

import com.tordanor.android.base_ui.compose.stb.keyboard.KeyboardType

data class StbKeyboardState(
    val keyboardType: KeyboardType,
    val activeFieldType: KeyboardFieldType,
    val isVisible: Boolean,
    val keyboardLabelText: Int,
    val keyboardHintText: Int,
    val maxStringLength: Int?,
    val additionalConfirmAction: (String) -> Unit,
    val additionalBackAction: (() -> Unit)?,
)
