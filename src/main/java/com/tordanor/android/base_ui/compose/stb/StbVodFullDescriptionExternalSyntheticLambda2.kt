/*
 * Holds a modifier, five strings and a changed mask so a later call with a Composer can render one
 * of two description composables with them. classId 0 selects StbOnDemandFullDescription and any
 * other value selects StbVodFullDescriptionContent, both getting the same arguments in the same
 * order.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

class StbVodFullDescriptionExternalSyntheticLambda2(
    val modifier: Modifier,
    val first: String,
    val second: String,
    val third: String,
    val fourth: String,
    val fifth: String,
    val changed: Int,
    val classId: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        // The lowest bit of the stored changed mask is always set before updateChangedFlags runs,
        // so a stored 4 becomes 5, and the result is what both branches receive.
        val updateChangedFlags = Updater.updateChangedFlags(changed or 0b1)
        when (classId) {
            0 ->
                StbOnDemandFullDescription(
                    modifier,
                    first,
                    second,
                    third,
                    fourth,
                    fifth,
                    p1,
                    updateChangedFlags,
                )

            else ->
                StbVodFullDescriptionContent(
                    modifier,
                    first,
                    second,
                    third,
                    fourth,
                    fifth,
                    p1,
                    updateChangedFlags,
                )
        }
    }
}
