/*
 * Immutable record linking a track id to its pathway and optional group ids.
 */
package com.tordanor.media_ui.players.content_steering

data class CSTrackDTO(
        val id: String,
        val pathWayId: String,
        val audioGroupId: String?,
        val videoGroupId: String?,
        val subtGroupId: String?,
        val captionGroupId:String?
)
