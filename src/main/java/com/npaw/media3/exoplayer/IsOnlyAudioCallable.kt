/*
 * Scans every format in the player's current track groups and returns true only when at least one
 * audio track exists and no video track does, so an empty track list gives false.
 */
package com.npaw.media3.exoplayer

import androidx.media3.common.TrackGroup
import androidx.media3.exoplayer.ExoPlayer
import java.util.concurrent.Callable

class IsOnlyAudioCallable(private val exoPlayer: ExoPlayer) : Callable<Any> {
    override fun call(): Any {
        val trackGroups = exoPlayer.currentTrackGroups
        var hasAudio = false
        var hasVideo = false
        for (i in 0 until trackGroups.length) {
            val trackGroup: TrackGroup = trackGroups[i]
            for (j in 0 until trackGroup.length) {
                // A format whose MIME type is null or starts with neither prefix, such as text,
                // sets neither flag.
                if (trackGroup.getFormat(j).sampleMimeType?.startsWith("video") == true) {
                    hasVideo = true
                } else if (trackGroup.getFormat(j).sampleMimeType?.startsWith("audio") == true) {
                    hasAudio = true
                }
            }
        }
        // Audio only when some track is audio and no track is video
        return hasAudio && !hasVideo
    }
}
