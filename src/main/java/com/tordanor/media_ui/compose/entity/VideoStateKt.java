/*
 * Keeps one shared VideoState with the player state IDLE, built once when the class loads, as the
 * starting video state.
 */
package com.tordanor.media_ui.compose.entity;

import com.tordanor.media_ui.players.exo_media3.PlayerModel$PlayerState$IDLE;

public abstract class VideoStateKt {
    public static final VideoState defaultVideoState = new VideoState(0L, 0L, 0L, 0L, true, false, false, 0L, PlayerModel$PlayerState$IDLE.INSTANCE, null, false, null, null, null, 8192);
}
