/*
 * Reports the current audio format's bitrate as a Long, or null without an audio format or a
 * positive bitrate.
 */
package com.npaw.media3.exoplayer

import androidx.media3.exoplayer.ExoPlayer
import java.util.concurrent.Callable

class GetAudioBitrateCallable(private val exoPlayer: ExoPlayer) : Callable<Any> {
    override fun call(): Any? {
        val audioFormat = exoPlayer.audioFormat
        // Prefer the average bitrate, fall back to the peak bitrate
        return when {
            audioFormat?.averageBitrate?.takeIf { it > 0 } != null -> audioFormat.averageBitrate.toLong()
            // An average bitrate of 0 with a peak bitrate of 128000 returns 128000L.
            audioFormat?.bitrate?.takeIf { it > 0 } != null -> audioFormat.bitrate.toLong()
            else -> null
        }
    }
}
