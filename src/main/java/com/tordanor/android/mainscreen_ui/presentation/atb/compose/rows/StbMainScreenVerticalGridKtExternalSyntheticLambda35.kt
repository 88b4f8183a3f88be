/*
 * Draws StbSeeAllCardHorizontal_eVKgIn8 with the stored long and a null first argument, or skips
 * the group when ComposerImpl.shouldExecute declines; classId selects between two identical
 * branches, so its value does not change the output.
 */
package com.tordanor.android.mainscreen_ui.presentation.atb.compose.rows

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl

import com.tordanor.android.base_ui.compose.stb.StbSeeAllCardHorizontal_eVKgIn8

/**
 * Unlike the ref-based classes above, longValue is fixed when this object is built.
 */
class StbMainScreenVerticalGridKtExternalSyntheticLambda35(
    @JvmField val longValue: Long,
    @JvmField val classId: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        val intValue = p2 as Int
        when (this.classId) {
            0 -> {
                // For intValue 1 the low two bits are 1, so changed is true and forceFlag is 1.
                val changed = (intValue and 3) != 2
                val forceFlag = intValue and 1
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(forceFlag, changed)) {
                    StbSeeAllCardHorizontal_eVKgIn8(null, longValue, impl, 0)
                } else {
                    impl.skipToGroupEnd()
                }
            }
            else -> {
                val changed = (intValue and 3) != 2
                val forceFlag = intValue and 1
                val impl = composer as ComposerImpl
                if (impl.shouldExecute(forceFlag, changed)) {
                    StbSeeAllCardHorizontal_eVKgIn8(null, longValue, impl, 0)
                } else {
                    impl.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
