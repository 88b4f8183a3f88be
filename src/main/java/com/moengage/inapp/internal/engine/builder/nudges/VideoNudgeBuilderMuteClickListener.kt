/*
 * Toggles audio on a video nudge: classId 0 unmutes and any other value mutes, each time setting
 * the view's flag, applying it to the player and swapping the icons.
 */
package com.moengage.inapp.internal.engine.builder.nudges

import android.view.View
import android.widget.ImageView

internal class VideoNudgeBuilderMuteClickListener(
    private val builder: VideoNudgeBuilder,
    private val primaryIcon: ImageView,
    private val secondaryIcon: ImageView,
    private val classId: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (classId) {
            0 -> {
                builder.videoView.setMute(false)
                // Must follow setMute, because updateVolume reads the view's mute flag to pick the
                // volume.
                builder.updateVolume()
                builder.handleAudioController(false, primaryIcon, secondaryIcon)
            }
            else -> {
                builder.videoView.setMute(true)
                builder.updateVolume()
                builder.handleAudioController(true, primaryIcon, secondaryIcon)
            }
        }

    }

}
