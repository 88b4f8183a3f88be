/*
 * Keeps the nav bar selection tag's start x, width and a flag as Compose state, which readers
 * observe through xPosition.
 */
package com.tordanor.android.base_ui.compose.stb.nav_bar

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

class NavSelectedController {
    private val _xPosition: MutableState<NavSelectedData> =
        mutableStateOf(NavSelectedData(0f, 0f, true))
    val xPosition: State<NavSelectedData> = _xPosition

    fun updateXPosition(xPosition: Float, width: Float, visible: Boolean) {
        // An x of 0 leaves the previous data in place, initially (0, 0, true).
        if (xPosition == 0f) return
        // The selection tag is narrower than the item and centred within it.
        val tagStartWidth = (width * 0.8494).toFloat()
        // For width 100 and x 200, the tag is 84.94 wide and starts at 207.53; the stored flag is
        // the inverse of visible.
        _xPosition.value = NavSelectedData(
            (width - tagStartWidth) / 2 + xPosition,
            tagStartWidth,
            !visible
        )
    }

}
