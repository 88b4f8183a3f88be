/*
 * Builds a login text input for mobile Compose screens: an optional translated label, then a
 * tinted text field with a trailing icon, caller content and red support text. The public
 * composable owns the state (a PasswordVisibility holder shared with a timer, a focus flag and the
 * keyboard state) and passes it down to the private field composable. Every edit goes through a
 * wrapper that sets visibility to Full and starts the timer, and only then forwards the new value
 * to the caller. Focus events feed the flag that animates the field's background, and each
 * keyboard state change relaunches an effect built from the focus manager, the requester, the
 * keyboard state and that flag.
 */
@file:JvmMultifileClass
@file:JvmName("MobileButtonsKt")

package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.MutableState
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusEvent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.TextFieldWithPaddingChanged
import com.tordanor.android.base_ui.utils.noRippleClickable
import com.tordanor.android.base_ui.compose.common.Keyboard
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.keyboardAsState
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens

/**
 * Public entry point. Callers own textValue and must write back what onTextChanged receives, since
 * the field shows only textValue. isFocused is passed on as the field's enabled flag. Unless the
 * caller supplies a requester, the default FocusRequester is created anew on each call.
 */
@Composable
fun MobileLoginTextInputComponent(
    imeAction: ImeAction = ImeAction.Default,
    textValue: TextFieldValue,
    onTextChanged: (TextFieldValue) -> Unit,
    labelRes: Int? = null,
    icon: ImageVector = Icons.Filled.Close,
    iconClick: () -> Unit,
    isFocused: Boolean = true,
    label: String = "",
    keyboardActions: KeyboardActions,
    content: @Composable () -> Unit = {},
    requester: FocusRequester = FocusRequester(),
    keyboardType: KeyboardType,
    singleLine: Boolean,
    placeholder: String?,
    supportText: String? = null,
    modifier: Modifier,
    isError: Boolean = false,
    clearable: Boolean = true,
) {
    // Holds PasswordVisibility values, starting at Full. The timer and the field share this one
    // state object.
    val isPasswordLockedOpenFromClear = remember {
        mutableStateOf(PasswordVisibility.Full)
    }
    // Remembered once per composition, so the same timer keeps pointing at the visibility state
    // across recompositions.
    val timer =
        remember { MobileLoginTextInputComponentTimer(isPasswordLockedOpenFromClear) }
    // Keyed on timer and onTextChanged, so a new caller callback rebuilds the wrapper instead of
    // leaving a stale one in use.
    val lambdaTimeLock =
        remember(timer, onTextChanged) {
            { newValue: TextFieldValue ->
                isPasswordLockedOpenFromClear.value = PasswordVisibility.Full
                // Visibility is reset to Full and the timer started before the caller sees the
                // value. A password shown as Visible therefore goes back to Full, and is masked
                // again, on each keystroke.
                timer.start()
                onTextChanged(newValue)
            }
        }
    val state: State<Keyboard> = keyboardAsState()
    // Mirrors the field's focus. It is written by onFocusEvent in the field and read for the
    // background tint and by the keyboard effect.
    val lockFocus = remember {
        mutableStateOf(false)
    }
    val focusManager = LocalFocusManager.current
    // Keyed on the keyboard state value, so the effect restarts, cancelling the running one,
    // whenever the keyboard state changes. The effect object is invoked with this coroutine scope.
    LaunchedEffect(state.value) {
        MobileLoginFocusClearEffect(focusManager, requester, state, lockFocus).invoke(this)
    }
    // Focused gives opacityLight20 and unfocused gives opacityLight10, with each switch tweened
    // over 100 ms. The State itself is passed down so the field reads the animated value.
    val textFieldColor = animateColorAsState(
        targetValue =
        if (lockFocus.value) {
            appColors.surface.opacityLight20
        } else appColors.surface.opacityLight10,
        animationSpec = tween(100),
        label = "textFieldColorAnimation"
    )
    Column(
        modifier = modifier.wrapContentHeight(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The label row appears only when there is a resource id; it is translated through the app
        // localizator and followed by a 4dp gap. With labelRes null the field starts at the top of
        // the column.
        if (labelRes != null) {
            TextTitle1B14Regular(
                modifier = Modifier
                    .fillMaxWidth()
                    .semantics { },
                text = LocalAppLocalizator.current.engine.translateById(labelRes),
                color = appColors.textAndIcons.secondary,
            )
            Spacer(modifier = Modifier.size(appDimens.value4dp))
        }

        val selectionColor = appColors.accent.tertiary.startColor
        // Built once per composition with no keys. The handle uses the accent start color, and the
        // selection background uses the same color at 40% alpha.
        val customTextSelectionColors = remember {
            TextSelectionColors(
                handleColor = selectionColor,
                backgroundColor = selectionColor.copy(alpha = 0.4f)
            )
        }
        // Provides the custom selection colors only to the field subtree, so text outside it keeps
        // the inherited colors.
        CompositionLocalProvider(LocalTextSelectionColors provides customTextSelectionColors) {
            MobileLoginTextInputField(
                requester = requester,
                clearable = clearable,
                imeAction = imeAction,
                keyboardType = keyboardType,
                singleLine = singleLine,
                textValue = textValue,
                isError = isError,
                onValueChange = lambdaTimeLock,
                keyboardActions = keyboardActions,
                supportText = supportText,
                placeholder = placeholder,
                lockFocus = lockFocus,
                textFieldColor = textFieldColor,
                passwordVisibility = isPasswordLockedOpenFromClear,
                content = content,
                iconClick = iconClick,
                timer = timer,
                isFocused = isFocused,
                icon = icon,
            )
        }
    }
}

/**
 * The login field under the label: the text on the animated tint, the icon at its end and the
 * support text in red below it while isError is set. A password keyboard masks the text unless
 * the eye has made it Visible; the eye toggles Visible and Full and stops the hiding timer.
 * The icon is transparent while the field is empty.
 */
@Composable
private fun MobileLoginTextInputField(
    requester: FocusRequester,
    clearable: Boolean,
    imeAction: ImeAction,
    keyboardType: KeyboardType,
    singleLine: Boolean,
    textValue: TextFieldValue,
    isError: Boolean,
    onValueChange: (TextFieldValue) -> Unit,
    keyboardActions: KeyboardActions,
    supportText: String?,
    placeholder: String?,
    lockFocus: MutableState<Boolean>,
    textFieldColor: State<Color>,
    passwordVisibility: MutableState<PasswordVisibility>,
    content: @Composable () -> Unit,
    iconClick: () -> Unit,
    timer: MobileLoginTextInputComponentTimer,
    isFocused: Boolean,
    icon: ImageVector,
) {
    // Both password keyboard types count, so NumberPassword fields also get masking and the eye
    // instead of the caller's icon.
    val isPassword = keyboardType == KeyboardType.Password || keyboardType == KeyboardType.NumberPassword
    val trailingIcon: @Composable () -> Unit = {
        val iconModifier = Modifier
            .noRippleClickable {
                // Non-password fields hand the tap to the caller's iconClick; password fields
                // never call it.
                if (!isPassword) {
                    iconClick()
                } else {
                    // Cancels the timer before flipping the state. Visible becomes Full, while
                    // Full or any other value becomes Visible.
                    timer.cancel()
                    passwordVisibility.value = if (passwordVisibility.value == PasswordVisibility.Visible) {
                        PasswordVisibility.Full
                    } else PasswordVisibility.Visible
                }
            }
            .alpha(if (textValue.text.isEmpty()) 0f else 1f)
        if (isPassword) {
            // The open-eye drawable marks the Visible state, and every other state shows the
            // closed eye. Neither icon is given a content description.
            val eye = if (passwordVisibility.value == PasswordVisibility.Visible) {
                R.drawable.ic_text_input_eye_open
            } else R.drawable.ic_text_input_eye
            Icon(painterResource(eye), null, iconModifier, appColors.textAndIcons.secondary)
        } else {
            Icon(icon, null, iconModifier, appColors.textAndIcons.secondary)
        }
    }
    // Height is bounded between 48dp and 56dp, and the tap handler is installed once because it is
    // keyed on Unit. The trailing icon is shown only for clearable or password fields.
    TextFieldWithPaddingChanged(
        value = textValue,
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth()
            .focusRequester(requester)
            .onFocusEvent { lockFocus.value = it.isFocused }
            .pointerInput(Unit, MobileLoginTapHandler)
            .heightIn(appDimens.value48dp, appDimens.value56dp),
        enabled = isFocused,
        textStyle = getMobileAppTypography().titles.t1b16Regular,
        placeholder = placeholder?.let { { TextTitle1B16Regular(text = it, color = appColors.textAndIcons.tertiary) } },
        trailingIcon = if (clearable || isPassword) trailingIcon else null,
        isError = isError,
        visualTransformation = if (isPassword && passwordVisibility.value != PasswordVisibility.Visible) {
            // Masks unless the state is exactly Visible, so Full and any other value hide the
            // characters.
            PasswordVisualTransformation()
        } else VisualTransformation.None,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType, imeAction = imeAction),
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        colors = TextFieldDefaults.textFieldColors(
            textColor = appColors.textAndIcons.primary,
            backgroundColor = textFieldColor.value,
            cursorColor = appColors.textAndIcons.primary,
            errorCursorColor = appColors.additional.red,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent,
            errorIndicatorColor = Color.Transparent,
        ),
    )
    // Caller content sits right under the field and above the support text, inside the outer
    // column.
    content()
    // Support text needs both isError and a non-empty string. An error with null or empty text
    // shows only the field.
    if (isError && !supportText.isNullOrEmpty()) {
        TextReserveR1B12Regular(
            modifier = Modifier.fillMaxWidth().padding(top = appDimens.value2dp),
            text = supportText,
            color = appColors.additional.red,
        )
    }
}
