package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.TextFieldWithPaddingChanged
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.utils.noRippleClickable

/**
 * The settings forms' single-line input: an optional label, the field with its placeholder, a
 * clear icon (an eye that shows or hides a password field) and, with isFlagVisible, a check mark
 * while there is no error. Below it a line is kept for errorString, shown while showError is set
 * and the field is not empty; state 3 leaves that line out.
 */
@Composable
fun MobileTextInputComponent(
    state: Int = 0,
    value: TextFieldValue,
    onValueChanged: (TextFieldValue) -> Unit,
    labelRes: Int? = null,
    icon: ImageVector? = null,
    onClearButtonClick: () -> Unit,
    isPasswordField: Boolean = false,
    placeholder: (@Composable () -> Unit)? = null,
    keyboardActions: KeyboardActions,
    focusRequester: FocusRequester? = null,
    imeAction: ImeAction,
    showError: State<Boolean>,
    errorString: State<String?>,
    modifier: Modifier,
    isFlagVisible: Boolean = false,
) {
    val passwordHidden = remember { mutableStateOf(true) }
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        labelRes?.let {
            TextTitle1B14Regular(
                modifier = Modifier.fillMaxWidth().padding(bottom = appDimens.value4dp),
                text = LocalAppLocalizator.current.engine.translateById(it),
                color = appColors.textAndIcons.secondary,
            )
        }
        TextFieldWithPaddingChanged(
            value = value,
            onValueChange = onValueChanged,
            modifier = Modifier
                .fillMaxWidth()
                .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
                .heightIn(appDimens.value48dp, appDimens.value56dp),
            textStyle = getMobileAppTypography().titles.t1b16Regular,
            placeholder = placeholder,
            trailingIcon = {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    if (isFlagVisible && !showError.value) {
                        Icon(painterResource(R.drawable.ic_check_filled_24), null, Modifier.size(appDimens.value20dp), appColors.additional.green)
                    }
                    // Nothing to clear or show in an empty field.
                    if (value.text.isNotEmpty()) {
                        if (isPasswordField) {
                            val eye = if (passwordHidden.value) R.drawable.ic_eye_open_regular_28 else R.drawable.ic_eye_closed_regular_28
                            Icon(painterResource(eye), null, Modifier.noRippleClickable { passwordHidden.value = !passwordHidden.value }, appColors.textAndIcons.secondary)
                        } else {
                            Icon(icon ?: Icons.Filled.Close, null, Modifier.noRippleClickable(onClearButtonClick), appColors.textAndIcons.secondary)
                        }
                    }
                }
            },
            isError = showError.value,
            visualTransformation = if (isPasswordField && passwordHidden.value) PasswordVisualTransformation() else VisualTransformation.None,
            keyboardOptions = KeyboardOptions(keyboardType = if (isPasswordField) KeyboardType.Password else KeyboardType.Text, imeAction = imeAction),
            keyboardActions = keyboardActions,
            singleLine = true,
            colors = TextFieldDefaults.textFieldColors(
                textColor = appColors.textAndIcons.primary,
                backgroundColor = appColors.surface.opacityLight10,
                cursorColor = appColors.textAndIcons.primary,
                errorCursorColor = appColors.additional.red,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
                errorIndicatorColor = Color.Transparent,
            ),
        )
        if (state != 3) {
            // A blank line keeps the height, so the form does not jump when an error appears.
            TextReserveR1B12Regular(
                modifier = Modifier.fillMaxWidth().padding(top = appDimens.value2dp),
                text = if (showError.value && value.text.isNotEmpty()) errorString.value ?: " " else " ",
                color = appColors.additional.red,
            )
        }
    }
}
