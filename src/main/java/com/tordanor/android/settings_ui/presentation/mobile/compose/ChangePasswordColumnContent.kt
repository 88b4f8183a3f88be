/*
 * Builds the change-password form inside a caller's column: a header with back, fields for the
 * old, new and confirm passwords, a logout checkbox, and a submit button pinned to the bottom.
 * Field text, errors, clear actions and the submit-enabled flag all come from the shared
 * PasswordLogic, and each edit goes back to it through its text-changed methods. Focus moves old →
 * new → confirm through the two FocusRequesters. The button and the keyboard Send action both call
 * onSubmit with the same logic and the shared isLogoutChecked state.
 */
package com.tordanor.android.settings_ui.presentation.mobile.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.utils.BackHandler
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.components.BaseMobileButton
import com.tordanor.android.base_ui.compose.mobile.components.MobileBaseHeaderPart
import com.tordanor.android.base_ui.compose.mobile.components.MobileCheckBox
import com.tordanor.android.base_ui.compose.mobile.components.MobileLoginTextInputComponent
import com.tordanor.android.base_ui.compose.mobile.components.TextReserveR1B12Regular
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.utils.PasswordLogic
import com.tordanor.android.settings_ui.presentation.mobile.compose.common.getScreenFraction

/**
 * Holds the callbacks and state for one screen instance; the caller creates it and then calls it
 * with a ColumnScope. isWide and isLogoutChecked are state objects, so reading their values during
 * composition makes this content recompose when they change.
 */
internal class ChangePasswordColumnContent(
    private val onBackClick: () -> Unit,
    private val logic: PasswordLogic,
    private val oldPasswordFocus: FocusRequester,
    private val newPasswordFocus: FocusRequester,
    private val onSubmit: (passwordLogic: PasswordLogic, isLogoutChecked: MutableState<Boolean>) -> Unit,
    private val bottomPadding: Float,
    private val isWide: State<Boolean>,
    private val isLogoutChecked: MutableState<Boolean>,
    private val submitModifier: Modifier
) {

    /**
     * Emits the children in order into the given column, so their top-to-bottom order here is the
     * on-screen order.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // ColumnScope is needed in scope for Modifier.weight on the spacer further down.
        with(scope) {
            // The header's back arrow and the system back handler at the end both call the same
            // onBackClick; the remember keyed on it rebuilds the wrapper only when the callback
            // changes.
            MobileBaseHeaderPart(
                title = LocalAppLocalizator.current.engine.translateById(R.string.change_password),
                backClick = remember(onBackClick) { { onBackClick() } },
                isBackBtnVisible = true,
                leftPadding = 0.dp
            )

            // A null oldPswValue shows emptyTextField and no error, because `== true` turns a null
            // isError into false. Next requests oldPasswordFocus, which the new-password field
            // receives as its requester, so focus moves down one field.
            MobileLoginTextInputComponent(
                modifier = Modifier.fillMaxWidth(getScreenFraction(isWide.value)),
                labelRes = R.string.old_password,
                textValue = logic.oldPswValue?.state?.value ?: logic.emptyTextField,
                onTextChanged = { logic.oldPasswordOnTextChanged(it) },
                keyboardType = KeyboardType.Password,
                singleLine = true,
                placeholder = null,
                iconClick = logic.oldPswClear,
                isError = logic.oldPswValue?.isError?.value == true,
                supportText = logic.oldPswValue?.errorMsg,
                imeAction = ImeAction.Next,
                keyboardActions = KeyboardActions(
                    onNext = remember<KeyboardActionScope.() -> Unit>(oldPasswordFocus) { { oldPasswordFocus.requestFocus() } }
                )
            )

            // Text and error come from logic getters rather than direct state reads. Next requests
            // newPasswordFocus to move focus on to the confirm field.
            MobileLoginTextInputComponent(
                modifier = Modifier.fillMaxWidth(getScreenFraction(isWide.value)),
                labelRes = R.string.new_password,
                textValue = logic.getNewPasswordText(),
                onTextChanged = { logic.newPasswordOnTextChanged(it) },
                keyboardType = KeyboardType.Password,
                singleLine = true,
                placeholder = null,
                iconClick = logic.newPswClear,
                isError = logic.newPasswordIsError(),
                supportText = logic.newPswValue?.errorMsg,
                requester = oldPasswordFocus,
                imeAction = ImeAction.Next,
                keyboardActions = KeyboardActions(
                    onNext = remember<KeyboardActionScope.() -> Unit>(newPasswordFocus) { { newPasswordFocus.requestFocus() } }
                )
            )

            // newPasswordFocus is attached to this confirm field. Send submits as the button does,
            // only while the button is enabled, and passes the same logout flag.
            MobileLoginTextInputComponent(
                modifier = Modifier.fillMaxWidth(getScreenFraction(isWide.value)),
                labelRes = R.string.confirm_password,
                textValue = logic.getConfirmPasswordText(),
                onTextChanged = { logic.confirmPswOnTextChanged(it) },
                keyboardType = KeyboardType.Password,
                singleLine = true,
                placeholder = null,
                iconClick = logic.confirmPswClear,
                isError = logic.confirmPasswordIsError(),
                supportText = logic.confirmPswValue?.errorMsg,
                requester = newPasswordFocus,
                imeAction = ImeAction.Send,
                keyboardActions = KeyboardActions(
                    onSend = remember<KeyboardActionScope.() -> Unit>(onSubmit, logic) { { if ((logic.submitEnable ?: logic.defState).value) onSubmit(logic, isLogoutChecked) } }
                )
            )

            // The row takes the same width fraction as the fields, so the checkbox lines up with
            // them at either width mode.
            Row(
                modifier = Modifier.fillMaxWidth(getScreenFraction(isWide.value)).height(appDimens.value24dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each change flips the current value of the shared flag; that same MutableState
                // object is what both submit paths pass to onSubmit.
                MobileCheckBox(
                    modifier = Modifier,
                    checked = isLogoutChecked.value,
                    onCheckedChange = remember { { isLogoutChecked.value = !isLogoutChecked.value } }
                )

                // Fills the rest of the row after a 16dp gap from the checkbox.
                TextReserveR1B12Regular(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = appDimens.value16dp),
                    text = LocalAppLocalizator.current.engine.translateById(R.string.change_password_logout_request_mobile),
                    color = appColors.textAndIcons.secondary,
                )

            }

            // Weight 1 takes all leftover column height, which pushes the button to the bottom.
            // This only works if the caller's column has a bounded height.
            Spacer(modifier = Modifier.weight(1f))

            // bottomPadding is a plain Float turned into dp, e.g. 24f becomes 24.dp of space under
            // the button.
            Box(modifier = with(this) {
                Modifier.padding(bottom = bottomPadding.dp)
            }) {
                // Recreates the button when the layout width mode changes
                key(isWide.value) {
                    // On tablets the caller's submitModifier sets the size. Otherwise the button
                    // uses the field width fraction and a height of 48dp.
                    BaseMobileButton(
                        modifier = if (isTablet()) {
                            submitModifier
                        } else {
                            Modifier
                                .fillMaxWidth(getScreenFraction(isWide.value))
                                .height(appDimens.value48dp)
                        },
                        text = LocalAppLocalizator.current.engine.translateById(R.string.submit),
                        buttonClick = remember(onSubmit, logic) { { onSubmit(logic, isLogoutChecked) } },
                        enabled = (logic.submitEnable ?: logic.defState).value
                    )
                }
            }

            // Sends system back presses to onBackClick while this content is composed.
            BackHandler(onBack = remember(onBackClick) { { onBackClick() } })
        }
    }
}
