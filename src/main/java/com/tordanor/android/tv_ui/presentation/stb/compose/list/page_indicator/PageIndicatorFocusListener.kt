/*
 * Mirrors Compose focus changes into the indicator controller, setting isFocused whenever the
 * indicator or any descendant holds focus.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.list.page_indicator

import androidx.compose.ui.focus.FocusState

class PageIndicatorFocusListener(private val indicatorController: PageIndicatorController) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        indicatorController.isFocused = focusState.hasFocus
    }
}
