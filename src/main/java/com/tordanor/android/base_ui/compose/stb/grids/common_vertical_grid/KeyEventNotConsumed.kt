/*
 * A key handler that always returns false, so it never consumes any event.
 */
package com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid

import androidx.compose.ui.input.key.KeyEvent

object KeyEventNotConsumed : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        return false
    }
}
