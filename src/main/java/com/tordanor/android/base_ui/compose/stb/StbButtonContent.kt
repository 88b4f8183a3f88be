/*
 * Restart callback for StbButton: it stores every argument of one StbButton call together with its
 * three changed masks, and each time Compose invokes it with a composer it replays that same call
 * unchanged.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.unit.Dp

class StbButtonContent(
    private val preset: Int,
    private val label: Int?,
    private val widthDp: Dp,
    private val heightDp: Dp,
    private val padHoriz: Dp,
    private val padVert: Dp,
    private val onClick: () -> Unit,
    private val focusRequester: FocusRequester,
    private val onFocusChange: (FocusState) -> Unit,
    private val modifier: Modifier,
    private val changed: Int,
    private val changed1: Int,
    private val changed2: Int,
) : (Composer, Int) -> Unit {
    /**
     * The incoming int is ignored. The lowest bit of the first stored mask is set so the replayed
     * call counts as forced. The first two masks pass through updateChangedFlags, while changed2
     * is forwarded as stored.
     */
    override fun invoke(c: Composer, n: Int) {
        StbButton(
            preset = preset,
            label = label,
            widthDp = widthDp,
            heightDp = heightDp,
            padHoriz = padHoriz,
            padVert = padVert,
            onClick = onClick,
            focusRequester = focusRequester,
            onFocusChange = onFocusChange,
            modifier = modifier,
            c = c,
            changed = updateChangedFlags(changed or 1),
            changed1 = updateChangedFlags(changed1),
            changed2 = changed2,
        )
    }
}
