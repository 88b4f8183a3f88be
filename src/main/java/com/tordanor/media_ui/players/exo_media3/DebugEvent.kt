/*
 * Pairs a debug message with an optional color, compared by value.
 */
package com.tordanor.media_ui.players.exo_media3

data class DebugEvent(
    val message: String,
    val color: Int?,
)
