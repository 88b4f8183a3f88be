package com.tordanor.media_ui.players.exo_media3

import com.tordanor.android.base_core.domain.media.SimpleMediaData

/**
 * The player that a PlayerStateHelper reports to: owner is the player itself, stopStream stops
 * it, and handleNewInternalItem plays the item again with the fresh link the restarter fetched.
 */
interface PlayerListener {
    val owner: Any
    fun stopStream()
    fun handleNewInternalItem(data: SimpleMediaData?)
}
