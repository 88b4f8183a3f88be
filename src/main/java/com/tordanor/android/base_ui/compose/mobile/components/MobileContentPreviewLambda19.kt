/*
 * Repeats one two-string label call when invoked with a Composer. classId 0 draws
 * MobileEventTimeLabel and any other value draws BasicRowHeaderComponent, both with the captured
 * strings in the same order.
 */
package com.tordanor.android.base_ui.compose.mobile.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.StbMinaListRowFakeFocusKt

internal class MobileContentPreviewLambda19(
    private val changedBits: Int,
    private val classId: Int,
    private val first: String,
    private val second: String,
) : Function2<Any?, Any?, Unit> {

    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as Composer
        p2 as Int
        // Both branches force the lowest change bit before updateChangedFlags, and the Int second
        // argument is never read.
        when (classId) {
            0 -> MobileButtonsKt.MobileEventTimeLabel(
                first,
                second,
                composer,
                Updater.updateChangedFlags(changedBits or 0x00000001)
            )

            else -> StbMinaListRowFakeFocusKt.BasicRowHeaderComponent(
                first,
                second,
                composer,
                Updater.updateChangedFlags(changedBits or 0x00000001)
            )
        }
    }

}
