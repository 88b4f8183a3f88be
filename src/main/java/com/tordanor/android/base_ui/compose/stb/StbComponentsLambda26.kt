/*
 * Holds the arguments of one CustomGradientButtonFakeFocus call so the Compose runtime can run
 * that call again when its scope is invalidated. Each constructor argument becomes a field. invoke
 * forwards all sixteen component arguments in the callee's order, followed by the composer and
 * three flag words. The changedFlags handed to invoke are not read: the flags always come from the
 * captured changed, changed1 and defaultMask.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.unit.Dp
import kotlin.reflect.KFunction

// Restart lambda: re-invokes CustomGradientButtonFakeFocus with the captured arguments.
class StbComponentsLambda26(
    @JvmField val width: Dp?,
    @JvmField val modifier: Modifier,
    @JvmField val iconRes: Int?,
    @JvmField val text: String,
    @JvmField val onClick: () -> Unit,
    @JvmField val size: Size?,
    @JvmField val startPadding: Dp?,
    @JvmField val endPadding: Dp?,
    @JvmField val topPadding: Dp?,
    @JvmField val bottomPadding: Dp?,
    @JvmField val onSelected: ((Int) -> Unit)?,
    @JvmField val selectedIndex: Int,
    @JvmField val onLongClick: (() -> Unit)?,
    @JvmField val focusRequester: KFunction<*>,
    @JvmField val onFocus: ((Boolean) -> Unit)?,
    @JvmField val enabled: Boolean,
    @JvmField val changed: Int,
    @JvmField val changed1: Int,
    @JvmField val defaultMask: Int,
) : Function2<Composer, Int, Unit> {
    /**
     * The field order mirrors the callee's parameter order, so adding or moving a parameter there
     * means changing both the constructor and this call.
     */
    override fun invoke(composer: Composer, changedFlags: Int) {
        // Only the first flag word has its lowest bit forced on. changed1 goes through
        // updateChangedFlags without it, and defaultMask is passed on unchanged.
        val updatedChanged = updateChangedFlags(changed or 0b0000_0000_0000_0000_0000_0000_0000_0001)
        val updatedChanged1 = updateChangedFlags(changed1)
        StbTypeKt.CustomGradientButtonFakeFocus_YbzJWu8(
            width,
            modifier,
            iconRes,
            text,
            onClick,
            size,
            startPadding,
            endPadding,
            topPadding,
            bottomPadding,
            onSelected,
            selectedIndex,
            onLongClick,
            focusRequester,
            onFocus,
            enabled,
            composer,
            updatedChanged,
            updatedChanged1,
            defaultMask
        )
    }
}
