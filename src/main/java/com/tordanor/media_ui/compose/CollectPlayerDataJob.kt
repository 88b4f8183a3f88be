/*
 * Suspends while the handler collects player state; the handler does all the work.
 */
package com.tordanor.media_ui.compose

class CollectPlayerDataJob(private val handler: PlayerStateHandler) {
    suspend operator fun invoke() {
        handler.collectPlayerState()
    }
}
