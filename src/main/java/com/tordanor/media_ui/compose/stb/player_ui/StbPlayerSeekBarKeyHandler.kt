/*
 * Handles remote keys on the seek bar, where returning true consumes the key and false lets it
 * propagate. Menu opens the navigation bar. Up and Down move between seek and rewind controls
 * depending on stream and media type. Center toggles play or pause when seeking is available,
 * reporting actions through the screen hint controller.
 */
package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.stb.StbControlsState
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.players.exo_media3.PlayerModel

/**
 * Implements the (KeyEvent) -> Boolean function type, so an instance can be passed wherever such a
 * key handler is expected.
 */
class StbPlayerSeekBarKeyHandler(val barController: NavBarController,
                                 val progressRequester: FocusRequester,
                                 val playerStateHandler: StbPlayerStateHandler,
                                 val pauseRequester: FocusRequester,
                                 val controlsState: StbControlsState,
                                 val screenHintHelper: StbPlayerScreenHintController) : (KeyEvent) -> Boolean {
    override fun invoke(keyEv: KeyEvent): Boolean {
        val keyEvent = keyEv.nativeKeyEvent

        // Menu is consumed on both key down and key up, but only key down updates the navigation
        // bar.
        if (Key.Menu == keyEv.key) {
            if (keyEv.type == KeyEventType.KeyDown) {
                barController.updateNavBarState(true, progressRequester)
            }
            return true
        }
        // This is null without a controls helper, and then the Rewind branch below is skipped.
        val controlState = playerStateHandler.controlsHelper?.controlsState?.value

        if (Key(keyEvent.keyCode) == Key.DirectionDown) {
            // While rewinding, Down on key down saves the pause requester and forwards the key,
            // except for TV media, where it is left unconsumed.
            if (controlState is StbControlsState.Rewind) {
                if (keyEv.type == KeyEventType.KeyDown) {
                    if (playerStateHandler.currentTordanorMediaObject.mediaStatisticsType == MediaStatisticsType.TV) {
                        return false
                    }
                    pauseRequester.saveRequest()
                    playerStateHandler.controlsHelper?.onKeyEventNew(keyEv)
                    return true
                }
             return true
            }

            // Outside rewind, key down is never consumed here, so focus can move on, while key up
            // is swallowed.
            if (keyEv.type == KeyEventType.KeyDown) {
                if (playerStateHandler.currentTordanorMediaObject.mediaStatisticsType == MediaStatisticsType.TV) {
                    return false
                }
                return false
            }
            return true
        }

        // Up on non-live streams is forwarded on both key down and key up; live streams never
        // consume it.
        if (Key(keyEvent.keyCode) == Key.DirectionUp) {
            if (playerStateHandler.currentTordanorMediaObject.streamType != StreamType.Live) {
                playerStateHandler.controlsHelper?.onKeyEventNew(keyEv)
                return controlsState is StbControlsState.Rewind
            } else {
                return false
            }

        }

        if (Key(keyEvent.keyCode) == Key.DirectionCenter) {
            val tordanorMediaObject = playerStateHandler.currentTordanorMediaObject
            val playerState = playerStateHandler.playerState.value
            // This is true when the constructor's controls state is Rewind and playback is
            // running, and then an extra Pause hint follows the toggle.
            val interceptKey = controlsState is StbControlsState.Rewind && playerState?.playerState == PlayerModel.PlayerState.PLAYING
            // TV and other media take the same steps, and Center is consumed on key down and key
            // up alike.
            if (tordanorMediaObject.mediaStatisticsType == MediaStatisticsType.TV) {
                if (keyEv.type == KeyEventType.KeyDown) {
                    if (tordanorMediaObject.isSeekAvailableByDefault().value) {
                        playerStateHandler.doMediaAction(MediaAction.PlayPause) { action -> screenHintHelper.sendAction(action) }
                        if (interceptKey) screenHintHelper.sendAction(MediaAction.Pause)
                    }
                }
                return true
            }
            if (keyEv.type == KeyEventType.KeyDown) {
                if (tordanorMediaObject.isSeekAvailableByDefault().value) {
                    playerStateHandler.doMediaAction(MediaAction.PlayPause) { action -> screenHintHelper.sendAction(action) }
                    if (interceptKey) screenHintHelper.sendAction(MediaAction.Pause)
                }
            }
            return true
        }
        // Keys not matched above end here unconsumed, because Up and Down always return earlier.
        return controlsState is StbControlsState.Rewind
                && (Key(keyEvent.keyCode) == Key.DirectionDown || Key(keyEvent.keyCode) == Key.DirectionUp)
    }
}
