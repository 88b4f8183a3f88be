/*
 * Composes a text field together with an optional error line below it. The field tracks focus
 * through a remembered callback built around isFocused, takes taps through the shared
 * MobileLoginTapHandler, masks password text according to passwordVisibility, and uses
 * MobileTextInputComponentsLambda11 as its trailing icon, so the masking and the eye icon read the
 * same state. The timer handed to that icon sets passwordVisibility to Full when it finishes.
 * Unless keyboardType is 3, a message chosen from blockedPid or errorText is shown under the field
 * while showError holds.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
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
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.navigation.compose.internal.`NavComposeUtils_androidKt$$ExternalSyntheticLambda0`
import coil3.request.OneShotDisposable
import com.moengage.core.MoEngage
import com.net11tvplayer.android.R
import com.tordanor.android.StartActivityKtCallback
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.TextFieldWithPaddingChanged
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getAppDimens

/**
 * Plain values are fixed per instance; isFocused, textColor and passwordVisibility are state
 * holders read while composing, so writing to them recomposes this body.
 */
class MobileTextInputComponentsLambda2(
    val focusRequester: FocusRequester,
    val isEditable: Boolean,
    val keyboardType: Int,
    val imeAction: Int,
    val showError: Boolean,
    val value: TextFieldValue,
    val isPasswordField: Boolean,
    val onValueChange: Function1<TextFieldValue, Unit>,
    val keyboardActions: KeyboardActions,
    val blockedPid: String?,
    val errorText: String?,
    val isFocused: MutableState<Boolean>,
    val textColor: State<Color>,
    val passwordVisibility: MutableState<PasswordVisibility>,
    val placeholder: Function2<Composer, Int, Unit>,
    val onIconClick: Function0<Unit>,
    val timer: MobileLoginTextInputComponentTimer,
    val hideIconWhenEmpty: Boolean,
    val icon: ImageVector
) : Function2<Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        val composerImpl = composer as ComposerImpl
        if (composerImpl.shouldExecute((changed and 3) != 2, changed and 1)) {
            val focusableModifier = Modifier.focusable(true)
            // Created on the first pass only and then read back from its slot, so later passes
            // keep the callback built around the first isFocused instance.
            var onFocusEvent = composerImpl.rememberedValue()
            if (onFocusEvent === Composer.Empty) {
                onFocusEvent = StartActivityKtCallback(isFocused, 14)
                composerImpl.updateRememberedValue(onFocusEvent)
            }
            // Attaching focusRequester lets code that holds it move focus into this field.
            val focusModifier = focusableModifier
                .onFocusEvent(onFocusEvent as (FocusState) -> Unit)
                .focusRequester(focusRequester)
            // MobileLoginTapHandler is a single shared object, yet it still takes a remembered
            // slot, which keeps the slot sequence fixed.
            var tapHandler = composerImpl.rememberedValue()
            if (tapHandler === Composer.Empty) {
                tapHandler = MobileLoginTapHandler
                composerImpl.updateRememberedValue(tapHandler)
            }
            // The Unit key never changes, so gesture detection is not restarted when this body
            // recomposes.
            val pointerModifier = focusModifier
                .pointerInput(Unit, tapHandler as PointerInputEventHandler)
                .fillMaxWidth()
            val transparent = Color.Transparent
            val backgroundModifier = pointerModifier.background(
                transparent,
                RoundedCornerShape(getAppDimens(composerImpl).value8dp)
            )
            val bottomPadding = getAppDimens(composerImpl).value4dp
            val textFieldModifier = backgroundModifier
                .padding(top = getAppDimens(composerImpl).value4dp, bottom = bottomPadding)
                .heightIn(getAppDimens(composerImpl).value48dp, getAppDimens(composerImpl).value56dp)
            val readOnly = !isEditable
            val primaryColor = getAppColors(composerImpl).textAndIcons.primary
            // Reading textColor.value subscribes this body to it, so a new color recomposes the
            // field.
            val stateColor = textColor.value
            val secondPrimaryColor = getAppColors(composerImpl).textAndIcons.primary
            val errorColor = getAppColors(composerImpl).additional.red
            val secondErrorColor = getAppColors(composerImpl).additional.red
            val green = Color.Green
            val blue = Color.Blue
            // Colors are passed positionally; swapping two arguments would give one part of the
            // field another part's color.
            val colors = TextFieldDefaults.textFieldColors(
                primaryColor,
                stateColor,
                secondPrimaryColor,
                transparent,
                transparent,
                secondErrorColor,
                Color.Cyan,
                blue,
                green,
                transparent,
                errorColor,
                composerImpl,
                1731730
            )
            val keyboardOptions = KeyboardOptions(keyboardType, imeAction, 115)
            // Error styling needs showError and non-empty text: with showError true, an empty
            // value gives false and "ab" gives true.
            val isError = showError && value.annotatedString.text.length > 0
            val isVisible = passwordVisibility.value == PasswordVisibility.Visible
            // Plain text, via None, is shown for a non-password field or when passwordVisibility
            // is Visible; a masked password field uses one transformation for Full and another for
            // every other state.
            val visualTransformation: VisualTransformation = if (!isVisible && isPasswordField) {
                if (passwordVisibility.value == PasswordVisibility.Full) {
                    MoEngage.Companion(28)
                } else {
                    OneShotDisposable(29)
                }
            } else {
                VisualTransformation.None
            }
            // rememberComposableLambda keeps one lambda per key across passes and swaps in the new
            // block, so the field is handed a stable placeholder.
            val placeholderContent = rememberComposableLambda(
                -1100218480,
                `NavComposeUtils_androidKt$$ExternalSyntheticLambda0`(isPasswordField, placeholder),
                composerImpl
            )
            // Built with the icon constructor, so MobileTextInputComponentsLambda11 takes its
            // classId 0 branch with the same passwordVisibility that drives the masking.
            val trailingIcon = rememberComposableLambda(
                -1147600178,
                MobileTextInputComponentsLambda11(
                    isPasswordField,
                    onIconClick,
                    timer,
                    hideIconWhenEmpty,
                    value,
                    icon,
                    passwordVisibility
                ),
                composerImpl
            )
            // This body holds no text of its own: value comes in and edits go out through
            // onValueChange, so the caller must store the new value.
            TextFieldWithPaddingChanged(
                value, onValueChange, textFieldModifier, false, readOnly, null, null, placeholderContent, null,
                trailingIcon, isError, visualTransformation, keyboardOptions, keyboardActions, false, 1, null, null,
                colors, null, composerImpl, 817889280, 196608, 1786216
            )
            // For keyboardType 3 only an empty group is composed, so no message line exists; the
            // group keeps the slot layout in step with the other branch.
            if (keyboardType == 3) {
                composerImpl.startReplaceGroup(660262518)
                composerImpl.endReplaceGroup()
            } else {
                composerImpl.startReplaceGroup(672478471)
                // Priority: a non-empty blockedPid wins, then errorText when the field has text,
                // otherwise null. Example: blockedPid null, text "abc" and errorText "Wrong" give
                // "Wrong".
                val message: String?
                if (!blockedPid.isNullOrEmpty()) {
                    composerImpl.startReplaceGroup(672525932)
                    // Localized through the LocalAppLocalizator composition local, with blockedPid
                    // as the string's argument.
                    message = composerImpl.consume(LocalAppLocalizator)
                        .translateStringRes(R.string.pid_in_black_list_error, blockedPid)
                    composerImpl.endReplaceGroup()
                } else if (value.annotatedString.text.length > 0) {
                    composerImpl.startReplaceGroup(672791106)
                    composerImpl.endReplaceGroup()
                    message = errorText
                } else {
                    composerImpl.startReplaceGroup(672848394)
                    composerImpl.endReplaceGroup()
                    message = null
                }
                // showError still gates the line, so with showError false even a blocked pid shows
                // nothing.
                if (showError && message != null) {
                    composerImpl.startReplaceGroup(672976207)
                    val messageColor = getAppColors(composerImpl).additional.red
                    val messageModifier = Modifier.fillMaxWidth()
                        .padding(top = getAppDimens(composerImpl).value2dp)
                    // This slot lives inside the branch's group, so leaving and re-entering the
                    // branch creates the semantics block again.
                    var messageSemantics = composerImpl.rememberedValue()
                    if (messageSemantics === Composer.Empty) {
                        messageSemantics = MobileButtonsKtCallback(10)
                        composerImpl.updateRememberedValue(messageSemantics)
                    }
                    TextReserveR1B12Regular(
                        0,
                        0,
                        0,
                        56,
                        messageColor,
                        composerImpl,
                        messageModifier.semantics(false, messageSemantics as SemanticsPropertyReceiver.() -> Unit),
                        null,
                        message
                    )
                } else {
                    // An empty group, so the endReplaceGroup below always closes a group opened
                    // here.
                    composerImpl.startReplaceGroup(660262518)
                }
                composerImpl.endReplaceGroup()
                // Closes the outer group opened for keyboard types other than 3.
                composerImpl.endReplaceGroup()
            }
        } else {
            composerImpl.skipToGroupEnd()
        }
    }
}
