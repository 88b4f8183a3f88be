/*
 * Suspending wrapper that only forwards to handleVideoState on this handler.
 */
package com.tordanor.media_ui.compose

internal suspend fun PlayerStateHandler.runHandleVideoState() {
    handleVideoState()
}
