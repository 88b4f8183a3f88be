/*
 * Supplies a lazily read value from the coordinates helper. classId 0 and 1 return the Rect
 * tracked under the "thumb" tag, or null when no state exists for that tag. classId 2 and any
 * other id return the current millisState value.
 */
package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.ui.geometry.Rect

import com.tordanor.media_ui.compose.mobile.MobilePlayerOnScreenCoordinatesHelper

import kotlin.jvm.functions.Function0

class PipComponentsLambda38(
    val helper: MobilePlayerOnScreenCoordinatesHelper,
    val classId: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        return when (classId) {
            0 -> {
                helper.getCoordinateStateByTag("thumb")?.value as Rect?
            }
            1 -> {
                helper.getCoordinateStateByTag("thumb")?.value as Rect?
            }

            2 -> {
                helper.millisState.value as Long?
            }
            else -> {
                helper.millisState.value as Long?
            }
        }
    }
}
