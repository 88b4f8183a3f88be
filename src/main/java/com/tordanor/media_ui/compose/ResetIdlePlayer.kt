/*
 * Delegates to the player's reset and adds no logic of its own.
 */
package com.tordanor.media_ui.compose

internal suspend fun PlayerStateHandler.resetIdlePlayer() {
    player.reset()
}
