/*
 * Builds the rewind-state bottom controls of the set-top-box player as a column: a right-aligned
 * row of rewind buttons for live streams, then the seek bar, then an optional bottom gap. Every
 * key event passes first to the controls helper and is then routed by position. Down on the
 * buttons row and Up on the seek bar move focus between them through the passed focus requesters,
 * but only for live streams. Events that neither child consumes bubble up to the container, whose
 * back-key action decides whether they are consumed.
 */
package com.tordanor.media_ui.compose.stb.player_ui.bottom_controls

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.stb.StbControlsState
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerSeekBar

@Composable
internal fun StbPlayerControlsStateRewind(
    playerStateHandler: StbPlayerStateHandler,
    progressRequester: FocusRequester,
    extendedStateController: StbPLayerExtendedStateController,
    backButtonKeyAction: (KeyEvent) -> Boolean,
    buttonsContainerRequester: FocusRequester,
    pauseRequester: FocusRequester
) {
    val controlsState = StbControlsState.Rewind

    val controlsHelper = playerStateHandler.controlsHelper

    val containerModifier = Modifier
        .padding(horizontal = appDimens.value80dp)
        .fillMaxWidth(1f)
        .onKeyEvent { keyEvent ->
            controlsHelper?.onKeyEventNew(keyEvent)
            // The helper's return value is ignored, so whether the container consumes an event
            // depends only on backButtonKeyAction.
            backButtonKeyAction(keyEvent)
        }

    Column(
        modifier = containerModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        //controls
        val currentMediaType = playerStateHandler.currentTordanorMediaObject.streamType

        // Only live streams get the rewind buttons row; for every other stream type, only a small
        // spacer sits above the seek bar.
        if (currentMediaType == StreamType.Live) {
            Row(modifier = Modifier.onKeyEvent { keyEvent ->
                // moves focus down to the progress bar
                if (keyEvent.key == Key.DirectionDown && keyEvent.type == KeyEventType.KeyDown) {
                    // Only KeyDown is consumed, so the matching KeyUp and all other keys bubble on
                    // to the container handler.
                    saveRequest(progressRequester)
                    true
                } else false
            },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically) {
                // The weighted spacer takes up the free width, pushing the buttons container to
                // the right end of the row.
                Spacer(modifier = Modifier.weight(1f))
                StbPlayerControlsRewindButtonsContainerNew(
                    modifier = Modifier,
                    playerStateHandler = playerStateHandler,
                    extendedStateController = extendedStateController,
                    buttonsContainerRequester = buttonsContainerRequester
                )
            }
            Spacer(Modifier.height(appDimens.value40dp))
        } else {
            Spacer(Modifier.height(appDimens.value16dp))
        }

        val seekBarModifier =
            Modifier
                .height(appDimens.value88dp)
                .onKeyEvent { keyEvent ->
                    controlsHelper?.onKeyEventNew(keyEvent)


                    // Only DirectionUp is handled here; every other key returns false so it can
                    // reach the container.
                    return@onKeyEvent when (keyEvent.key) {
                        Key.DirectionUp -> {
                            // The stream type is read again at key time rather than taken from
                            // currentMediaType captured during composition.
                            if (playerStateHandler.currentTordanorMediaObject.streamType == StreamType.Live) {
                                if (keyEvent.type == KeyEventType.KeyDown) {
                                    saveRequest(buttonsContainerRequester)
                                    true
                                } else false
                            } else {
                                // For non-live streams there is no buttons row above, so Up is
                                // consumed on both KeyDown and KeyUp and stops here.
                                true
                            }
                        }
                        else -> false
                    }
                }
                .offset(y = 0.dp)

        //seekBar
        StbPlayerSeekBar(
            modifier = seekBarModifier,
            playerStateHandler = playerStateHandler,
            progressRequester = progressRequester,
            controlsState = controlsState,
            pauseRequester = pauseRequester,
            isFocusEnabled = true
        )

        // The extra bottom gap is added only for media whose statistics type is TV.
        if(playerStateHandler.currentTordanorMediaObject.mediaStatisticsType == MediaStatisticsType.TV) {
          Spacer(Modifier.height(appDimens.value30dp))
        }
    }
}
