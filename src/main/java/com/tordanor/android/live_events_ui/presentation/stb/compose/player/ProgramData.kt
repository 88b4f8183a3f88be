/*
 * Immutable value holding a program's name with isLive and isLiveVisible flags.
 */
package com.tordanor.android.live_events_ui.presentation.stb.compose.player

data class ProgramData(val name: String, val isLive: Boolean, val isLiveVisible: Boolean)
