/*
 * Keeps the header's height and show flag as one Compose state value that readers observe through
 * the read-only view.
 */
package com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

class StbListScreenHeaderPositionListener {
    val _state: MutableState<PositionValues> = mutableStateOf(
        PositionValues(0, false),
    )

    val state: State<PositionValues> get() = _state

    private var isHeightSet: Boolean = false
    /**
     * Only the first height is kept and later calls do nothing; the current show flag carries over
     * into the new value.
     */
    fun updateHeight(height: Int) {
        if (!isHeightSet) {
            isHeightSet = true
            _state.value = PositionValues(height, state.value.isNeedShow)
        }
    }
}
