/*
 * Runs the action only while the long state reads exactly 0 at call time; any other value, such as
 * 5, skips it.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.MutableLongState

internal class StbComponentsLongZeroAction(private val state: MutableLongState, private val action: () -> Unit) :
    () -> Unit {
    override fun invoke() {
        if (state.longValue == 0L) {
            action.invoke()
        }
    }
}
