/*
 * Stores each TextFieldValue as given, so its text, selection and composition all replace the
 * previous value.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

internal class StbComponentsTextFieldValueSetter(private val holder: MutableState<TextFieldValue>) : (TextFieldValue) -> Unit {
    override fun invoke(value: TextFieldValue) {
        holder.value = value
    }
}
