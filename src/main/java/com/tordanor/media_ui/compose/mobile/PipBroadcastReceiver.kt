/*
 * Listens for broadcasts and finishes the given picture-in-picture activity when it is told to.
 */
package com.tordanor.media_ui.compose.mobile

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class PipBroadcastReceiver(private val activity: MobilePipActivity) :
    BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent) {
        val action = intent.getStringExtra("PIP_BROADCAST")
        // The match ignores case, and an intent without this extra is ignored.
        if (action != null && action.equals("FINISH_PIP", ignoreCase = true))
            activity.finishPipActivity()
    }
}
