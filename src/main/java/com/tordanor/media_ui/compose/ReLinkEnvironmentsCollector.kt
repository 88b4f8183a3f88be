/*
 * Handles each content state emitted for one media object. It restores full volume unless auto
 * sound is blocked. Playable states clear the error and start the state's item with the object's
 * user selections. Every other state idles the player and sets an error state. Only the Default
 * path applies the one-shot start delay and defaults the play reason.
 */
package com.tordanor.media_ui.compose

import com.tordanor.android.base_core.domain.analytics.ContentPlayReason
import com.tordanor.android.base_core.domain.media.tordanor_media.ContentState
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.media_ui.compose.entity.ErrorState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class ReLinkEnvironmentsCollector(
    private val handler: PlayerStateHandler,
    private val tordanorMediaObject: TordanorMediaObject,
) : FlowCollector<ContentState> {
    override suspend fun emit(value: ContentState) {
        with(handler) {
            // Runs on every emission; if the player flow has no player yet, the volume is not
            // touched.
            if (!blockAutoSound) {
                // unmute the underlying player
                SPlog.d("Exo", "unmute")
                player.exo2PlayerFlow.value?.volume = 1F
            }
            SPlog.d("PlayerStateHandler", " content state changed to ${value}")
            when (val state = value) {
                is ContentState.Default -> {
                    _errorState.value = ErrorState.NoError
                    // Keeps a reason already queued, such as AutoPlay from a stream end; otherwise
                    // the start counts as a user play.
                    playReason = if (playReason != null) playReason else ContentPlayReason.UserPlay
                    // The delay is read and reset before suspending, so it applies to a single
                    // start only; a zero delay returns at once.
                    val delay = startDelay
                    startDelay = 0
                    delay(delay)
                    player.playNewItem(state.playerItem, tordanorMediaObject.userSelections)
                }

                is ContentState.NotLoad -> {
                    _errorState.value = ErrorState.NoError
                    setupIdlePlayerState()
                }

                is ContentState.Error -> {
                    setupIdlePlayerState()
                    // The error button is enabled only while the handler's current media object
                    // has not ended, and that can differ from the object this collector was built
                    // for.
                    _errorState.value =
                        ErrorState.ErrorWithButton(currentTordanorMediaObject.isEnded().not(), state.errorCode)
                }

                is ContentState.Paid -> {
                    setupIdlePlayerState()
                    // Paid, Locked and Blocked go through updateErrorState instead of assigning
                    // the error directly.
                    updateErrorState(ErrorState.PaidContent(state.name))
                }

                is ContentState.Locked -> {
                    setupIdlePlayerState()
                    updateErrorState(ErrorState.Locked(state.name, state.id))
                }

                is ContentState.Blocked -> {
                    setupIdlePlayerState()
                    updateErrorState(ErrorState.Blocked(state.name))
                }

                is ContentState.Rewind -> {
                    // A rewind starts playing right away, with no delay and no change to the play
                    // reason.
                    _errorState.value = ErrorState.NoError
                    player.playNewItem(state.playerItem, tordanorMediaObject.userSelections)
                }
            }
        }
    }
}
