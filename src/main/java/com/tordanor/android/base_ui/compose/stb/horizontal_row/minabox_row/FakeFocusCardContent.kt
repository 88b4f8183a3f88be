/*
 * Renders one card's body inside a column scope. It runs only when shouldExecute allows; otherwise
 * it calls skipToGroupEnd. When it runs, it attaches ScrollingListener to the row item controller
 * and opens a group keyed by the entity and the current focus index. It then hands the entity,
 * callbacks, index, interaction source and composer to the stored eight-argument content. Because
 * the key includes focusIndex's value, a new focus index gives the content a different group
 * identity.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableIntState

import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_ui.compose.stb.horizontal_row.StbBaseHorizontalRowItemStateController

import kotlin.jvm.functions.Function3
import kotlin.jvm.functions.Function8

internal class FakeFocusCardContent(
    private val onClick: (() -> Unit),
    private val controller: StbBaseHorizontalRowItemStateController,
    private val entity: BaseIdEntity,
    private val focusIndex: MutableIntState?,
    private val content: Function8<Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?, Any?>,
    private val onSelect: (() -> Unit),
    private val index: Int,
    private val onFocus: (() -> Unit),
    private val interactionSource: MutableInteractionSource,
) : Function3<ColumnScope, Composer?, Int, Unit> {
    override fun invoke(p1: ColumnScope, p2: Composer?, p3: Int) {
        // changed is false only when bit 0 of p3 is clear and bit 4 is set: p3 = 0b10000 gives
        // false, while p3 = 0b10001 or p3 = 0 gives true.
        val changed = p3 and 0b0000_0000_0000_0000_0000_0000_0001_0001 != 0b0000_0000_0000_0000_0000_0000_0001_0000
        // The composer must be a ComposerImpl; a null or any other composer makes this cast throw.
        val skipping = p2 as ComposerImpl

        if (skipping.shouldExecute(p3 and 0b0000_0000_0000_0000_0000_0000_0000_0001, changed)) {
            ScrollingListener(onClick, controller, skipping, 6)

            // With a null focusIndex the key text ends in "null", so every card of that entity
            // shares one key.
            skipping.startMovableGroup(-1666951576, "$entity${focusIndex?.intValue}")

            content.invoke(
                entity, onSelect, index, onFocus, onClick, interactionSource, skipping, 0b0000_0000_0000_0011_0110_1100_0011_0000
            )
            skipping.endReplaceGroup()
        } else skipping.skipToGroupEnd()
    }
}
