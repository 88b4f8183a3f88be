/*
 * Finishes setting up a video nudge once its MediaPlayer is prepared. It hands the player to the
 * builder, applies the mute state, shows the controller, sizes the video view for the current
 * display size, then starts or restores playback. The player must be stored on the builder before
 * updateVolume, which reads it. Full screen takes its width from the style and keeps the video's
 * aspect ratio, while minimised takes its width from the style percentage plus the extra width.
 */
package com.moengage.inapp.internal.engine.builder.nudges

import android.media.MediaPlayer
import android.widget.FrameLayout
import androidx.sqlite.SQLite
import com.moengage.core.internal.model.ViewDimension
import com.moengage.inapp.internal.model.WidgetBuilderMeta
import com.moengage.inapp.internal.model.enums.DisplaySize
import com.moengage.inapp.internal.model.enums.VideoPlayerState
import com.moengage.inapp.internal.model.style.ContainerStyle

internal class VideoNudgeBuilderPreparedListener(
  private val builder: VideoNudgeBuilder,
  private val layout: FrameLayout,
  private val style: ContainerStyle,
  private val dimension: ViewDimension,
  private val extraDimension: ViewDimension
) : MediaPlayer.OnPreparedListener {

  override fun onPrepared(mediaPlayer: MediaPlayer?) {
    val jobs = builder.jobs as WidgetBuilderMeta
    val videoView = builder.videoView
    val sdkInstance = jobs.sdkInstance
    val viewCreationMeta = jobs.viewCreationMeta
    sdkInstance.logger.log {
      "${builder.tag} createView(): onPrepareListener(): mediaPlayer: $mediaPlayer"
    }
    mediaPlayer!!.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING)
    builder.mediaPlayer = mediaPlayer
    builder.updateVolume()
    builder.showMediaController(layout, true)
    when (builder.currentDisplaySize) {
      DisplaySize.FULL_SCREEN -> {
        val dimension = SQLite.getFullScreenViewDimension(viewCreationMeta, style)
        videoView.layoutParams.width = dimension.width
        // scale the height maintaining AR
        val mediaHeight = mediaPlayer.videoHeight * dimension.width
        // For example, a 1280x720 video at 1080 px width gives 720 * 1080 = 777600, and 777600 /
        // 1280 = 607 px; multiplying first keeps integer division from losing more precision.
        videoView.layoutParams.height = mediaHeight / mediaPlayer.videoWidth
        sdkInstance.logger.log {
          "${builder.tag} createView(): onPrepareListener(): fullscreen dimensions: $dimension"
        }
      }
      DisplaySize.MINIMISED -> {
        val maxDimension = SQLite.getViewDimensionsFromPercentage(viewCreationMeta.deviceDimensions, style)
        // Overwrites the width of the passed dimension, so the log below shows the updated width.
        dimension.width = maxDimension.width
        videoView.layoutParams.width = dimension.width + extraDimension.width
        videoView.layoutParams.height = dimension.height
        sdkInstance.logger.log {
          "${builder.tag} createView(): onPrepareListener(): minimised dimensions: $dimension"
        }
      }
    }

    videoView.sdkInstance.logger.log { "${videoView.tag} onPrepared(): player state: ${videoView.videoPlayerState}" }
    // STOPPED or UNKNOWN starts playback, PAUSE seeks back to the saved position and stays paused,
    // and any other state leaves playback as it is.
    when (videoView.videoPlayerState) {
      VideoPlayerState.STOPPED, VideoPlayerState.UNKNOWN -> {
        videoView.start()
      }
      VideoPlayerState.PAUSE -> {
        videoView.seekTo(videoView.currentPosition)
        videoView.pause()
      }
    }
  }
}
