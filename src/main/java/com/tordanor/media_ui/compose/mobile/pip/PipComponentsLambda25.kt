/*
 * Runs a no-argument action on the player handler, chosen by classId and gated on a Boolean read
 * from the given Compose state.
 */
package com.tordanor.media_ui.compose.mobile.pip

import androidx.compose.runtime.State

@Suppress("UNCHECKED_CAST")
class PipComponentsLambda25(
    val handler: PipPlayerHandler,
    val state: State<*>,
    val classId: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (classId) {
            0 -> {
                // The state must hold a Boolean; seeking to live happens when it is false, or when
                // the current media object reports its stream as in rewind even though it is true.
                if (
                    (state.value as Boolean).not() ||
                    handler.currentTordanorMediaObject.isStreamInRewind
                ) {
                    handler.seekToLive()
                }
            }

            else -> {
                // Sends the Back media action only while the state reads false.
                if ((state.value as Boolean).not()) {
                    handler.doMediaAction(com.tordanor.media_ui.compose.MediaAction.Back, null)
                }
            }
        }
    }
}
