/*
 * Restart callback for StbCommonButton: it keeps the arguments of one call plus its two changed
 * masks and, when invoked with a composer, repeats that call.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp

class StbCommonButtonContent(
    private val modifier: Modifier,
    private val enabled: Boolean,
    private val iconRes: Int?,
    private val text: String,
    private val minWidth: Dp,
    private val minHeight: Dp,
    private val focusRequester: FocusRequester,
    private val isFocusable: Boolean,
    private val onClick: () -> Unit,
    private val changed: Int,
    private val changed1: Int,
) : (Composer, Int) -> Unit {
    /**
     * The int argument is unused. The lowest bit of changed is set to force the replay, and that
     * mask goes through updateChangedFlags while changed1 is passed on untouched.
     */
    override fun invoke(c: Composer, n: Int) {
        StbCommonButton(
            modifier = modifier,
            enabled = enabled,
            iconRes = iconRes,
            text = text,
            minWidth = minWidth,
            minHeight = minHeight,
            focusRequester = focusRequester,
            isFocusable = isFocusable,
            onClick = onClick,
            c = c,
            changed = updateChangedFlags(changed or 1),
            changed1 = changed1,
        )
    }
}
