package com.tordanor.media_ui.players.content_steering.media_source.hls

import com.tordanor.media_ui.players.content_steering.CSTrackDTO

/**
 * The tracks of the multivariant playlist, each with its content-steering pathway, that CSClient
 * chooses from.
 */
class DefaultHlsPlaylistTracker {
    private val tracks = ArrayList<CSTrackDTO>()

    fun getTracks(): List<CSTrackDTO> = tracks
}
