/*
 * Keeps a growing list of ExoPlayerMedia3 players from mediaEngine and a map from caller id to the
 * player lent to it. acquirePlayer reuses the id's player, then any free pooled one, and otherwise
 * creates and pools a new one. releasePlayer returns a player to the free set after resetting it,
 * and releaseAll releases and forgets every player.
 */
package com.tordanor.media_ui.compose.mobile.object_style

import androidx.media3.exoplayer.ExoPlayer

import com.tordanor.media_ui.players.MediaEngine
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3

import java.util.LinkedList

class ExoPlayerPool(val mediaEngine: MediaEngine) {
    val players = LinkedList<ExoPlayerMedia3>()
    val usedPlayers = mutableMapOf<Int, ExoPlayerMedia3>()

    init {
        // Three players are made up front, each set to pause at the end of its media items when
        // the flow holds an ExoPlayer.
        repeat(3) {
            val player = mediaEngine.getNormalPlayer()
            (player.exo2PlayerFlow.value as? ExoPlayer)?.pauseAtEndOfMediaItems = true
            players.add(player)
        }
    }

    fun acquirePlayer(id: Int): ExoPlayerMedia3 {
        // Calling again with the same id returns the same player, with no new allocation.
        usedPlayers[id]?.let { return it }

        val availablePlayer = players.firstOrNull { it !in usedPlayers.values }
        return if (availablePlayer != null) {
            usedPlayers[id] = availablePlayer
            availablePlayer
        } else {
            val player = mediaEngine.getNormalPlayer()
            (player.exo2PlayerFlow.value as? ExoPlayer)?.pauseAtEndOfMediaItems = true
            players.add(player)
            usedPlayers[id] = player
            player
        }
    }

    /**
     * An unknown id does nothing; the player is kept in players for reuse.
     */
    fun releasePlayer(id: Int) {
        usedPlayers[id]?.let { player ->
            player.reset()
            player.exo2PlayerFlow.value?.setVideoSurface(null)
            usedPlayers.remove(id)
        }
    }

    fun releaseAll() {
        usedPlayers.values.forEach { it.release() }
        // Free players are released here, so each player is released once.
        players.filter { it !in usedPlayers.values }.forEach { it.release() }
        usedPlayers.clear()
        players.clear()
    }
}
