/*
 * Acts as the player's preview key callback; because it is a function type, an instance goes
 * straight into onPreviewKeyEvent. It reads the last up/down key time from the shared controls
 * helper but does not update it, and reports key presses and releases to analytics.
 */
package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_ui.compose.stb.getKeyNameFromEvent
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

// Reports remote control key presses to analytics; never consumes the event.
class StbPlayerPreviewKeyHandler(private val playerStateHandler: StbPlayerStateHandler) :
    (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        val nativeKey = event.nativeKeyEvent

        // Up/down events coming within 40 ms of the last one are not reported.
        if ((event.key == Key.DirectionUp || Key(nativeKey.keyCode) == Key.DirectionDown) && event.type != KeyEventType.KeyUp) {
            // With no helper, 0 makes the gap large, so the event goes on.
            val lastUpDownKeyEventTime = playerStateHandler.controlsHelper?.lastUpDownKeyEventTime ?: 0L
            val currentTime = System.currentTimeMillis()
            // The check is inclusive: with last 1000, now 1040 is skipped and now 1041 is
            // reported.
            if ((currentTime - lastUpDownKeyEventTime) <= 40) {
                return false
            }
        }

        // An auto-repeated KeyDown has a later eventTime than its downTime, so a held key reports
        // its first press and its KeyUp only.
        if (nativeKey.downTime == nativeKey.eventTime || event.type != KeyEventType.KeyDown) {
            AnalyticsEngineProvider.analyticsEngine?.onEvent(
                AnalyticsEvent.RemoteControlEvent(
                    code = nativeKey.keyCode,
                    name = getKeyNameFromEvent(nativeKey),
                    actionType = nativeKey.action
                )
            )
        }

        return false
    }
}
