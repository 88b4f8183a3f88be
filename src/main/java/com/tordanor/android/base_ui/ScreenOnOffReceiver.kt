/*
 * Forwards screen-off and screen-on broadcasts to optional callbacks and logs each one; other
 * actions are ignored.
 */
package com.tordanor.android.base_ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.Intent.ACTION_SCREEN_OFF
import android.content.Intent.ACTION_SCREEN_ON
import com.tordanor.android.base_core.qa.SPlog

class ScreenOnOffReceiver : BroadcastReceiver() {

    /**
     * The owner sets these; if a callback is null, that event is only logged.
     */
    var actionForScreenOnEvent: (() -> Unit)? = null
    var actionForScreenOffEvent: (() -> Unit)? = null

    override fun onReceive(context: Context?, intent: Intent) {
        // A null action matches neither branch, so that broadcast has no effect.
        when (intent.action ?: "") {
            ACTION_SCREEN_OFF -> {
                SPlog.i("Screen", " onReceive ACTION_SCREEN_OFF ")
                actionForScreenOffEvent?.invoke()
            }

            ACTION_SCREEN_ON -> {
                SPlog.i("Screen", " onReceive ACTION_SCREEN_ON ")
                actionForScreenOnEvent?.invoke()
            }
        }
    }

}
