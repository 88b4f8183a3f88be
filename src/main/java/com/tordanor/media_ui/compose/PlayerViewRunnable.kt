/*
 * Runs one of three view tasks: id 0 redraws the player view, and the other ids set or clear
 * FLAG_SECURE on the activity found from the view's context, doing nothing if no activity is
 * found.
 */
package com.tordanor.media_ui.compose

import android.view.WindowManager
import com.tordanor.android.base_ui.compose.common.getActivity
import com.tordanor.media_ui.players.exo_media3.Media3PlayerView

class PlayerViewRunnable(
    private val view: Media3PlayerView,
    private val classId: Int
) : Runnable {

    override fun run() {
        // 1 blocks screenshots of the hosting window, any other id except 0 allows them again
        when (classId) {
            0 -> { view.invalidate() }
            1 -> { view.context.getActivity()?.window?.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE) }
            else -> { view.context.getActivity()?.window?.clearFlags(WindowManager.LayoutParams.FLAG_SECURE) }
        }
    }
}
