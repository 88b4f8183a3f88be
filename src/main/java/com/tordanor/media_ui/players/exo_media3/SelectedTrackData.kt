/*
 * Carries the chosen audio and subtitle selections as strings, plus an optional bitrate.
 */
package com.tordanor.media_ui.players.exo_media3

data class SelectedTrackData(
    val selectedAudio: String,
    val selectedSubtitle: String,
    val selectedBitrate: Int?
)
