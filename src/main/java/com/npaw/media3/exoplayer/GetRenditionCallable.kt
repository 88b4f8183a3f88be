/*
 * Builds a rendition string with StringUtil.rendition from the video format's height, width and
 * bitrate, or returns null without a video format.
 */
package com.npaw.media3.exoplayer

import androidx.media3.exoplayer.ExoPlayer
import com.npaw.core.util.StringUtil
import java.util.concurrent.Callable

class GetRenditionCallable(
    private val exoPlayer: ExoPlayer,
    private val owner: Media3ExoPlayerAdapter
) : Callable<Any> {
    override fun call(): Any? {
        return exoPlayer.videoFormat?.let {
            // Uses the owner's bitrate when it is above 0, and otherwise the format's own bitrate.
            StringUtil.rendition(
                it.height.toLong(),
                it.width.toLong(),
                owner.getBitrate().toDouble().takeIf { bitRate -> bitRate > 0.0 } ?: it.bitrate.toDouble()
            )
        }
    }
}
