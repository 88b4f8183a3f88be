/*
 * Handles Back and DirectionDown key events for the set-top-box player screen and reports whether
 * each was consumed. A Back key-down passes onBack a new KeyEvent that wraps the same native
 * event. A DirectionDown key-down, when no ads are showing, no rewind is active and extraCheck is
 * set, opens the playlist controls. Otherwise, for TV media, it steps to the previous item and
 * saves the focus request. Every other key returns false.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.stb.StbControlsState
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

class DpadBackDownHandler(
    private val onBack: (KeyEvent) -> Unit,
    private val handler: StbPlayerStateHandler,
    private val extraCheck: ((Unit, Unit, Unit) -> Boolean?)?,
    private val focusRequester: FocusRequester,
    private val currentControlsState: State<StbControlsState>,
) : (KeyEvent) -> Boolean {

    override operator fun invoke(event: KeyEvent): Boolean {
        val nativeKeyEvent = event.nativeKeyEvent
        var handled = false

        when (event.key) {
            Key.Back -> {
                handled = true
                when (event.type) {
                    KeyEventType.KeyDown -> {
                        onBack.invoke(KeyEvent(nativeKeyEvent))
                    }
                }
            }

            Key.DirectionDown -> {
                handled = true
                when (event.type) {
                    KeyEventType.KeyDown -> {
                        // The ads check reads currentControlsState, while the rewind check reads
                        // the helper's own state. A null controlsHelper counts as not rewinding.
                        if (currentControlsState.value !is StbControlsState.AdsShowing &&
                            handler.controlsHelper?.controlsState?.value !is StbControlsState.Rewind &&
                            extraCheck != null
                        ) {
                            handler.controlsHelper?.updateControlsState(StbControlsState.Playlist)
                            // This returns false even though the key was matched, so other
                            // handlers still receive the event after the playlist state is set.
                            return false
                        } else if (handler.currentTordanorMediaObject.mediaStatisticsType == MediaStatisticsType.TV
                        ) {
                            // While rewinding on TV media, the event is passed on instead of
                            // changing the channel.
                            if (handler.controlsHelper?.controlsState?.value is StbControlsState.Rewind) {
                                return false
                            }
                            handler.doMediaAction(MediaAction.Prev, null)
                            focusRequester.saveRequest()
                            return true
                        }
                    }
                }
            }
        }

        // A Back or Down event that no branch returned from is still true, for example a Down
        // key-up or an ads-blocked Down on non-TV media.
        return handled
    }
}
