/*
 * Runs one of five no-argument actions for the activity, chosen by classId. Case 0 starts
 * MobilePipActivity, and case 1 ends picture-in-picture by sending a local broadcast. Case 2
 * builds a media controller wired to the activity's start and exit callbacks and its saved PiP
 * state. Cases 3 and 4 forward screen off and screen on to the view model. Action cases return
 * Unit to satisfy the Any result.
 */
package com.tordanor.android.ui_mobile

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.tordanor.android.base_core.domain.main_frame.MainFrameAction
import com.tordanor.media_ui.compose.MediaControllerImpl
import com.tordanor.media_ui.compose.mobile.MobilePipActivity

/**
 * Lambdas of [MobileSingleActivity] without arguments:
 * 0 - start PiP, 1 - finish PiP, 2 - media controller factory, 3 - screen off, 4 - screen on.
 */
public class MobileSingleActivityLambda2(
  private val activity: MobileSingleActivity,
  private val classId: Int,
) : () -> Any {
  public override operator fun invoke(): Any {
    return when (classId) {
      0 -> {
        // NEED_PIP_DELAY records whether full screen was active at launch.
        activity.startActivity(
          Intent(activity, MobilePipActivity::class.java)
            .putExtra("NEED_PIP_DELAY", activity.isFullScreenActive)
        )
        Unit
      }
      1 -> {
        val intent = Intent("PIP_ACTION")
        intent.putExtra("PIP_BROADCAST", "FINISH_PIP")
        // The broadcast goes only to receivers registered with LocalBroadcastManager for
        // "PIP_ACTION".
        LocalBroadcastManager.getInstance(activity).sendBroadcast(intent)
        Unit
      }
      2 -> MediaControllerImpl(
        activity.applicationContext,
        activity.startPipMode,
        activity.exitPipMode,
        activity.savedPipState,
      )
      3 -> {
        activity.viewModel.onAction(MainFrameAction.ScreenOffAction)
        Unit
      }
      else -> {
        activity.viewModel.onAction(MainFrameAction.ScreenOnAction)
        Unit
      }
    }
  }
}
