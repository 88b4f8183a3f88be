package com.tordanor.android.base_ui.compose.stb.nav_bar

import androidx.compose.ui.focus.FocusManager

class StbNavBarClearFocus(
    private val focusManager: FocusManager,
    private val variant: Int,
) : () -> Unit {
    // Every variant clears the focus the same way.
    override fun invoke() {
        // force = true clears focus even if the focused node would keep it.
        focusManager.clearFocus(force = true)
    }
}
