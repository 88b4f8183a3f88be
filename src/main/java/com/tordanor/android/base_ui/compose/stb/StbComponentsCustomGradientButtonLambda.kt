/*
 * Captures all arguments for CustomGradientButton and calls it again with them when invoked as a
 * (Composer?, Int) -> Unit function. Nothing is computed here; each invoke forwards the stored
 * values plus the given Composer.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/** Recomposes CustomGradientButton with the captured arguments. */
internal class StbComponentsCustomGradientButtonLambda(
    private val paddingValues: Dp,
    private val modifier: Modifier,
    private val iconResId: Int?,
    private val text: String,
    private val onClick: () -> Unit,
    private val fontSize: Color,
    private val borderSize: Size,
    private val borderColor: Dp,
    private val cornerRadius: Dp,
    private val focusRequester: FocusRequester,
    private val isFocused: Boolean,
    private val horizontalArrangement: Arrangement.Horizontal,
    private val enabled: Boolean,
    private val readyForFocus: Boolean,
    private val `$changed`: Int,
    private val `$changed1`: Int,
    private val `$default`: Int
) : Function2<Composer?, Int, Unit> {
    /**
     * The Int parameter is unused; the flags come from the captured words.
     */
    override fun invoke(composer: Composer?, int: Int) {
        // Values are passed by position, so reordering the fields would send them to the wrong
        // parameters. The first flags word has bit 0 set, both words go through
        // updateChangedFlags, and the default mask is forwarded as is.
        CustomGradientButton(
            paddingValues,
            modifier,
            iconResId,
            text,
            onClick,
            fontSize,
            borderSize,
            borderColor,
            cornerRadius,
            focusRequester,
            isFocused,
            horizontalArrangement,
            enabled,
            readyForFocus,
            composer,
            updateChangedFlags(`$changed` or 1),
            updateChangedFlags(`$changed1`),
            `$default`,
        )
    }
}
