/*
 * Turns callback values into controller events. With id 0, a Boolean is posted as
 * UpdateBlockAutoScroll; with any other id, a focus state is posted as UpdateRealFocus.
 */
package com.tordanor.android.base_ui.compose.stb.row_wrapper_component

import androidx.compose.ui.focus.FocusStateImpl

class FocusAndAutoScrollListener(
    val controller: StbRowsVerticalComponentController,
    val id: Int
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (id) {
            0 -> {
                controller.postEvent(RowsVerticalComponentEvent.UpdateBlockAutoScroll(p1 as Boolean))
            }
            else -> {
                val focusState = p1 as FocusStateImpl
                // A node counts as focused when it or a descendant holds focus.
                val isFocused = focusState.isFocused || focusState.hasFocus
                controller.postEvent(RowsVerticalComponentEvent.UpdateRealFocus(isFocused))
            }
        }
    }
}
