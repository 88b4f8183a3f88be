/*
 * Click handler for a channel card, built as a function object so it can be remembered per
 * channel: invoking it first sets the player's extended state to Disable, then sends a
 * SelectChannelAction for the card's channel.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info

import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController

internal class DisableAndSelectChannelAction(
        private val extendedStateController: StbPLayerExtendedStateController,
        private val onActionFunc: (TvAction) -> Unit,
        private val resultItem: ChannelItem
) : () -> Unit {
    override fun invoke() {
        extendedStateController.updateExtendedState(PlayerExtendedState.Disable)
        onActionFunc(TvAction.SelectChannelAction(resultItem))
    }
}
