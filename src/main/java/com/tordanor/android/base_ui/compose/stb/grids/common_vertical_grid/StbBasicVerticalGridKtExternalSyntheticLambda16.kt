/*
 * Holds two callbacks over one ListFocusHelper, and classId chooses between them. One is a
 * focus-change listener that records that the list has held focus; the other is an effect body
 * that returns a dispose handle bound to the helper.
 */
package com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid

import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.FocusStateImpl
import androidx.compose.ui.window.`AndroidPopup_androidKt$Popup$2$1$invoke$$inlined$onDispose$1`

class StbBasicVerticalGridKtExternalSyntheticLambda16(
    val localFocusHelper: ListFocusHelper,
    // Selects which of the merged lambda bodies runs
    val classId: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (classId) {
            0 -> {
                val state = (p1 as FocusState) as FocusStateImpl
                // Focus on the node or inside it both count, and here the flag is only set, never
                // cleared. p1 must be a FocusStateImpl, or the cast throws.
                if (state.hasFocus || state.isFocused) {
                    localFocusHelper.isWasFocusedAlready = true
                }
                return Unit
            }
            else -> {
                // Disposable effect body: returns the dispose handle
                return `AndroidPopup_androidKt$Popup$2$1$invoke$$inlined$onDispose$1`(localFocusHelper, 13)
            }
        }
    }
}
