/*
 * Maps control broadcasts to player actions: play and pause go to the player handler, while next
 * and previous go to the supplied callback.
 */
package com.tordanor.media_ui.compose.mobile

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.mobile.pip.PipPlayerHandler

internal class PipPlayerBroadcastReceiver(
    private val playerStateHandler: PipPlayerHandler,
    private val onMediaAction: (action: MediaAction) -> Unit
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == "ACTION_BROADCAST_CONTROL") {
            // A missing extra gives 0, which matches no branch, so the intent is ignored. Codes 1
            // and 2 both send PlayPause.
            when (intent.getIntExtra("EXTRA_CONTROL_TYPE", 0)) {
                1 -> playerStateHandler.doMediaAction(MediaAction.PlayPause, null)
                2 -> playerStateHandler.doMediaAction(MediaAction.PlayPause, null)
                3 -> onMediaAction(MediaAction.Next)
                4 -> onMediaAction(MediaAction.Prev)
            }
        }
    }
}
