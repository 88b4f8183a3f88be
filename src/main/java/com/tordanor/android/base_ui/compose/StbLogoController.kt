package com.tordanor.android.base_ui.compose

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

class StbLogoController {
    var isLogoEnable = false
    /**
     * Any nonzero value counts as scrolled away from the top.
     */
    var scrollPosition = 0
    val _isVisible = mutableStateOf(false)
    val isVisible: State<Boolean> = _isVisible

    // The logo is visible only while enabled, requested and scrolled to the top
    fun updateLogoVisibility(scrolling: Boolean) {
        if (isLogoEnable && scrolling) {
            _isVisible.value = if (scrollPosition != 0) false else true
            return
        }
        // Reached only when the logo is disabled or not scrolling, so this always sets false.
        _isVisible.value =
            if (scrolling && scrollPosition != 0 || scrolling == false || !isLogoEnable) false else true
    }
}
