/*
 * When playback finishes, pauses the builder's video view, rewinds it to the start and hides the
 * media controller, logging along the way.
 */
package com.moengage.inapp.internal.engine.builder.nudges

import android.media.MediaPlayer
import android.widget.FrameLayout
import com.moengage.inapp.internal.model.WidgetBuilderMeta

internal class VideoNudgeBuilderCompletionListener(
    private val builder: VideoNudgeBuilder,
    private val layout: FrameLayout
) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer?) {
        (builder.jobs as WidgetBuilderMeta).sdkInstance.logger.log {
            "${builder.tag} createView(): setOnCompletion(): "
        }

        // Inside run, sdkInstance and tag resolve on the video view, not on the builder.
        builder.videoView.run {
            pause()
            sdkInstance.logger.log {
                "${tag} onCompletion"
            }
            // rewind so the next play starts from the beginning
            currentPosition = 0
            // Passing false hides the controller that onPrepared showed with true.
            builder.showMediaController(layout, false)
        }
    }
}
