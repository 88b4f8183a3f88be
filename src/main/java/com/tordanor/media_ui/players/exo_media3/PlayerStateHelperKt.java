/*
 * Holds one shared default PlayerModel, built with null, false and 350.
 */
package com.tordanor.media_ui.players.exo_media3;

public abstract class PlayerStateHelperKt {
    public static final PlayerModel defaultPlayerModel = new PlayerModel(null, false, 350);
}
