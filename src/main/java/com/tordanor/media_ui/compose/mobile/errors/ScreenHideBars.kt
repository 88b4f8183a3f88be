/*
 * Hides the given activity's system bars and lets a swipe bring them back for a short time. With a
 * null activity it does nothing.
 */
package com.tordanor.media_ui.compose.mobile.errors

import androidx.activity.ComponentActivity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

@Suppress("FunctionName", "ClassName")
class ScreenHideBars(
    private val activity: ComponentActivity?,
) : Function0<Unit> {
    override fun invoke() {
        activity?.let {
            WindowCompat.getInsetsController(activity.window, activity.window.decorView).apply {
                hide(WindowInsetsCompat.Type.systemBars())
                systemBarsBehavior =
                    WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        }
    }
}
