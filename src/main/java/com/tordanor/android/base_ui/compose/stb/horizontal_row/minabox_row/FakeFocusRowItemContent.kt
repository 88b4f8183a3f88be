/*
 * Draws the body of one row item as a composable lambda with the signature that
 * rememberComposableLambda takes. When shouldExecute allows, it registers ScrollingListener for
 * the item's controller and calls the stored content with the entity, callbacks, index,
 * interaction source and composer; otherwise it skips to the group's end.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl

import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_ui.compose.stb.horizontal_row.StbBaseHorizontalRowItemStateController

import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function8

internal class FakeFocusRowItemContent(
    private val onClick: (() -> Unit),
    private val controller: StbBaseHorizontalRowItemStateController,
    private val content: Function8<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    private val entity: BaseIdEntity,
    private val onSelect: (() -> Unit),
    private val index: Int,
    private val onFocus: (() -> Unit),
    private val interactionSource: MutableInteractionSource,
    private val `$dirty`: Int
) : Function2<Composer?, Int, Unit> {
    override fun invoke(p1: Composer?, p2: Int) {
        // changed is false only when the two low bits of p2 are exactly 0b10: p2 = 2 gives false,
        // while p2 = 3 or p2 = 0 gives true.
        val changed = p2 and 0b0000_0000_0000_0000_0000_0000_0000_0011 != 0b0000_0000_0000_0000_0000_0000_0000_0010
        val skipping = p1 as ComposerImpl

        if (skipping.shouldExecute(p2 and 0b0000_0000_0000_0000_0000_0000_0000_0001, changed)) {
            ScrollingListener(onClick, controller, skipping, 6)
            // Bit 24 of the captured dirty value moves down to bit 3 of the flags passed on, and
            // its other bits are dropped. For example, dirty = 1 shl 24 adds 8 to the fixed mask,
            // and dirty = 0 adds nothing.
            content.invoke(
                entity, onSelect, index, onFocus, onClick, interactionSource, skipping, 0b0000_0000_0000_0011_0110_1100_0011_0000 or (`$dirty` shr 21 and 0b0000_0000_0000_0000_0000_0000_0000_1000)
            )
        } else skipping.skipToGroupEnd()
    }
}
