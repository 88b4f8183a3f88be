package com.tordanor.android.base_ui.compose

import androidx.compose.runtime.compositionLocalOf

/**
 * Each single activity provides its controller around all its content.
 */
val LocalMediaController = compositionLocalOf<MediaController> {
    error("No MediaController provided")
}
