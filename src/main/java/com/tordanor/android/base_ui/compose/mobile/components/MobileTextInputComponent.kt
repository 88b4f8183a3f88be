/*
 * Draws a labelled single-line text input for phone forms, with an optional check mark, a password
 * eye toggle and an error line under the field. The caller owns the TextFieldValue: each edit goes
 * out through onValueChanged as new text with the cursor at its end, and the field shows whatever
 * value comes back. Password visibility is local state, toggled by the eye icon and set to Dots by
 * every edit; it picks both the icon and the visual transformation. Keyboard state drives cursor
 * blinking and clears focus when the keyboard closes. These functions compile into the JVM class
 * MobileButtonsKt, together with every file carrying the same file annotations.
 */
@file:JvmName("MobileButtonsKt")
@file:JvmMultifileClass

package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.compose.common.Keyboard
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.common.keyboardAsState
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
@Composable
fun MobileTextInputComponent(
    loginProgressState: Int = 1,
    value: TextFieldValue,
    onValueChanged: (TextFieldValue) -> Unit,
    labelResId: Int? = null,
    iconId: ImageVector? = Icons.Filled.Close,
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
    // Builds the value from the plain text alone, so any selection or composing range the field
    // had is dropped and the cursor lands after the last character: "abc" gives TextRange(3).
    val onTextChanged: (String) -> Unit = { onValueChanged(TextFieldValue(it, TextRange(it.length))) }
    // Starts at Full. The eye icon and every edit move it between Full and Dots, and nothing in
    // this function sets Visible.
    val passwordVisibility = remember { mutableStateOf<PasswordVisibility>(PasswordVisibility.Full) }
    val keyboardState = keyboardAsState()
    // Drives cursorBlinkAnimationEnabled and stays false until the keyboard is reported open.
    val cursor = remember { mutableStateOf(false) }

    // Logs the error flag and error text on every composition.
    SPlog.d("Setin", " errorString ${errorString.value} isError ${showError.value} ")

    // Hides the password symbols again after the text has been changed
    val timer = remember {
        object : Runnable {
            override fun run() {
                passwordVisibility.value = PasswordVisibility.Dots
            }
        }
    }
    val onTextChangedWithTimer: (String) -> Unit = remember(timer, onTextChanged) {
        { text ->
            onTextChanged(text)
            // run() is called directly, not posted or delayed, so the switch to Dots happens in
            // the same call as the edit, even if the user had just chosen Full.
            timer.run()
        }
    }
    // Starts a fresh chain for the children, so the caller's modifier applies only to the Column.
    val internalModifier = Modifier

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // A null or -1 labelResId means no label row is drawn.
        if (labelResId != null && labelResId != -1) {
            // The label text comes from the localizator by resource id, in the secondary text
            // colour, with value4dp of padding below it.
            TextTitle1B14Regular(
                text = LocalAppLocalizator.current.engine.translateById(labelResId),
                color = appColors.textAndIcons.secondary,
                modifier = internalModifier
                    .fillMaxWidth()
                    .padding(bottom = appDimens.value4dp)
                    .semantics { contentDescription = "Mobile Top Text" },
            )
        }
        val startColor = appColors.accent.tertiary.startColor
        // Remembered with no key, so the handle and selection colours keep the accent colour from
        // the first composition. The selection background is that colour at 40% alpha.
        val textSelectionColors = remember {
            TextSelectionColors(
                handleColor = startColor,
                backgroundColor = startColor.copy(alpha = 0.4f),
            )
        }
        CompositionLocalProvider(LocalTextSelectionColors provides textSelectionColors) {

            // Holds one line. The hint and text colours switch from tertiary to primary once the
            // text is non-empty, and isError follows showError. onFlagClickSize is 0 dp while the
            // check mark is enabled and 42 dp otherwise.
            MobileBasicHilightTextField(
                modifier = internalModifier.focusRequester(focusRequester ?: remember { FocusRequester() }),
                text = value,
                textColor = appColors.textAndIcons.primary,
                maxLines = 1,
                clipboardManager = LocalClipboardManager.current,
                keyboardOptions = if (!isPasswordField) {
                    KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = imeAction)
                } else {
                    // Password inputs always use the ASCII keyboard.
                    KeyboardOptions(keyboardType = KeyboardType.Ascii, imeAction = imeAction)
                },
                keyboardActions = keyboardActions,
                textStyle = TextStyle(
                    color = appColors.textAndIcons.primary,
                    fontFamily = FontFamily(Font(R.font.openu_rg)),
                    fontSize = 14.sp,
                    lineHeight = 18.sp
                ),
                cursorBrush = SolidColor(appColors.textAndIcons.primary),
                onTextChanged = onTextChangedWithTimer,
                hintIsVisible = value.annotatedString.text.isNotEmpty(),
                hintIsVisibleOnSelection = false,
                isError = showError.value,
                hintColors = SetTextColors(
                    activeColor = appColors.additional.red,
                    notActiveColor = if (value.annotatedString.text.isNotEmpty()) appColors.textAndIcons.primary else appColors.textAndIcons.tertiary,
                    notActiveHintTextColor = appColors.textAndIcons.secondary,
                    notActiveFlagTextColor = appColors.textAndIcons.primary,
                ),
                hintTextStyle = TextBodyB1Size14Style.copy(
                    color = if (value.annotatedString.text.isNotEmpty()) appColors.textAndIcons.primary else appColors.textAndIcons.tertiary,
                ),
                errorHintTextStyle = TextBodyB2Size12Style,
                onFlagClickSize = if (isFlagVisible) Dp(0f) else Dp(42f),
                shape = RoundedCornerShape(appDimens.value12dp),
                borderWidth = Dp.Unspecified,
                flagEnd = {
                    if (isFlagVisible && !showError.value) {
                        // The check mark shows only while isFlagVisible is set and no error is
                        // shown, so an error hides it.
                        Icon(
                            imageVector = ImageVector.vectorResource(id = R.drawable.ic_check_filled_24),
                            contentDescription = null,
                            tint = appColors.accent.primary.startColor,
                            modifier = internalModifier
                                .padding(end = appDimens.value16dp)
                                .size(appDimens.value20dp)
                                .semantics { contentDescription = "Mobile Check Icon" },
                        )
                    }

                    if (isPasswordField) {
                        // Full and Visible pick the closed-eye icon and Dots the open-eye one. The
                        // remember is keyed on the state, so the icon is picked again on each
                        // change.
                        val passwordIcon = remember(passwordVisibility.value) {
                            when (passwordVisibility.value) {
                                PasswordVisibility.Full, PasswordVisibility.Visible -> R.drawable.ic_eye_closed_regular_28
                                PasswordVisibility.Dots -> R.drawable.ic_eye_open_regular_28
                            }
                        }
                        // A tap is logged through teleLog and moves Full or Visible to Dots, or
                        // Dots to Full, with the default indication as feedback.
                        Icon(
                            imageVector = ImageVector.vectorResource(id = passwordIcon),
                            contentDescription = null,
                            tint = appColors.accent.primary.startColor,
                            modifier = internalModifier
                                .padding(end = appDimens.value16dp)
                                .size(appDimens.value28dp)
                                .clickable(
                                    indication = LocalIndication.current,
                                    interactionSource = remember { MutableInteractionSource() },
                                    onClick = {
                                        teleLog("changeVisiblePasswordIconColorClickedListener")
                                        when (passwordVisibility.value) {
                                            PasswordVisibility.Full, PasswordVisibility.Visible -> passwordVisibility.value =
                                                PasswordVisibility.Dots

                                            PasswordVisibility.Dots -> passwordVisibility.value =
                                                PasswordVisibility.Full
                                        }
                                    }
                                )
                                .semantics {
                                    // The description ends with the state name, for example
                                    // "Mobile Password Visibility Icon Dots".
                                    contentDescription =
                                        "Mobile Password Visibility Icon ${passwordVisibility.value?.name}"
                                }
                        )
                    }
                },
                visualTransformation = if (loginProgressState != 4 && isPasswordField) {
                    // A password field with any loginProgressState other than 4 uses the shared
                    // Password transformation for the current visibility.
                    SPTransformations.Password.asLibComposeTextField(
                        passwordVisibility = passwordVisibility.value
                    )
                } else if (isPasswordField) {
                    // With state 4, the visibility value supplies its own transformation, falling
                    // back to the shared Password one if that returns null.
                    passwordVisibility.value?.asLibComposeTextField()
                        ?: SPTransformations.Password.asLibComposeTextField(passwordVisibility.value)
                } else {
                    // Non-password fields show the text as typed.
                    VisualTransformation.None
                },
                shakeAnimationOnErrorInput = true,
                cursorBlinkAnimationEnabled = cursor.value,
                placeholder = placeholder,
            )
        }
        // loginProgressState 3 drops the error line entirely; every other state always draws it.
        if (loginProgressState == 3) {
            //no error
        } else {
            // When there is no error, a single space keeps the line at full text height, so the
            // layout does not shift when an error appears. The error shows only while showError is
            // set and the field has text. A null errorString also falls back to the space.
            val errorText =
                if (showError.value && value.annotatedString.text.isNotEmpty()) (errorString.value ?: " ") else " "
            TextReserveR1B12Regular(
                text = errorText,
                color = appColors.additional.red,
                modifier = internalModifier
                    .fillMaxWidth()
                    .padding(top = appDimens.value2dp)
                    .semantics { contentDescription = "Mobile Error Text Reserve" },
            )
        }
        val focusManager = LocalFocusManager.current
        // Also runs on first composition, so if the keyboard is not open then, focus is cleared at
        // once. clearFocus(true) forces the clear even from a component that has captured focus.
        LaunchedEffect(key1 = keyboardState.value) {
            if (keyboardState.value == Keyboard.Opened) {
                cursor.value = true
            } else {
                focusManager.clearFocus(true)
                cursor.value = false
            }
        }
    }

}
