/*
 * Carries the current extended player state together with its previous value as one immutable
 * value.
 */
package com.tordanor.media_ui.compose

data class PlayerExtendedStateData(
    val state: PlayerExtendedState,
    val oldState: PlayerExtendedState
)
