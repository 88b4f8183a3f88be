/*
 * Two distinct no-op composables exposed as static fields for reuse as empty slots.
 */
package com.tordanor.media_ui.compose.stb.player_ui.bottom_controls

import androidx.compose.runtime.Composable

// Shared empty composable slots.
object StbPlayerControlsBottomSingletons {
    @JvmField
    val emptySlot1: @Composable () -> Unit = {}

    @JvmField
    val emptySlot2: @Composable () -> Unit = {}
}
