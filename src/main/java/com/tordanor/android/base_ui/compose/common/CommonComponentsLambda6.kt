/*
 * Holds the full argument list of TextFieldWithPaddingChanged and replays the call when invoked
 * with a composer. Three changed-flag words are kept: the first gets bit 1 forced on, the second
 * goes through updateChangedFlags as is, and the third is passed untouched. The changed value
 * given at invoke time is not used, so every replay sees only the flags captured at construction.
 */
package com.tordanor.android.base_ui.compose.common

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.DefaultTextFieldColors
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation

/**
 * The fields follow the callee's parameter order. Adding a parameter means inserting it at the
 * matching position in both the field list and the call below, or the arguments shift.
 */
internal class CommonComponentsLambda6(
    private val value: TextFieldValue,
    private val function1: Function1<TextFieldValue, Unit>,
    private val modifier: Modifier,
    private val enabled: Boolean,
    private val readOnly: Boolean,
    private val textStyle: TextStyle,
    private val placeholder: Function2<Composer, Int, Unit>,
    private val label: Function2<Composer, Int, Unit>,
    private val leadingIcon: Function2<Composer, Int, Unit>,
    private val trailingIcon: Function2<Composer, Int, Unit>,
    private val isError: Boolean,
    private val transformation: VisualTransformation,
    private val keyboardOptions: KeyboardOptions,
    private val keyboardActions: KeyboardActions,
    private val singleLine: Boolean,
    private val maxLines: Int,
    private val source: MutableInteractionSource,
    private val shape: Shape,
    private val colors: DefaultTextFieldColors,
    private val paddingValues: PaddingValues,
    private val changedFlags: Int,
    private val changedFlags1: Int,
    private val changedFlags2: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // For example, a first word of 4 becomes 5 before updateChangedFlags.
        val updateChangedFlags = Updater.updateChangedFlags(changedFlags or 1)
        val updateChangedFlags2 = Updater.updateChangedFlags(changedFlags1)
        // The third word goes to the callee exactly as stored, with no bit set and no update.
        val updateChangedFlags3 = changedFlags2
        TextFieldWithPaddingChanged(
            value,
            function1,
            modifier,
            enabled,
            readOnly,
            textStyle,
            placeholder,
            label,
            leadingIcon,
            trailingIcon,
            isError,
            transformation,
            keyboardOptions,
            keyboardActions,
            singleLine,
            maxLines,
            source,
            shape,
            colors,
            paddingValues,
            composer,
            updateChangedFlags,
            updateChangedFlags2,
            updateChangedFlags3,
        )
    }
}
