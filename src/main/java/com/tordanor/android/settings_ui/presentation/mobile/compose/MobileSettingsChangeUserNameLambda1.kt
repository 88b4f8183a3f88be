/*
 * Handles a username edit by recomputing the error flag and then forwarding the text to the
 * settings callback as a change-username action.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.account.ChangeUsernameDto
import com.tordanor.android.settings_core.entity.SettingsAction

internal class MobileSettingsChangeUserNameLambda1(
    private val isErrorState: MutableState<Boolean>,
    private val minLength: Int,
    private val firstText: String,
    private val secondText: String,
    private val thirdText: String,
    private val validityState: MutableState<Boolean>,
    private val onChange: (SettingsAction) -> Unit,
) : Function1<String, Unit> {
    override fun invoke(text: String) {
        // The validator's Boolean result is negated, so a text that fails the check sets the error
        // flag to true.
        isErrorState.value = !isValidUsrNameText(text, minLength, firstText, secondText, thirdText, validityState)
        // The action is dispatched whether or not the text passed validation; the error flag set
        // above does not gate it.
        onChange(SettingsAction.OnChangeUsername(ChangeUsernameDto(text)))
    }
}
