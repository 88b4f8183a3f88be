/*
 * Holds one row's focused index plus flags for focus visibility, row focus and auto-scroll.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

data class InternalItemState(val focusedIndex: Int, val isFocusVisible: Boolean, val isRowFocusEnable: Boolean, val isAutoScrollEnable: Boolean, val isAutoScrollBlocked: Boolean)
