/*
 * Holds a programme's name, time text and two separate live flags.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player

internal data class ProgramData(val name: String, val time: String, val isLive: Boolean, val isLiveVisible: Boolean)
