/*
 * Groups the inputs of the player's bottom content into one immutable value: a layout modifier, a
 * focus requester, the player state handler and an optional extra composable slot.
 */
package com.tordanor.media_ui.compose.stb.player_ui.bottom_controls.entity

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

data class StbPlayerBottomContentData(
    val modifier: Modifier,
    val focusRequester: FocusRequester,
    val playerStateHandler: StbPlayerStateHandler,
    val additionalContent: (@Composable () -> Unit)?,
)
