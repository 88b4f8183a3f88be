/*
 * Disposable-effect body that keeps the shared selected-item state in step with the selected id in
 * the player parameters. When they differ, the extended panel is closed and the matching item is
 * looked up in the item list. The outgoing item then receives the player's current playing
 * parameters before the new item replaces it.
 */
package com.tordanor.media_ui.compose.stb.player_ui.items_style

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_ui.compose.object_style_player.PlayerDataParams
import com.tordanor.media_ui.compose.PlayerExtendedState
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3

internal class SelectedItemSyncEffect(
    private val playerParams: PlayerDataParams,
    private val extendedStateController: StbPLayerExtendedStateController,
    private val playerStateHandler: StbPlayerStateHandler,
    private val selectedItem: MutableState<TordanorMediaObject?>,
) : Function1<DisposableEffectScope, DisposableEffectResult> {

    override fun invoke(disposableEffectScope: DisposableEffectScope): DisposableEffectResult {
        val id = this.playerParams.selectedId

        //for items control
        if (selectedItem.value?.mediaAnalyticId != id) {
            extendedStateController.updateExtendedState(PlayerExtendedState.Disable)
            val selectedNewItem = playerParams.items?.firstOrNull {
                playerParams.selectedId == it.mediaAnalyticId
            }
            // If the list is null or no item carries the selected id, the old item stays selected
            // even though the extended state has already been disabled.
            if (selectedNewItem != null) {
                selectedItem.value?.updateResolverParams?.invoke(
                    ExoPlayerMedia3.provideCurrentPlayingParams(playerStateHandler.player, true)
                )
                selectedItem.value = selectedNewItem
            }
        }

        return disposableEffectScope.onDispose { }
    }
}
