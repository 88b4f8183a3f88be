/*
 * Collects the handler's media object flow through a collector built from that handler when a flow
 * provider exists; otherwise returns at once.
 */
package com.tordanor.media_ui.compose

class CollectPlayerItemsJob(private val handler: PlayerStateHandler) {
    suspend operator fun invoke() {
        handler.playerMediaObjectFlow?.invoke()?.collect(
            playerMediaObjectCollector(
                playerStateHandler = handler,
            )
        )
    }
}
