/*
 * Turns raw device angles into a requested screen orientation for the activity. It only acts when
 * auto-rotate is on and orientation is not locked. A forced full-screen or small-screen flag holds
 * rotation until the device is turned to the matching landscape or portrait side, which clears the
 * flag. Non-phones then apply every accepted orientation, while phones apply one only while full
 * screen is active.
 */
package com.tordanor.android.ui_mobile

import android.content.pm.ActivityInfo
import android.view.OrientationEventListener

public class MobileSingleActivityListenOrientation1(
  private val activity: MobileSingleActivity,
) : OrientationEventListener(activity) {
  public override fun onOrientationChanged(orientation: Int) {
    if (!activity.isAutoRotateActive || activity.isLockOrientation) {
      return
    }
    // For example, 100 falls in 45..134 and gives REVERSE_LANDSCAPE, 270 gives LANDSCAPE, and 350
    // gives PORTRAIT. A negative angle, reported when the device is flat, gives UNSPECIFIED.
    var newOrientation: Int = if (orientation >= 0 && orientation < 45) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else if (orientation >= 45 && orientation < 135) ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE else if (orientation >= 135 && orientation < 225) ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT else if (orientation >= 225 && orientation < 315) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else if (orientation >= 315 && orientation < 360) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    if (newOrientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
      return
    }
    if (activity.isFullScreenForced) {
      // Portrait angles are ignored while full screen is forced. The first landscape reading
      // clears the flag and continues.
      if (newOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || newOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) { 
        activity.isFullScreenForced = false
      } else {
        return
      }
    }
    // Mirrors the full-screen rule: landscape readings are ignored until a portrait reading clears
    // the flag.
    if (activity.isSmallScreenForced) {
      if (newOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || newOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT) { activity.isSmallScreenForced = false } else 
        return
    }
    if (!activity.isPhone()) {
      // Assigning only on change avoids re-requesting the orientation on every sensor event.
      if (activity.requestedOrientation != newOrientation) activity.requestedOrientation = newOrientation
      return
    }
    // On phones, rotation outside full screen leaves the requested orientation unchanged.
    if (activity.isFullScreenActive) {
      if (activity.requestedOrientation != newOrientation) activity.requestedOrientation = newOrientation
    }
  }
}

internal fun MobileSingleActivity.listenOrientation(activity: MobileSingleActivity): OrientationEventListener =
  MobileSingleActivityListenOrientation1(activity)
