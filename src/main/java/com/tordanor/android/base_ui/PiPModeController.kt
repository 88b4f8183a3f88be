package com.tordanor.android.base_ui

import android.content.BroadcastReceiver

/**
 * An activity that can show its player in picture-in-picture, with the PiP window's play and pause
 * actions sent as broadcasts to the registered receiver.
 */
interface PiPModeController {
    fun registerPiPBroadcastReceiver(receiver: BroadcastReceiver)

    fun unregisterPiPBroadcastReceiver(receiver: BroadcastReceiver)

    fun startPiPMode(isPlaying: Boolean, isLive: Boolean)
}
