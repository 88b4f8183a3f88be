/*
 * Draws the decoration of a Material text field: given the inner text field composable, it places
 * TextFieldDefaults.TextFieldDecorationBox around it with the captured value, colors, padding,
 * icons, label and placeholder. The text handed to the box is the plain text of the value's
 * annotated string. The composer is cast to ComposerImpl without a check, so this only works with
 * that implementation.
 */
package com.tordanor.android.base_ui.compose.common

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.DefaultTextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation

internal class CommonComponentsLambda5(
    private val value: TextFieldValue,
    private val enabled: Boolean,
    private val singleLine: Boolean,
    private val transformation: VisualTransformation,
    private val source: MutableInteractionSource,
    private val isError: Boolean,
    private val placeholder: Function2<Composer, Int, Unit>,
    private val label: Function2<Composer, Int, Unit>,
    private val leadingIcon: Function2<Composer, Int, Unit>,
    private val trailingIcon: Function2<Composer, Int, Unit>,
    private val colors: DefaultTextFieldColors,
    private val paddingValues: PaddingValues,
) : Function3<Function2<Composer, Int, Unit>, Composer, Int, Unit> {

    override fun invoke(innerTextField: Function2<Composer, Int, Unit>, composer: Composer, changed: Int) {
        var bitmask0 = changed
        // When neither bit of mask 6 is set, the change state of innerTextField is worked out
        // here: 4 if the instance changed and 2 if not, so a changed value of 0 becomes 4 or 2.
        if ((bitmask0 and 6) == 0) {
            bitmask0 = bitmask0 or if ((composer as ComposerImpl).changedInstance(innerTextField)) 0x4 else 0x2
        }
        val impl = composer as ComposerImpl
        // With bits 0x13 of the mask equal to 18, as with 0x12, the second argument is false. When
        // shouldExecute returns false, the group is skipped and nothing is drawn.
        if (impl.shouldExecute(bitmask0 and 1, (bitmask0 and 0x13) != 18)) {
            val text = value.annotatedString.text
            // An empty replace group is opened and closed right away, before the decoration box is
            // emitted.
            impl.startReplaceGroup(1809407233)

            impl.end(false)

            TextFieldDefaults.TextFieldDecorationBox(
                0,
                2048,
                source,
                paddingValues,
                colors,
                impl,
                null,
                transformation,
                text,
                innerTextField,
                placeholder,
                label,
                leadingIcon,
                trailingIcon,
                enabled,
                singleLine,
                isError,
            )
        } else {
            impl.skipToGroupEnd()
        }
    }
}
