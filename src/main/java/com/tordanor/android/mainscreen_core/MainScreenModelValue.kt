package com.tordanor.android.mainscreen_core

import com.tordanor.android.base_core.domain.Event

/**
 * What the main screen use case emits: its model at the time of the event, and the event.
 */
data class MainScreenModelValue(val model: MainScreenModel, val event: Event)
