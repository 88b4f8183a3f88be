/*
 * Forwards to collectPlayerState, so it suspends for as long as that call does.
 */
package com.tordanor.media_ui.compose

internal suspend fun PlayerStateHandler.startNewCollection() {
    collectPlayerState()
}
