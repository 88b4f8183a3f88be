/*
 * Holds the video view, file manager and video component for a video nudge, and keeps the player's
 * volume in step with the view's mute flag. The prepared listener stores the MediaPlayer here, and
 * the mute click listener sets the mute flag before calling updateVolume.
 */
package com.moengage.inapp.internal.engine.builder.nudges

import android.media.MediaPlayer
import androidx.annotation.RestrictTo
import com.moengage.inapp.internal.model.InAppWidget
import com.moengage.inapp.internal.model.WidgetBuilderMeta
import com.moengage.inapp.internal.model.components.VideoComponent
import com.moengage.inapp.internal.repository.InAppFileManager
import com.moengage.inapp.internal.widgets.MoEVideoView

/**
 * NudgeBuilder for video nudges.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
internal class VideoNudgeBuilder(widgetBuilderMeta: WidgetBuilderMeta, val inAppWidget: InAppWidget) :
    ResizeableNudgeBuilder(widgetBuilderMeta) {

    val tag = "InApp_9.4.0_VideoNudgeBuilder"

    val videoView: MoEVideoView = MoEVideoView(widgetBuilderMeta.context, widgetBuilderMeta.sdkInstance)
    val inAppFileManager = InAppFileManager(widgetBuilderMeta.context, widgetBuilderMeta.sdkInstance)
    /**
     * Assigned by the prepared listener, so updateVolume must only run after preparation or
     * reading this throws.
     */
    lateinit var mediaPlayer: MediaPlayer
    val videoComponent: VideoComponent

    init {
        // Throws ClassCastException if the widget's component is not a VideoComponent.
        videoComponent = inAppWidget.component as VideoComponent
    }

    fun updateVolume() {
        val isMute = videoView.isMute
        val sdkInstance = (jobs as WidgetBuilderMeta).sdkInstance
        sdkInstance.logger.log {
            "$tag updateVolume(): will try to update the media state to isMute=$isMute"
        }
        // Muted sets both channels to 0, unmuted to full volume 1.
        if (isMute) {
            mediaPlayer.setVolume(0f, 0f)
        } else {
            mediaPlayer.setVolume(1f, 1f)
        }
        sdkInstance.logger.log {
            "$tag updateVolume(): updated media state to isMute=$isMute"
        }
    }
}
