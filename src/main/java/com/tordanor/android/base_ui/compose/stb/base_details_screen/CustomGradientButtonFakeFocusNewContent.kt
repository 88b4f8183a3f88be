/*
 * Re-invokes CustomGradientButtonFakeFocusNew with one call's stored arguments, presumably to
 * replay it on a later composition pass. Each invocation sets the lowest bit of the first change
 * mask, passes both masks through updateChangedFlags, and forwards defaultMask unchanged.
 */
package com.tordanor.android.base_ui.compose.stb.base_details_screen

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import kotlinx.collections.immutable.PersistentList

// Recomposition entry that re-invokes the button with its captured arguments and change flags.
private class CustomGradientButtonFakeFocusNewContent(
    private val modifier: Modifier,
    private val key: Int?,
    private val label: String,
    private val onClick: () -> Unit,
    private val color: Color,
    private val size: Size,
    private val dp: Dp,
    private val defaultDp: Dp,
    private val defaultTextDp: Dp,
    private val minTextDpDp: Dp,
    private val textPadding: Int,
    private val endPadding: Int,
    private val engine: StbFakeFocusEngine,
    private val items: PersistentList<MenuItem>,
    private val insideOfAnotherContent: Boolean,
    private val changed: Int,
    private val changed1: Int,
    private val defaultMask: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, ignored: Int) {
        // Only the first mask is altered: for example, changed = 6 (binary 110) becomes 7 (binary
        // 111), while changed1 is forwarded as captured.
        val changedFlags: Int = changed or 1
        val changed1Flags: Int = changed1
        // The arguments are positional and several share a type (four Dp, two Int), so swapping
        // values such as defaultDp and defaultTextDp would still compile but pass the wrong
        // values.
        CustomGradientButtonFakeFocusNew(modifier, key, label, onClick, color, size, dp, defaultDp,
                defaultTextDp, minTextDpDp, textPadding, endPadding, engine, items,
                insideOfAnotherContent, composer, updateChangedFlags(changedFlags),
                updateChangedFlags(changed1Flags), defaultMask)
    }
}
