/*
 * Calls MobileLoginTextInputComponent again with every argument it captured, so the component can
 * be recomposed from just a composer and a changed value.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.input.TextFieldValue

class MobileTextInputComponentsLambda3(
    val keyboardType: Int,
    val value: TextFieldValue,
    val onValueChange: Function1<TextFieldValue, Unit>,
    val maxLength: Int?,
    val icon: ImageVector,
    val onIconClick: Function0<Unit>,
    val isPasswordField: Boolean,
    val blockedPid: String?,
    val keyboardActions: KeyboardActions,
    val placeholder: Function2<Composer, Int, Unit>,
    val focusRequester: FocusRequester,
    val imeAction: Int,
    val isEditable: Boolean,
    val errorText: String?,
    val secondaryText: String?,
    val modifier: Modifier,
    val showError: Boolean,
    val hideIconWhenEmpty: Boolean,
    val changedFlags: Int,
    val changedFlags1: Int,
    val defaultFlags: Int
) : Function2<Composer, Int, Unit> {
    /**
     * Both flag words come from the captured values rather than from changed; changedFlags gets
     * bit 0 set before updateChangedFlags, so a captured 6 becomes 7, and defaultFlags passes
     * through unchanged.
     */
    override fun invoke(composer: Composer, changed: Int) {
        val updatedFlags = updateChangedFlags(changedFlags or 1)
        val updatedFlags1 = updateChangedFlags(changedFlags1)
        // The arguments are positional, so their order must match the component's parameter list
        // exactly.
        MobileLoginTextInputComponent(
            keyboardType, value, onValueChange, maxLength, icon, onIconClick, isPasswordField, blockedPid,
            keyboardActions, placeholder, focusRequester, imeAction, isEditable, errorText, secondaryText, modifier,
            showError, hideIconWhenEmpty, composer, updatedFlags, updatedFlags1, defaultFlags
        )
    }
}
