package com.tordanor.media_ui.players.exo_media3

import android.media.MediaFormat
import androidx.media3.common.Format
import androidx.media3.exoplayer.video.VideoFrameMetadataListener
import com.tordanor.android.base_core.qa.SPlog

class ExoPlayerMedia3FrameRateListener(val media: ExoPlayerMedia3) : VideoFrameMetadataListener {

    override fun onVideoFrameAboutToBeRendered(
        presentationTimeUs: Long,
        releaseTimeNs: Long,
        format: Format,
        mediaFormat: MediaFormat?
    ) {
        val frameTimestamps = media.frameTimestamps
        frameTimestamps.add(presentationTimeUs)
        // Clearing after each reading keeps exactly two timestamps here, so fps is 1,000,000
        // divided by the frame gap. Frames 40,000 µs apart give 25. Equal timestamps are not
        // logged.
        if (frameTimestamps.size > 1) {
            val elapsedUs = (frameTimestamps.last() as Number).toLong() - (frameTimestamps.first() as Number).toLong()
            if (elapsedUs != 0L) {
                val fps = (frameTimestamps.size - 1) * 1000000 / elapsedUs
                SPlog.d("FPS", "Current FPS: $fps")
            }
            frameTimestamps.clear()
        }
    }
}
