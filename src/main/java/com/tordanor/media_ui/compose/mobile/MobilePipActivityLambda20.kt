/*
 * Gives the picture-in-picture player one no-argument callback per classId over a single
 * PipPlayerHandler. Some branches answer a yes/no question about the player state, and others run
 * a handler action. Because the results mix booleans with what the actions return, the declared
 * type is Any. Every classId above 8 is true only while the player is preparing with no error.
 */
package com.tordanor.media_ui.compose.mobile

import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.entity.ErrorState
import com.tordanor.media_ui.compose.mobile.pip.PipPlayerHandler
import com.tordanor.media_ui.players.exo_media3.PlayerModel

class MobilePipActivityLambda20(
    val handler: PipPlayerHandler,
    val classId: Int,
) : Function0<Any> {
    override fun invoke(): Any {
        val ended = PlayerModel.PlayerState.ENDED
        val stopped = PlayerModel.PlayerState.STOPPED
        return when (classId) {
            // Branches 0 and 3 give the same answer: true once the player has stopped or ended.
            0 -> handler.playerState.value.playerState == stopped || handler.playerState.value.playerState == ended
            // This is true only while playing, not in rewind, and not a CATCHUP stream; a playing
            // CATCHUP item gives false.
            1 -> !handler.currentTordanorMediaObject.isStreamInRewind()
                    && handler.playerState.value.playerState == PlayerModel.PlayerState.PLAYING
                    && handler.currentTordanorMediaObject.mediaStatisticsType != MediaStatisticsType.CATCHUP
            2 -> handler.doMediaAction(MediaAction.Next, null)
            3 -> handler.playerState.value.playerState == stopped || handler.playerState.value.playerState == ended
            4 -> handler.seekStateController.onRewindPressed()
            5 -> handler.seekStateController.onForwardPressed()
            6 -> handler.doMediaAction(MediaAction.Prev, null)
            7 -> handler.swapResizeMode()
            8 -> handler.finishPipActivity.invoke()
            else -> handler.playerState.value.playerState == PlayerModel.PlayerState.PREPEARING
                    && handler.errorState.value == ErrorState.NoError
        }
    }
}
