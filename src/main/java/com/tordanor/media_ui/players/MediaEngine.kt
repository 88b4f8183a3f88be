package com.tordanor.media_ui.players

import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaResolverParams
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3

/**
 * removeFromMapCache and isMuted default to false; getNormalPlayer always returns a player, while
 * getLastPlayerInstance may return null.
 */
interface MediaEngine {
    fun getLastPlayerInstance(removeFromMapCache: Boolean = false): ExoPlayerMedia3?
    fun getNormalPlayer(isMuted: Boolean = false): ExoPlayerMedia3
    /** The phone player screen's player: the one the last such screen left behind, else a new one. */
    fun getPlayerInstance(): ExoPlayerMedia3
    fun generateTordanorMediaObject(params: TordanorMediaResolverParams, hasBackup: Boolean = true): TordanorMediaObject
}
