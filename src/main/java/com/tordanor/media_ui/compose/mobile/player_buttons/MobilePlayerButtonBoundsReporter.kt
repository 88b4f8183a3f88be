/*
 * Receives layout coordinates after a button is placed. When a UI mode name is present, it passes
 * the button's window bounds and that name to the coordinates helper, which records them as
 * extended-state coordinates.
 */
package com.tordanor.media_ui.compose.mobile.player_buttons

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow

import com.tordanor.media_ui.compose.mobile.MobilePlayerOnScreenCoordinatesHelper

// Reports the laid-out bounds of a button to the coordinates helper.
class MobilePlayerButtonBoundsReporter(
  @JvmField val uiMode: String?,
  @JvmField val coordinatesHelper: MobilePlayerOnScreenCoordinatesHelper,
  @JvmField val classId: Int,
) : Function1<LayoutCoordinates, Unit> {
  override fun invoke(p1: LayoutCoordinates) {
    when (classId) {
      0 -> {
        var uiModeName: String? = uiMode
        if (uiModeName != null) {
          // boundsInWindow is called with clipping on, so the rectangle covers only the part that
          // ancestor layouts do not clip. A null uiMode skips reporting entirely.
          var layoutRect: Rect = p1.boundsInWindow(true)
          coordinatesHelper.updateExtendedStateCoordinates(layoutRect, uiModeName)
        }
      }
      else -> {
        var uiModeName: String? = uiMode
        if (uiModeName != null) {
          var layoutRect: Rect = p1.boundsInWindow(true)
          coordinatesHelper.updateExtendedStateCoordinates(layoutRect, uiModeName)
        }
      }
    }
  }
}
