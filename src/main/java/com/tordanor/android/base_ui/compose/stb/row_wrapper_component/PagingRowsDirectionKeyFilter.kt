/*
 * Defines a key predicate that is true only for D-pad Up and Down and false for any other key.
 */
package com.tordanor.android.base_ui.compose.stb.row_wrapper_component

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key

internal val PagingRowsDirectionKeyFilter = { event: KeyEvent ->
    when (event.key) {
        Key.DirectionUp, Key.DirectionDown -> {
            true
        }

        else -> {
            false
        }
    }
}
