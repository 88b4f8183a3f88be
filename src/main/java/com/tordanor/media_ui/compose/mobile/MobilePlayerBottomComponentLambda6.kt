/*
 * A no-argument function whose behaviour depends on classId. For 0, it seeks the handler to live
 * when needed and returns Unit. For any other value, it turns the access properties in f1 into a
 * locked error state or null.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.runtime.State

import com.tordanor.android.base_core.domain.media.tordanor_media.ItemAccessProperties
import com.tordanor.media_ui.compose.entity.ErrorState
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler

class MobilePlayerBottomComponentLambda6(
    private val f0: MobilePlayerStateHandler,
    private val f1: State<*>,
    private val classId: Int,
) : () -> Any? {
    override fun invoke(): Any? =
        when (classId) {
            0 -> {
                val handler = f0
                val isStreamInRewind = handler.currentTordanorMediaObject.isStreamInRewind
                // f1 must hold a Boolean in this branch, or the cast throws. A stream that is in
                // rewind, or that is not playing, seeks to live; a paused stream that is not in
                // rewind still seeks.
                val isPlaying = f1.value as Boolean
                if (isStreamInRewind || !isPlaying) handler.seekToLive()
                Unit
            }

            else -> {
                // The cast requires f1 to hold ItemAccessProperties in this branch.
                val itemAccessProperties = f1.value as ItemAccessProperties
                // Only locked items that are neither blocked nor paid give ErrorState.Locked, with
                // the current title and analytics id. A locked item that is blocked or paid
                // returns null.
                if (
                    itemAccessProperties.isLocked &&
                    !itemAccessProperties.isBlocked &&
                    !itemAccessProperties.isPaidContent
                ) {
                    ErrorState.Locked(
                        f0.currentTordanorMediaObject.contentTitle,
                        f0.currentTordanorMediaObject.mediaAnalyticId,
                    )
                } else {
                    null
                }
            }
        }
}
