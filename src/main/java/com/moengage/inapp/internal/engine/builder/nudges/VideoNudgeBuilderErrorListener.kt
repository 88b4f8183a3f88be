/*
 * Handles playback errors by logging the what and extra codes at error level and posting the
 * builder's error handling for the layout to the SDK task handler.
 */
package com.moengage.inapp.internal.engine.builder.nudges

import android.media.MediaPlayer
import android.widget.RelativeLayout
import com.moengage.core.LogLevel
import com.moengage.inapp.internal.model.WidgetBuilderMeta

internal class VideoNudgeBuilderErrorListener(
    private val builder: VideoNudgeBuilder,
    private val layout: RelativeLayout
) : MediaPlayer.OnErrorListener {

    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        val jobs = builder.jobs as WidgetBuilderMeta
        jobs.sdkInstance.logger.log(LogLevel.ERROR) {
            "${builder.tag} createView(): onErrorListener(): what: $what, extra: $extra"
        }
        jobs.sdkInstance.taskHandler.executeRunnable {
            builder.onError(layout)
        }
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        return true
    }

}
