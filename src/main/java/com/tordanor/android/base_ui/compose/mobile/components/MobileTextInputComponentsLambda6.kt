/*
 * Composes a text field drawn on a rounded dark3 surface with t1b16Regular text. Like
 * MobileTextInputComponentsLambda2, it tracks focus through a remembered callback built around
 * isFocused and lets focusRequester move focus to it, but it adds no tap handler, no error message
 * and no masking. Error styling follows showErrorState, and the trailing icon is composed by
 * StbComponentsKtContent from onIconClick, isPasswordField, value, icon and passwordVisibility.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import com.tordanor.android.StartActivityKtCallback
import com.tordanor.android.base_ui.compose.common.TextFieldWithPaddingChanged
import com.tordanor.android.base_ui.compose.stb.StbComponentsKtContent
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens

/**
 * Unlike MobileTextInputComponentsLambda2, the error flag arrives as a State, and the password
 * state feeds only the trailing icon.
 */
class MobileTextInputComponentsLambda6(
    val focusRequester: FocusRequester,
    val autoCorrectEnabled: Boolean,
    val keyboardType: Int,
    val imeAction: Int,
    val showErrorState: State<Boolean>,
    val value: TextFieldValue,
    val onValueChange: Function1<TextFieldValue, Unit>,
    val placeholder: Function2<Composer, Int, Unit>,
    val keyboardActions: KeyboardActions,
    val isFocused: MutableState<Boolean>,
    val passwordVisibility: MutableState<PasswordVisibility>,
    val onIconClick: Function0<Unit>,
    val isPasswordField: Boolean,
    val icon: ImageVector
) : Function2<Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        val composerImpl = composer as ComposerImpl
        if (composerImpl.shouldExecute((changed and 3) != 2, changed and 1)) {
            // Order: focusRequester, then the rounded dark3 background, then a height kept between
            // value48dp and value56dp, then padding of value16dp horizontally and value8dp
            // vertically inside that height.
            val fieldModifier = Modifier.fillMaxWidth()
                .focusRequester(focusRequester)
                .background(
                    getAppColors(composerImpl).surface.dark3,
                    RoundedCornerShape(getAppDimens(composerImpl).value8dp)
                )
                .heightIn(getAppDimens(composerImpl).value48dp, getAppDimens(composerImpl).value56dp)
                .padding(getAppDimens(composerImpl).value16dp, getAppDimens(composerImpl).value8dp)
            // Created on the first pass, then read back from its slot, so it stays tied to the
            // first isFocused instance.
            var onFocusEvent = composerImpl.rememberedValue()
            if (onFocusEvent === Composer.Empty) {
                onFocusEvent = StartActivityKtCallback(isFocused, 13)
                composerImpl.updateRememberedValue(onFocusEvent)
            }
            val focusModifier = fieldModifier.onFocusEvent(onFocusEvent as (FocusState) -> Unit)
            // The text style is a copy of t1b16Regular from the mobile typography.
            val textStyle = TextStyle.`copy_p1EtxEg$default`(
                getMobileAppTypography(composerImpl).titles.t1b16Regular,
                0L, 0L, null, null, 0L, 0L, null, null, 16744447
            )
            val primaryColor = getAppColors(composerImpl).textAndIcons.primary
            val transparent = Color.Transparent
            val secondPrimaryColor = getAppColors(composerImpl).textAndIcons.primary
            val errorColor = getAppColors(composerImpl).additional.red
            // Colors are positional; a transparent value sits where
            // MobileTextInputComponentsLambda2 passes its textColor state, so this field does not
            // follow a state color there.
            val colors = TextFieldDefaults.textFieldColors(
                primaryColor,
                transparent,
                secondPrimaryColor,
                transparent,
                transparent,
                getAppColors(composerImpl).additional.red,
                0L,
                0L,
                0L,
                transparent,
                errorColor,
                composerImpl,
                1769106
            )
            val keyboardOptions = KeyboardOptions(autoCorrectEnabled, keyboardType, imeAction)
            // Read through showErrorState.value, so a change recomposes the field; true with empty
            // text still gives false.
            val isError = showErrorState.value && value.annotatedString.text.length > 0
            passwordVisibility.value == PasswordVisibility.Visible
            // The trailing icon content comes from StbComponentsKtContent and is kept stable
            // across passes by rememberComposableLambda's key.
            val trailingIcon = rememberComposableLambda(
                1881096050,
                StbComponentsKtContent(onIconClick, isPasswordField, value, icon, passwordVisibility),
                composerImpl
            )
            // VisualTransformation.None is passed even when isPasswordField is true, and the
            // placeholder goes in as given, without the wrapper that
            // MobileTextInputComponentsLambda2 uses.
            TextFieldWithPaddingChanged(
                value, onValueChange, focusModifier, false, false, textStyle, null, placeholder, null, trailingIcon,
                isError, VisualTransformation.None, keyboardOptions, keyboardActions, true, 1, null, null, colors,
                null, composerImpl, 805306368, 221184, 1769816
            )
        } else {
            // Nothing changed, so the earlier field is kept.
            composerImpl.skipToGroupEnd()
        }
    }
}
