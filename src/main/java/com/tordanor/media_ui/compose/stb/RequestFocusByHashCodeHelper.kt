package com.tordanor.media_ui.compose.stb

import androidx.compose.ui.focus.FocusDirection

/**
 * Used to detect different Components(Buttons) to requestFocus when they will be located on,
 * actually it request focus to that component which has the same hashCode as in id
 */
data class RequestFocusByHashCodeHelper(
    val id: String,
    val direction: FocusDirection?,
)
