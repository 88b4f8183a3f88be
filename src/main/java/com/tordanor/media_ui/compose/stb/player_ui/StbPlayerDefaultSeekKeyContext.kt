/*
 * Bundles into one data class the player state handler, the focus helper and two focus requesters,
 * the controls helper, the screen hint controller and the UX parameters, so they can be passed
 * around together as one value.
 */
package com.tordanor.media_ui.compose.stb.player_ui

import androidx.compose.ui.focus.FocusRequester
import com.tordanor.media_ui.compose.entity.PlayerUXParameters
import com.tordanor.media_ui.compose.stb.ControlsHelper
import com.tordanor.media_ui.compose.stb.StbFocusHelper
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

/**
 * As a data class it compares by its seven properties, so two contexts holding the same references
 * are equal.
 */
data class StbPlayerDefaultSeekKeyContext(
    val playerStateHandler: StbPlayerStateHandler,
    val focusHelper: StbFocusHelper,
    val progressRequester: FocusRequester,
    val buttonsRequester: FocusRequester,
    val visibleControlHelper: ControlsHelper,
    val screenHintController: StbPlayerScreenHintController,
    val playerUXParameters: PlayerUXParameters,
)
