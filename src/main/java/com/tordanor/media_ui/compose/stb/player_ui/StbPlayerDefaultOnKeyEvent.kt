/*
 * Handles key events for the set-top-box player screen as a (KeyEvent) -> Boolean handler, where
 * true means the event is consumed. Each event is first offered to onExternalKeyEvents, and only
 * if that returns false does the class branch on the native key code. Most branches act only while
 * the extended state equals Disable. They use the current controls state to choose between media
 * actions, queued focus targets in focusHelper.requestFocusHelper, and calls to
 * visibleControlHelper. Right, left and their media keys build a StbPlayerDefaultSeekKeyContext
 * from the same collaborators and delegate seeking to it. Keys with no branch go to
 * playerStateHandler.onKeyEvent.
 */
package com.tordanor.media_ui.compose.stb.player_ui

import android.view.KeyEvent.KEYCODE_F12
import android.view.KeyEvent.KEYCODE_F5
import android.view.KeyEvent.KEYCODE_F7

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.nativeKeyCode
import androidx.compose.ui.input.key.type

import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.entity.PlayerSettingsState
import com.tordanor.media_ui.compose.entity.PlayerUXParameters
import com.tordanor.media_ui.compose.stb.ControlsHelper
import com.tordanor.media_ui.compose.stb.RequestFocusByHashCodeHelper
import com.tordanor.media_ui.compose.stb.StbControlsState
import com.tordanor.media_ui.compose.stb.StbFocusHelper
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.players.exo_media3.PlayerModel

/**
 * leftBottomContent is never called here; it is only checked for null to pick the focus target for
 * keys that have no branch of their own.
 */
internal class StbPlayerDefaultOnKeyEvent(
    private val extendedStateController: StbPLayerExtendedStateController,
    private val onExternalKeyEvents: (KeyEvent) -> Boolean,
    private val playerStateHandler: StbPlayerStateHandler,
    private val focusHelper: StbFocusHelper,
    private val progressRequester: FocusRequester,
    private val buttonsRequester: FocusRequester,
    private val visibleControlHelper: ControlsHelper,
    private val screenHintController: StbPlayerScreenHintController,
    private val playerUXParameters: PlayerUXParameters,
    leftBottomContentRequester: FocusRequester,
    private val leftBottomRequester: FocusRequester,
    private val backButtonKeyAction: (KeyEvent) -> Boolean,
    private val barController: NavBarController,
    private val settingsRequester: FocusRequester,
    private val leftBottomContent: (@Composable BoxScope.() -> Unit)?
) : (KeyEvent) -> Boolean {

    /**
     * The extended state is read once per event, so every branch below compares against the same
     * value, even if a call made during handling changes it.
     */
    override fun invoke(keyEvent: KeyEvent): Boolean {
        val isPlayerDisabled = extendedStateController.extendedState.value.state == PlayerExtendedState.Disable
        // The external handler gets the event first; when it returns true nothing below runs, not
        // even Back handling.
        return if (onExternalKeyEvents(keyEvent)) {
            true
        } else {
            // Null when there is no controls helper or no state yet; a null value fails every "is"
            // check below, so those branches take their else paths.
            val controlsState = playerStateHandler.controlsHelper?.controlsState?.value
            when (keyEvent.key.nativeKeyCode) {
                Key.DirectionUp.nativeKeyCode -> {
                    // Up on vertical media with the controls Gone moves to the next item. Only
                    // KeyDown triggers the move, but KeyUp is reported as consumed too.
                    if (isPlayerDisabled && playerStateHandler.currentTordanorMediaObject.isVertical() && controlsState is StbControlsState.Gone) {
                        if (keyEvent.type == KeyEventType.KeyDown) {
                            playerStateHandler.doMediaAction(MediaAction.Next, null)
                        }
                        true
                    } else
                        if (isPlayerDisabled && playerStateHandler.currentTordanorMediaObject.mediaStatisticsType == MediaStatisticsType.TV) {
                            // For TV media, Up moves to the next item. The result is true for
                            // every event type, and also when the debounce drops the press.
                            if (keyEvent.type == KeyEventType.KeyDown) {
                                // ignore up/down presses that follow the previous one within 60 ms
                                if (System.currentTimeMillis() - (playerStateHandler.controlsHelper?.lastUpDownKeyEventTime ?: 0L) > 60) {
                                    // The timestamp is shared with Down, so an Up less than 60 ms
                                    // after a Down is also dropped: last press at 1000 ms and this
                                    // one at 1050 gives 50, which is dropped, while 1061 goes
                                    // through. If controlsHelper is null, the last time falls back
                                    // to 0 and nothing is stored, so every press passes.
                                    playerStateHandler.controlsHelper?.lastUpDownKeyEventTime = System.currentTimeMillis()
                                    playerStateHandler.doMediaAction(MediaAction.Next, null)
                                    // With Full controls, only saveRequest is called on
                                    // leftBottomRequester. In any other state, focus is queued for
                                    // it and the key is handed to visibleControlHelper.
                                    when (controlsState) {
                                        is StbControlsState.Full -> {
                                            leftBottomRequester.saveRequest()
                                        }

                                        else -> {
                                            // Focus targets are keyed by the requester's hashCode
                                            // as a string, not by the requester object.
                                            focusHelper.requestFocusHelper = RequestFocusByHashCodeHelper(leftBottomRequester.hashCode().toString(), null)
                                            visibleControlHelper.onKeyEventNew(keyEvent)
                                        }
                                    }
                                    true
                                } else {
                                    true
                                }
                            } else {
                                true
                            }
                        } else {
                            // Any other Up queues focus on the progress requester and hands the
                            // key on, but only on KeyDown with the extended state Disable. It
                            // returns false, so the event stays unconsumed.
                            if (keyEvent.type == KeyEventType.KeyDown && isPlayerDisabled) {
                                focusHelper.requestFocusHelper = RequestFocusByHashCodeHelper(progressRequester.hashCode().toString(), null)
                                visibleControlHelper.onKeyEventNew(keyEvent)
                            }
                            false
                        }
                }

                // Mirrors the Up branch with MediaAction.Prev in place of Next, and shares its 60
                // ms timestamp; keep the two branches in step.
                Key.DirectionDown.nativeKeyCode -> {
                    if (isPlayerDisabled && playerStateHandler.currentTordanorMediaObject.isVertical() && controlsState is StbControlsState.Gone) {
                        if (keyEvent.type == KeyEventType.KeyDown) {
                            playerStateHandler.doMediaAction(MediaAction.Prev, null)
                        }
                        true
                    } else
                        if (isPlayerDisabled && playerStateHandler.currentTordanorMediaObject.mediaStatisticsType == MediaStatisticsType.TV) {
                            if (keyEvent.type == KeyEventType.KeyDown) {
                                // ignore up/down presses that follow the previous one within 60 ms
                                if (System.currentTimeMillis() - (playerStateHandler.controlsHelper?.lastUpDownKeyEventTime ?: 0L) > 60) {
                                    playerStateHandler.controlsHelper?.lastUpDownKeyEventTime = System.currentTimeMillis()
                                    playerStateHandler.doMediaAction(MediaAction.Prev, null)
                                    when (controlsState) {
                                        is StbControlsState.Full -> {
                                            leftBottomRequester.saveRequest()
                                        }

                                        else -> {
                                            focusHelper.requestFocusHelper = RequestFocusByHashCodeHelper(leftBottomRequester.hashCode().toString(), null)
                                            visibleControlHelper.onKeyEventNew(keyEvent)
                                        }
                                    }
                                    true
                                } else {
                                    true
                                }
                            } else {
                                true
                            }
                        } else {
                            if (keyEvent.type == KeyEventType.KeyDown && isPlayerDisabled) {
                                focusHelper.requestFocusHelper = RequestFocusByHashCodeHelper(progressRequester.hashCode().toString(), null)
                                visibleControlHelper.onKeyEventNew(keyEvent)
                            }
                            false
                        }
                }

                // Back is consumed on both KeyDown and KeyUp whatever backButtonKeyAction returns,
                // and the action receives both event types.
                Key.Back.nativeKeyCode -> {
                    backButtonKeyAction.invoke(keyEvent)
                    true
                }

                // Opens the nav bar on KeyDown whatever the extended state is.
                Key.Menu.nativeKeyCode -> {
                    if (keyEvent.type == KeyEventType.KeyDown) {
                        barController.updateNavBarState(true, null)
                    }
                    true
                }

                // opens the subtitles settings
                KEYCODE_F7 -> {
                    // Switches to subtitle settings only when the subtitle list exists and is
                    // non-empty; the key is consumed either way.
                    if (keyEvent.type == KeyEventType.KeyDown) {
                        playerStateHandler.playerState.value.subList?.data?.let {
                            if (it.isNotEmpty()) {
                                extendedStateController.updateExtendedState(PlayerExtendedState.Settings(settingsRequester, PlayerSettingsState.Subs(null)))
                            }
                        }
                    }
                    true
                }

                // opens the audio track settings
                KEYCODE_F5 -> {
                    // Same rule as F7, for the audio list and the Audio settings page.
                    if (keyEvent.type == KeyEventType.KeyDown) {
                        playerStateHandler.playerState.value.audioList?.data?.let {
                            if (it.isNotEmpty()) {
                                extendedStateController.updateExtendedState(PlayerExtendedState.Settings(settingsRequester, PlayerSettingsState.Audio))
                            }
                        }
                    }
                    true
                }

                // switches to the next audio track
                KEYCODE_F12 -> {
                    if (keyEvent.type == KeyEventType.KeyDown) {
                        val audioTracks = playerStateHandler.playerState.value.audioList
                        audioTracks?.data?.let { data ->
                            if (data.isNotEmpty()) {
                                // Cycles on from the selected track. With 3 tracks and index 2
                                // selected, nextIndex wraps to 0; with index 0 selected, it is 1.
                                // If no track is selected, indexOfFirst gives -1, so nextIndex is
                                // 0 and the first track is picked.
                                val indexOfFind = data.indexOfFirst { it.isSelected }
                                val nextIndex = if (indexOfFind == data.lastIndex) {
                                    0
                                } else {
                                    indexOfFind + 1
                                }
                                val track = data[nextIndex]
                                // A track with an empty uniqueIndex is not skipped over to the
                                // next one, so the press then changes nothing.
                                if (track.uniqueIndex.isNotEmpty()) {
                                    playerStateHandler.doMediaAction(MediaAction.SelectAudioTrack(track), null)
                                }
                            }
                        }
                    }
                    true
                }

                // Right and fast-forward act only with the extended state Disable; otherwise false
                // leaves the event unconsumed.
                Key.DirectionRight.nativeKeyCode, Key.MediaFastForward.nativeKeyCode -> {
                    if (isPlayerDisabled) {
                        // A new context is built for every event from this handler's
                        // collaborators.
                        val contex = StbPlayerDefaultSeekKeyContext(
                            playerStateHandler = playerStateHandler,
                            focusHelper = focusHelper,
                            progressRequester = progressRequester,
                            buttonsRequester = buttonsRequester,
                            visibleControlHelper = visibleControlHelper,
                            screenHintController = screenHintController,
                            playerUXParameters = playerUXParameters
                        )
                        // Live streams other than LIVE_EVENT get the guarded handling below; every
                        // other stream seeks directly.
                        if (playerStateHandler.currentTordanorMediaObject.streamType == StreamType.Live && playerStateHandler.currentTordanorMediaObject.mediaStatisticsType != MediaStatisticsType.LIVE_EVENT) {
                            // In Rewind with the seek component focused, the context's result is
                            // returned as the handler's result.
                            if (controlsState is StbControlsState.Rewind && playerStateHandler.isSeekComponentFocusActive) {
                                contex.performSeekRewindWithFocus(keyEvent)
                            } else if (controlsState is StbControlsState.Full) {
                                if (keyEvent.type == KeyEventType.KeyDown) {
                                    // In Full, only a held key (repeatCount > 0) seeks, and only
                                    // if the live bar allows it; otherwise a failed FastForward
                                    // hint is sent. The first KeyDown (repeatCount 0) does
                                    // nothing, and the short press is handled on the following
                                    // non-KeyDown event instead.
                                    if (keyEvent.nativeKeyEvent.repeatCount > 0) {
                                        if (playerStateHandler.canSeekForwardOnLiveBar()) {
                                            contex.performSeekRewindWithFocus(keyEvent)
                                        } else {
                                            screenHintController.sendAction(MediaAction.FastForward(isSuccess = false))
                                        }
                                    }
                                } else {
                                    contex.handleLiveHorizontalNonKeyDownShortPress(keyEvent)
                                }
                                true
                            } else if (controlsState is StbControlsState.Gone) {
                                // Gone after an Error, or with isButtonsStateEnable off, never
                                // seeks; on KeyDown it only passes the key to the controls helper.
                                val error = controlsState.prevState is StbControlsState.Error
                                if (!error && playerUXParameters.isButtonsStateEnable) {
                                    if (keyEvent.type == KeyEventType.KeyDown) {
                                        if (keyEvent.nativeKeyEvent.repeatCount > 0) {
                                            if (playerStateHandler.canSeekForwardOnLiveBar()) {
                                                contex.performSeekRewindWithFocus(keyEvent)
                                            } else {
                                                screenHintController.sendAction(MediaAction.FastForward(isSuccess = false))
                                            }
                                        }
                                    } else {
                                        contex.handleLiveHorizontalNonKeyDownShortPress(keyEvent)
                                    }
                                } else {
                                    if (keyEvent.type == KeyEventType.KeyDown) {
                                        if (error || !playerUXParameters.isButtonsStateEnable) {
                                            visibleControlHelper.onKeyEventNew(keyEvent)
                                        } else {
                                            focusHelper.requestFocusHelper = RequestFocusByHashCodeHelper(buttonsRequester.hashCode().toString(), null)
                                            visibleControlHelper.updateControlsState(state = StbControlsState.Buttons())
                                        }
                                    }
                                }
                                // Gone is consumed in every sub-case; any other controls state
                                // returns false.
                                true
                            } else false
                        } else {
                            // Non-live streams and LIVE_EVENT always seek and always consume the
                            // key, whatever the controls state.
                            contex.performSeekRewindWithFocus(keyEvent)
                            true
                        }
                    } else false
                }

                Key.DirectionCenter.nativeKeyCode -> {
                    // Center acts only with the extended state Disable and the controls Gone;
                    // otherwise it returns false.
                    if (isPlayerDisabled && controlsState is StbControlsState.Gone) {
                        // For TV media, a STOPPED player opens the Rewind controls with focus on
                        // the progress requester, and any other player state targets the
                        // left-bottom requester. Media that is not TV always targets the progress
                        // requester.
                        if (playerStateHandler.currentTordanorMediaObject.mediaStatisticsType == MediaStatisticsType.TV) {
                            if (playerStateHandler.playerState.value.playerState == PlayerModel.PlayerState.STOPPED) {
                                focusHelper.requestFocusHelper = RequestFocusByHashCodeHelper(progressRequester.hashCode().toString(), null)
                                visibleControlHelper.updateControlsState(state = StbControlsState.Rewind)
                            } else {
                                focusHelper.requestFocusHelper = RequestFocusByHashCodeHelper(leftBottomRequester.hashCode().toString(), null)
                                visibleControlHelper.onKeyEventNew(keyEvent)
                            }
                        } else {
                            focusHelper.requestFocusHelper = RequestFocusByHashCodeHelper(progressRequester.hashCode().toString(), null)
                            visibleControlHelper.onKeyEventNew(keyEvent)
                        }
                        true
                    } else false
                }

                // Left and rewind act only with the extended state Disable.
                Key.DirectionLeft.nativeKeyCode, Key.MediaRewind.nativeKeyCode -> {
                    if (isPlayerDisabled) {
                        val contex = StbPlayerDefaultSeekKeyContext(
                            playerStateHandler = playerStateHandler,
                            focusHelper = focusHelper,
                            progressRequester = progressRequester,
                            buttonsRequester = buttonsRequester,
                            visibleControlHelper = visibleControlHelper,
                            screenHintController = screenHintController,
                            playerUXParameters = playerUXParameters
                        )
                        if (controlsState is StbControlsState.Gone) {
                            if (keyEvent.type == KeyEventType.KeyDown) {
                                // The userBarState value is used when present, else the bar's own
                                // value. A seek runs if seeking is enabled or the offset is
                                // non-zero, and the progress is above the range start. For
                                // example, a range starting at 0 with progress 0 sends a failed
                                // Rewind hint. Only KeyDown acts, but KeyUp is consumed too.
                                val barState = playerStateHandler.seekStateController.barState.value
                                val currentProgress = barState.userBarState?.currentValue ?: barState.currentValue
                                if ((barState.isSeekEnable || barState.offset != 0f) && currentProgress > barState.barRange.start) {
                                    contex.performSeekRewindWithFocus(keyEvent)
                                } else {
                                    screenHintController.sendAction(MediaAction.Rewind(isSuccess = false))
                                }
                            }
                            true
                        } else {
                            // With the controls shown, the context handles the key unless the
                            // Playlist is up. It also needs the seek component focused or TV
                            // media; otherwise the result is false.
                            val isTvMode = playerStateHandler.currentTordanorMediaObject.mediaStatisticsType == MediaStatisticsType.TV
                            if (controlsState !is StbControlsState.Playlist && (playerStateHandler.isSeekComponentFocusActive || isTvMode)) {
                                contex.performSeekRewindWithFocus(keyEvent)
                            } else false
                        }
                    } else false
                }

                else -> {
                    // With the extended state Disable, the key first goes to visibleControlHelper.
                    // controlsState was read before that call, so the Gone check uses the state
                    // from before this key. From Gone, focus goes to the left-bottom requester
                    // when leftBottomContent exists, and to the progress requester otherwise.
                    if (isPlayerDisabled) {
                        visibleControlHelper.onKeyEventNew(keyEvent)
                        if (controlsState is StbControlsState.Gone) {
                            focusHelper.requestFocusHelper = RequestFocusByHashCodeHelper(
                                if (leftBottomContent != null) leftBottomRequester.hashCode().toString() else progressRequester.hashCode().toString(),
                                null
                            )
                        }
                    }
                    // Runs for every key without its own branch, whatever the extended state; its
                    // result is the handler's return value, and the media actions it posts are
                    // forwarded to the screen hint controller.
                    playerStateHandler.onKeyEvent(keyEvent, postAction = {
                        screenHintController.sendAction(it)
                    })
                }
            }
        }
    }
}
