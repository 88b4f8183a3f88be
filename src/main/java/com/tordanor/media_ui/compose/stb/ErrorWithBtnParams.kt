/*
 * Pairs an error title with a button label and its media action.
 */
package com.tordanor.media_ui.compose.stb

import com.tordanor.media_ui.compose.MediaAction

data class ErrorWithBtnParams(
    val title: String,
    val btnTitle: String,
    val mediaAction: MediaAction,
)
