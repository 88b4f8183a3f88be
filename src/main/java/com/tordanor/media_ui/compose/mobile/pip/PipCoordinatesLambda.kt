/*
 * Layout callback that casts its argument to LayoutCoordinates and hands the element's window
 * bounds to the coordinates helper under the key "thumb".
 */
package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow

import com.tordanor.media_ui.compose.mobile.MobilePlayerOnScreenCoordinatesHelper

// Reports the thumb bounds in window to the coordinates helper.
class PipCoordinatesLambda(
    @JvmField val helper: MobilePlayerOnScreenCoordinatesHelper,
    @JvmField val variant: Int,
) : (Any?) -> Any? {

    override fun invoke(coordinates: Any?): Any? {
        val layoutCoordinates = coordinates as LayoutCoordinates
        // Both branches send identical data, so variant has no effect on the result.
        when (variant) {
            0 -> {
                // boundsInWindow(true) clips to the bounds of ancestors, so a thumb that is partly
                // hidden reports only its visible rectangle.
                helper.updateExtendedStateCoordinates(layoutCoordinates.boundsInWindow(true), "thumb")
                return Unit
            }
            else -> {
                helper.updateExtendedStateCoordinates(layoutCoordinates.boundsInWindow(true), "thumb")
                return Unit
            }
        }
    }
}
