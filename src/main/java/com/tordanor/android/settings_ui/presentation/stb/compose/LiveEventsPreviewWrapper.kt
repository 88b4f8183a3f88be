/*
 * Passes a live event, the start-time flag and the start value unchanged to the shared live-event
 * preview descriptions composable.
 */
package com.tordanor.android.settings_ui.presentation.stb.compose

import androidx.compose.runtime.Composable
import com.tordanor.android.base_core.domain.live_events.LiveEvent
import com.tordanor.android.base_ui.compose.stb.live_events.StbLiveEventsContentPreviewDescriptions

@Composable
fun LiveEventsPreviewWrapper(liveEvent: LiveEvent, isNeedShowStartTime: Boolean, start: Int) {
    StbLiveEventsContentPreviewDescriptions(liveEvent, isNeedShowStartTime, start)
}
