/*
 * Returns a no-argument dismiss callback that clears the controller's crutch dialog item and
 * resets the caller's state, returning Unit. The variant decides whether the state becomes false
 * or null.
 */
package com.tordanor.android.ui_mobile.compose

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_ui.compose.mobile.CrutchDialogController

/** Dialog-dismiss callback; [variant] selects which reset runs. */
class CrutchDialogDismiss(
    val controller: CrutchDialogController,
    val state: MutableState<Any?>,
    val variant: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (variant) {
            // Variant 0 treats the state as a visibility flag and clears the controller item
            // before hiding it.
            0 -> {
                controller.updateCrutchDialogItem(null)
                state.value = false
                return Unit
            }
            1 -> {
                state.value = null
                controller.updateCrutchDialogItem(null)
                return Unit
            }
            else -> {
                // Any variant other than 0 or 1, including negative ones, does exactly what
                // variant 1 does.
                state.value = null
                controller.updateCrutchDialogItem(null)
                return Unit
            }
        }
    }
}
