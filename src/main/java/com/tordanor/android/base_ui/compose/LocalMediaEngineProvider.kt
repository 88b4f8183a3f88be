package com.tordanor.android.base_ui.compose

import androidx.compose.runtime.compositionLocalOf

/**
 * Null when no controller is provided, so every reader must handle it.
 */
val LocalMediaController = compositionLocalOf<MediaController?> {
    null
}
