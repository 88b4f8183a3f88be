/*
 * Holds a nullable media action with a timestamp and isSame flag.
 */
package com.tordanor.media_ui.compose.stb.player_ui

import com.tordanor.media_ui.compose.MediaAction

data class LastActionTimeStamp(val lastAction: MediaAction?, val timestamp: Long, val isSame: Boolean)
