/*
 * Draws the decoration around the keyboard's text input line. Given the inner text field slot, it
 * builds a disabled, single-line TextFieldDecorationBox with the stored value, colors and
 * interaction source, and a placeholder built from the placeholder text. The variant chooses
 * between two layouts, which differ only in padding and in the number passed to
 * StbComponentsLambda27. Before drawing, the change flags are checked so the composer can skip the
 * whole body when nothing relevant changed.
 */
package com.tordanor.android.base_ui.compose.stb.keyboard

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.DefaultTextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.text.input.VisualTransformation
import com.tordanor.android.base_ui.compose.stb.StbComponentsLambda27
import com.tordanor.android.base_ui.compose.stb.getAppDimens

final class StbKeyboardHorizontalLambda36(
    private final val value: String,
    private final val interactionSource: MutableInteractionSource,
    private final val colors: DefaultTextFieldColors,
    private final val placeholder: String,
    private final val variant: Int,
) : Function3<Function2<Composer, Int, Unit>, Composer, Int, Unit> {

    override fun invoke(innerTextField: Function2<Composer, Int, Unit>, composer: Composer, changed: Int) {
        var dirty = changed
        // When the caller left the two-bit slot for innerTextField unset (dirty and 0x6 is 0), it
        // is filled here: 0x4 if the lambda instance differs from the one seen last time, 0x2 if
        // it is the same.
        if (dirty and 0x6 == 0x0) {
            dirty = dirty or (if (composer.changedInstance(innerTextField)) 0x4 else 0x2)
        }
        // Asks the composer to run the body unless the bits masked by 0x13 equal 0x12 and the
        // force bit 0x1 is clear. For example, changed 0 with an unchanged innerTextField gives
        // dirty 0x2, and 0x2 masked by 0x13 is still 0x2, not 0x12, so the body runs.
        if (composer.shouldExecute(dirty and 0x13 != 0x12, dirty and 0x1)) {
            // Variant 0 pads only the start, by 32dp; any other variant also adds 20dp at the top
            // and bottom.
            if (this.variant == 0) {
                val paddingValues: PaddingValues = TextFieldDefaults.textFieldWithoutLabelPadding(
                    start = getAppDimens(composer).value32dp
                )
                val placeholderContent: ComposableLambda = rememberComposableLambda(
                    -354130806,
                    StbComponentsLambda27(this.placeholder, 2),
                    composer
                )
                // The innerTextField slot bits are shifted left three places into the 0x70 range,
                // so dirty 0x4 becomes 0x20 in the flags passed on, while the other flag constants
                // are fixed.
                TextFieldDefaults.TextFieldDecorationBox(
                    value = this.value,
                    innerTextField = innerTextField,
                    singleLine = true,
                    visualTransformation = VisualTransformation.None,
                    interactionSource = this.interactionSource,
                    label = null,
                    leadingIcon = null,
                    enabled = false,
                    colors = this.colors,
                    contentPadding = paddingValues,
                    isError = false,
                    composer = composer,
                    placeholder = placeholderContent,
                    trailingIcon = null,
                    `$changed` = 0x6036d80 or (dirty shl 0x3 and 0x70),
                    `$changed1` = 3776
                )
            } else {
                val textFieldPadding: PaddingValues = TextFieldDefaults.textFieldWithoutLabelPadding(
                    start = getAppDimens(composer).value32dp,
                    top = getAppDimens(composer).value20dp,
                    bottom = getAppDimens(composer).value20dp
                )
                val placeholderContent: ComposableLambda = rememberComposableLambda(
                    391655782,
                    StbComponentsLambda27(this.placeholder, 3),
                    composer
                )
                TextFieldDefaults.TextFieldDecorationBox(
                    value = this.value,
                    innerTextField = innerTextField,
                    singleLine = true,
                    visualTransformation = VisualTransformation.None,
                    interactionSource = this.interactionSource,
                    label = null,
                    leadingIcon = null,
                    enabled = false,
                    colors = this.colors,
                    contentPadding = textFieldPadding,
                    isError = false,
                    composer = composer,
                    placeholder = placeholderContent,
                    trailingIcon = null,
                    `$changed` = 0x6036d80 or (dirty shl 0x3 and 0x70),
                    `$changed1` = 3776
                )
            }
            return
        }
        composer.skipToGroupEnd()
    }

}
