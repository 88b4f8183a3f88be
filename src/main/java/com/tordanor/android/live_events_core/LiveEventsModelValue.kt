/*
 * Pairs a LiveEventsModel with an Event so both travel as one value.
 */
package com.tordanor.android.live_events_core

import com.tordanor.android.base_core.domain.Event

data class LiveEventsModelValue(
    val model: LiveEventsModel,
    val event: Event
)
