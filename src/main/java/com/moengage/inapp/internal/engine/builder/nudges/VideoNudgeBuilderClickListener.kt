/*
 * Routes clicks on a video control to the shared video view: classId 0 starts playback and any
 * other value pauses it.
 */
package com.moengage.inapp.internal.engine.builder.nudges

import android.view.View

internal class VideoNudgeBuilderClickListener(
    private val builder: VideoNudgeBuilder,
    private val classId: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (classId) {
            0 -> {
                builder.videoView.start()
            }
            else -> {
                builder.videoView.pause()
            }
        }
    }
}
