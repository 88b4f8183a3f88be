/*
 * Handles each text change in the profile name field. Input whose trimmed length is over 16 is
 * dropped, so the field keeps its previous value. Accepted input is stored and rechecked against
 * the original name through isValidProfileName, which also gets nameState and nameEdited. classId
 * only decides whether the error is dismissed on every keystroke or only on accepted ones.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

import com.tordanor.android.base_ui.utils.isValidProfileName
import com.tordanor.android.base_ui.compose.stb.CommonErrorController

internal class ProfileNameInputAction(
    private val controller: CommonErrorController,
    private val nameValue: MutableState<TextFieldValue>,
    private val nameValid: MutableState<Boolean>,
    private val originalName: String,
    private val nameState: MutableState<String?>,
    private val nameEdited: MutableState<Boolean>,
    private val classId: Int
) : (TextFieldValue) -> Unit {
    override fun invoke(textFieldValue: TextFieldValue) {
        when (classId) {
            0 -> {
                controller.dismissError()
                // Length is measured after trim, so seventeen characters with one leading space
                // pass as sixteen. The stored value keeps the spaces, while validation gets the
                // trimmed text.
                if (textFieldValue.text.trim().length <= 16) {
                    nameValue.value = textFieldValue
                    nameValid.value = isValidProfileName(nameState, nameEdited, originalName, textFieldValue.text.trim())
                }
            }
            // Same steps as branch 0, so the error is dismissed even when the input is then
            // rejected.
            1, 2 -> {
                controller.dismissError()
                if (textFieldValue.text.trim().length <= 16) {
                    nameValue.value = textFieldValue
                    nameValid.value = isValidProfileName(nameState, nameEdited, originalName, textFieldValue.text.trim())
                }
            }
            else -> {
                // Here the error is only dismissed when the input is accepted
                if (textFieldValue.text.trim().length <= 16) {
                    controller.dismissError()
                    nameValue.value = textFieldValue
                    nameValid.value = isValidProfileName(nameState, nameEdited, originalName, textFieldValue.text.trim())
                }
            }
        }
    }
}
