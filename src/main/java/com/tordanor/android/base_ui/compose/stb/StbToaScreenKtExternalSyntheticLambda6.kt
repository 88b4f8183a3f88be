/*
 * Wraps an optional no-argument function as a no-argument callable whose return value depends on
 * classId.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.activity.compose.ManagedActivityResultLauncher

// classId selects which of the merged lambda bodies runs.
class StbToaScreenKtExternalSyntheticLambda6(private val function: (() -> Any?)?, private val classId: Int) : () -> Any? {

    // The launcher is accepted but not used.
    constructor(launcher: ManagedActivityResultLauncher<*, *>, function: () -> Any?) : this(function, 24)

    override fun invoke(): Any? {
        when (classId) {
            13 -> {
                // Needs a non-null function, and its result must be a Boolean or the cast throws.
                return function!!.invoke() as Boolean
            }
            14, 15 -> {
                // Ids 14 and 15 accept a null function: they return true after calling it, or
                // false when there is none.
                if (function != null) {
                    function.invoke()
                    return true
                }
                return false
            }
            else -> {
                // Id 24, set by the launcher constructor, lands here. The result is discarded and
                // Unit is returned.
                function!!.invoke()
                return Unit
            }
        }
    }
}
