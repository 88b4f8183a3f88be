/*
 * Builds a Material-style text field from BasicTextField wrapped in Material's
 * TextFieldDecorationBox, so that the caller sets the padding around the text. Text colour,
 * cursor, background, indicator line, label, placeholder and icons all come from one
 * TextFieldColors. One interaction source feeds the editor, the indicator line and the decoration,
 * so all three reflect the same focus state. The text style's own colour wins over the colours'
 * text colour when it is set.
 */
package com.tordanor.android.base_ui.compose.common

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_ui.compose.stb.getAppDimens

/**
 * The default contentPadding is 16dp at the sides, 15dp above the text and none below it. value
 * and visualTransformation reach both the editor and the decoration box, which uses them to tell
 * whether the field is empty when placing the label and placeholder.
 */
@Composable
fun TextFieldWithPaddingChanged(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = LocalTextStyle.current,
    label: @Composable (() -> Unit)? = null,
    placeholder: @Composable (() -> Unit)? = null,
    leadingIcon: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    isError: Boolean = false,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions(),
    singleLine: Boolean = false,
    maxLines: Int = Int.MAX_VALUE,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    shape: Shape = RoundedCornerShape(getAppDimens().value8dp),
    colors: TextFieldColors = TextFieldDefaults.textFieldColors(),
    contentPadding: PaddingValues = PaddingValues(start = 16.dp, top = 15.dp, end = 16.dp, bottom = 0.dp),
    showPlaceholder: Boolean = false,
) {
    // If color is not provided via the text style, use the text color of the colors as a default
    val textColor = textStyle.color.takeOrElse {
        colors.textColor(enabled).value
    }
    // Merging replaces only the colour and keeps the caller's font, size and other style settings.
    val mergedTextStyle = textStyle.merge(TextStyle(color = textColor))

    BasicTextField(
        value = value,
        modifier = with(TextFieldDefaults) {
            // The background is drawn in the shape and then clipped to it. indicatorLine draws the
            // bottom line, whose colour depends on enabled, isError and focus from the shared
            // interaction source.
            modifier
                .background(colors.backgroundColor(enabled = true).value, shape = shape)
                .clip(shape = shape)
                .indicatorLine(enabled, isError, interactionSource, colors)
        },
        onValueChange = onValueChange,
        enabled = enabled,
        readOnly = readOnly,
        textStyle = mergedTextStyle,
        cursorBrush = SolidColor(
            value = colors.cursorColor(isError).value
        ),
        visualTransformation = visualTransformation,
        keyboardActions = keyboardActions,
        keyboardOptions = keyboardOptions,
        interactionSource = interactionSource,
        singleLine = singleLine,
        maxLines = maxLines
    ) {
        // The decoration box lays out the label, placeholder and icons around innerTextField using
        // contentPadding. It must get the same interactionSource, singleLine, enabled and isError
        // as the editor, or the label and colours would not follow the field's actual state.
        TextFieldDefaults.TextFieldDecorationBox(
            value = value.text,
            visualTransformation = visualTransformation,
            innerTextField = it,
            placeholder = placeholder,
            label = label,
            leadingIcon = leadingIcon,
            trailingIcon = trailingIcon,
            singleLine = singleLine,
            enabled = enabled,
            isError = isError,
            interactionSource = interactionSource,
            colors = colors,
            contentPadding = contentPadding,
        )
    }
}
