/*
 * Root key-event callback for the set-top-box player screen, routing each event to the part that
 * owns it. The external callback is asked first, and if it consumes the event nothing else runs
 * and true is returned. Otherwise the key decides the branch: up and down switch items for TV
 * shows or drive the controls, and Back closes the extended panel or defers to the back action.
 * Menu opens the navigation bar, function keys open or cycle subtitle and audio settings, and
 * other keys go to the controls and the player state handler.
 */
package com.tordanor.media_ui.compose.stb.player_ui.items_style

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.entity.PlayerSettingsState
import com.tordanor.media_ui.compose.stb.ControlsHelper
import com.tordanor.media_ui.compose.stb.StbControlsState
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerScreenHintController

internal class StbKeyEventHandler(
    private val extendedStateController: StbPLayerExtendedStateController,
    private val onExternalKeyEvents: Function1<KeyEvent, Boolean>,
    private val playerStateHandler: StbPlayerStateHandler,
    private val visibleControlHelper: ControlsHelper,
    private val progressRequester: FocusRequester,
    private val mainPlayerRequester: FocusRequester,
    private val backButtonKeyAction: Function1<KeyEvent, Boolean>,
    private val barController: NavBarController,
    private val settingsRequester: FocusRequester,
    private val screenHintController: StbPlayerScreenHintController,
) : Function1<KeyEvent, Boolean> {

    override fun invoke(keyEvent: KeyEvent): Boolean {
        val event = keyEvent.nativeKeyEvent
        // Starts as consumed; only branches that set it to false let the event travel on to parent
        // handlers and default focus movement.
        var stopProgress = true
        // The main player counts as visible only when no extended panel is open, that is, in the
        // Disable state.
        val isPrimaryPlayerVisible =
            extendedStateController.extendedState.value.state == PlayerExtendedState.Disable

        val externalEvents = onExternalKeyEvents.invoke(keyEvent)
        if (!externalEvents) {

            if (keyEvent.key == Key.DirectionUp) {
                // For a TV show with no panel open, up skips to the next item instead of moving
                // through the controls, except while rewinding, and both key down and key up are
                // consumed.
                if (isPrimaryPlayerVisible && playerStateHandler.currentTordanorMediaObject.mediaStatisticsType == MediaStatisticsType.TvSHOW) {
                    if (keyEvent.type == KeyEventType.KeyDown && visibleControlHelper.controlsState.value != StbControlsState.Rewind) {
                        playerStateHandler.doMediaAction(MediaAction.Next, null)
                    }
                } else {
                    if (keyEvent.type == KeyEventType.KeyDown && isPrimaryPlayerVisible) {
                        visibleControlHelper.onKeyEventNew(keyEvent)
                    }
                    stopProgress = false
                }
            } else if (keyEvent.key == Key.DirectionDown) {
                if (isPrimaryPlayerVisible && playerStateHandler.currentTordanorMediaObject.mediaStatisticsType == MediaStatisticsType.TvSHOW) {
                    if (keyEvent.type == KeyEventType.KeyDown) {
                        if (visibleControlHelper.controlsState.value != StbControlsState.Rewind) {
                            playerStateHandler.doMediaAction(MediaAction.Prev, null)
                        }
                    } else {
                        // Unlike up, the key-up of down is passed on in the TV-show case; only key
                        // down triggers the previous item.
                        stopProgress = false
                    }
                } else {
                    if (keyEvent.type == KeyEventType.KeyDown && isPrimaryPlayerVisible) {
                        visibleControlHelper.onKeyEventNew(keyEvent)
                    }
                    stopProgress = false
                }
            } else if (keyEvent.key == Key.Back) {
                if (keyEvent.type == KeyEventType.KeyDown) {
                    if (!isPrimaryPlayerVisible) {
                        // Captured before onBack changes the state so its prevRequester can still
                        // restore focus; when that is null the progress bar requester is used.
                        val prevFocus = extendedStateController.extendedState.value.state
                        extendedStateController.onBack()
                        try {
                            (prevFocus.prevRequester ?: progressRequester).requestFocus()
                        } catch (e: Exception) {
                            // requestFocus throws when the requester is not attached to a
                            // focusable node, so focus falls back to the main player container.
                            mainPlayerRequester.requestFocus()
                        }
                    } else {
                        // With no panel open, Back goes to the injected back action; its result is
                        // ignored and the event stays consumed.
                        backButtonKeyAction.invoke(KeyEvent(event))
                    }
                }
            } else if (keyEvent.key == Key.Menu) {
                if (keyEvent.type == KeyEventType.KeyDown) {
                    barController.updateNavBarState(true)
                }
            } else if (keyEvent.key == Key(android.view.KeyEvent.KEYCODE_F7)) {
                // F7 opens the subtitle settings
                if (keyEvent.type == KeyEventType.KeyDown) {
                    val subsList = playerStateHandler.playerState.value.subList?.data
                    if (subsList != null && subsList.isNotEmpty()) {
                        extendedStateController.updateExtendedState(PlayerExtendedState.Settings(settingsRequester, PlayerSettingsState.Subs(null)))
                    }
                }
            } else if (keyEvent.key == Key(android.view.KeyEvent.KEYCODE_F5)) {
                // F5 opens the audio track settings
                if (keyEvent.type == KeyEventType.KeyDown) {
                    val audioList = playerStateHandler.playerState.value.audioList?.data
                    if (!audioList.isNullOrEmpty()) {
                        extendedStateController.updateExtendedState(PlayerExtendedState.Settings(settingsRequester, PlayerSettingsState.Audio))
                    }
                }
            } else if (keyEvent.key == Key(android.view.KeyEvent.KEYCODE_F12)) {
                // F12 switches to the next audio track, wrapping around to the first one
                if (keyEvent.type == KeyEventType.KeyDown) {
                    val audioList = playerStateHandler.playerState.value.audioList?.data
                    if (!audioList.isNullOrEmpty()) {
                        val currentIndex = audioList.indexOfFirst { it.isSelected }
                        // Example: with three tracks and the second selected, currentIndex 1 picks
                        // index 2, and with the third selected, lastIndex 2 wraps to 0. If none is
                        // selected, indexOfFirst gives -1 and the first track is picked.
                        val newValue = audioList[if (currentIndex == audioList.lastIndex) 0 else currentIndex + 1]
                        // A track with an empty uniqueIndex is skipped without trying the one
                        // after it.
                        if (newValue.uniqueIndex.isNotEmpty()) {
                            playerStateHandler.doMediaAction(MediaAction.SelectAudioTrack(newValue), null)
                        }
                    }
                }
            } else {
                // Other keys first reach the controls when the main player is visible. The player
                // state handler then decides whether the event is consumed and may send on-screen
                // hints through the hint controller.
                if (isPrimaryPlayerVisible) {
                    visibleControlHelper.onKeyEventNew(keyEvent)
                }
                stopProgress = playerStateHandler.onKeyEvent(keyEvent) {
                    screenHintController.sendAction(it)
                }
            }
        }

        return stopProgress
    }
}
