/*
 * A text field kit for the mobile UI. Typed text flows from BasicTextField to the caller only as a
 * plain string through onTextChanged, and the caller feeds it back as the controlled
 * TextFieldValue. An Animatable holds a horizontal offset in dp that moves the whole field when an
 * error starts. The decoration box draws the frame, the placeholder and the text stacked in one
 * Box, then the flag content and a trailing gap. SetTextColors supplies the frame and hint
 * colours, and SPTransformations turns a PasswordVisibility into the visual transformation the
 * field takes.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.qa.SPlog

/** The colours of a highlighted field: its frame on error (active) or not, and its hint and flag texts. */
data class SetTextColors(
    val activeColor: Color,
    val notActiveColor: Color,
    val notActiveHintTextColor: Color,
    val notActiveFlagTextColor: Color,
)

/** The hint's style inside a field (body 1, 14). */
val TextBodyB1Size14Style: TextStyle @Composable get() = getMobileAppTypography().bodies.b1s14

/** The hint's style under an error (12). */
val TextBodyB2Size12Style: TextStyle @Composable get() = getMobileAppTypography().reserve.r1b12Regular

/** Logs a user's step in a text field. */
fun teleLog(message: String) = SPlog.d("TextField", message)

/** How a text field shows what is typed. */
enum class SPTransformations {
    // This is the only entry. A null visibility gives VisualTransformation.None as well, so only
    // Dots hides the text.
    Password;

    /** A password shows in full while Full (or Visible), as dots while Dots. */
    fun asLibComposeTextField(passwordVisibility: PasswordVisibility?): VisualTransformation =
        if (passwordVisibility == PasswordVisibility.Dots) PasswordVisualTransformation() else VisualTransformation.None
}

/** The password transformation of this visibility. */
fun PasswordVisibility.asLibComposeTextField(): VisualTransformation? = SPTransformations.Password.asLibComposeTextField(this)

/**
 * A single-line field in a rounded frame: the placeholder while it is empty, the flag content at its end, the frame in
 * the active colour on error (shaken once when shakeAnimationOnErrorInput), the cursor only while it may blink.
 */
@Composable
fun MobileBasicHilightTextField(
    modifier: Modifier,
    text: TextFieldValue,
    textColor: Color,
    maxLines: Int,
    clipboardManager: ClipboardManager,
    keyboardOptions: KeyboardOptions,
    keyboardActions: KeyboardActions,
    textStyle: TextStyle,
    cursorBrush: Brush,
    onTextChanged: (String) -> Unit,
    hintIsVisible: Boolean,
    hintIsVisibleOnSelection: Boolean,
    isError: Boolean,
    hintColors: SetTextColors,
    hintTextStyle: TextStyle,
    errorHintTextStyle: TextStyle,
    onFlagClickSize: Dp,
    shape: Shape,
    borderWidth: Dp,
    flagEnd: @Composable () -> Unit,
    visualTransformation: VisualTransformation,
    shakeAnimationOnErrorInput: Boolean,
    cursorBlinkAnimationEnabled: Boolean,
    placeholder: (@Composable () -> Unit)? = null,
) {
    // Starts at 0 and is remembered, so the offset survives recompositions. Its value is read as
    // dp.
    val shake = remember { Animatable(0f) }
    // Keyed on isError, so it runs only when isError changes. Going true with shaking enabled
    // steps through 8, -8, 4, -4 and 0, each over 40ms, about 200ms in all, and ends at rest. A
    // second error without isError first turning false does not shake again.
    LaunchedEffect(isError) {
        if (isError && shakeAnimationOnErrorInput) for (x in listOf(8f, -8f, 4f, -4f, 0f)) shake.animateTo(x, tween(40))
    }
    // Copy, cut and paste inside this field use the given clipboardManager instead of the ambient
    // one.
    CompositionLocalProvider(LocalClipboardManager provides clipboardManager) {
        // Only text changes are forwarded. A move of the cursor or selection alone raises no
        // callback. A brush that is not used is replaced by a transparent one, which hides the
        // cursor, and an unspecified borderWidth falls back to 1dp.
        BasicTextField(
            value = text,
            onValueChange = { if (it.text != text.text) onTextChanged(it.text) },
            modifier = modifier.fillMaxWidth().offset(x = shake.value.dp),
            textStyle = textStyle.copy(color = textColor),
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = maxLines == 1,
            maxLines = maxLines,
            visualTransformation = visualTransformation,
            cursorBrush = if (cursorBlinkAnimationEnabled) cursorBrush else SolidColor(Color.Transparent),
            decorationBox = { innerTextField ->
                Row(
                    modifier = Modifier
                        .heightIn(min = 48.dp)
                        .border(if (borderWidth == Dp.Unspecified) 1.dp else borderWidth, if (isError) hintColors.activeColor else hintColors.notActiveColor, shape),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Weighted to take the row width left after the flag and its gap. The
                    // placeholder is drawn before innerTextField, so typed text paints over it.
                    Box(Modifier.weight(1f).padding(horizontal = 16.dp, vertical = 12.dp), contentAlignment = Alignment.CenterStart) {
                        // The placeholder shows only while hintIsVisible is false and a
                        // placeholder was given.
                        if (!hintIsVisible && placeholder != null) {
                            // On error, errorHintTextStyle applies as given, with its own colour.
                            // Otherwise the hint style is recoloured with notActiveHintTextColor.
                            ProvideTextStyle(if (isError) errorHintTextStyle else hintTextStyle.copy(color = hintColors.notActiveHintTextColor)) { placeholder() }
                        }
                        innerTextField()
                    }
                    // The flag content sits at the end, outside the padded Box.
                    flagEnd()
                    // A fixed gap after the flag. A size of 0dp leaves none.
                    Spacer(Modifier.width(onFlagClickSize))
                }
            },
        )
    }
}
