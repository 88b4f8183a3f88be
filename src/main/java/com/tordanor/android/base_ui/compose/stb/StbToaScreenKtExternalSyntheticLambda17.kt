/*
 * Replays one of two scroll-bar composables for a stored ScrollState when invoked with a Composer:
 * classId 0 calls CustomToaScrollBar, and any other value calls StbErrorScreenKt.CustomScrollBar.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.tordanor.android.error_feature.presentation.stb.compose.StbErrorScreenKt

class StbToaScreenKtExternalSyntheticLambda17 : Function2<Any?, Any?, Any?> {
    @JvmField
    val classId: Int

    @JvmField
    val scrollState: ScrollState

    @JvmField
    val changed: Int

    constructor(scrollState: ScrollState, changed: Int, classId: Int) {
        this.classId = classId
        this.scrollState = scrollState
        this.changed = changed
    }

    /**
     * Only the first argument is read; it must be a Composer or the cast throws.
     */
    override fun invoke(o: Any?, o1: Any?): Any? {
        val composer = o as Composer
        when (classId) {
            0 -> {
                // OR-ing 1 sets the lowest bit of the stored changed mask before
                // updateChangedFlags processes it; both branches build their flags the same way.
                val flags = updateChangedFlags(changed or 1)
                StbToaScreenKt.CustomToaScrollBar(scrollState, composer, flags)
            }
            else -> {
                val flags = updateChangedFlags(changed or 1)
                StbErrorScreenKt.CustomScrollBar(scrollState, composer, flags)
            }
        }
        return Unit
    }
}
