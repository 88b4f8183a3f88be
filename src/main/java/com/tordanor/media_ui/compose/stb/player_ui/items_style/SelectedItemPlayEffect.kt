/*
 * Disposable-effect body that starts playback of the selected media item: when the shared
 * selected-item state holds a value, the visible controls are hidden at once and the item is
 * handed to the player state handler.
 */
package com.tordanor.media_ui.compose.stb.player_ui.items_style

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.media_ui.compose.entity.PlayerUXParameters
import com.tordanor.media_ui.compose.stb.ControlsHelper
import com.tordanor.media_ui.compose.stb.StbPlayerStateHandler

internal class SelectedItemPlayEffect(
    private val playerUXParameters: PlayerUXParameters,
    private val visibleControlHelper: ControlsHelper,
    private val playerStateHandler: StbPlayerStateHandler,
    private val selectedItem: MutableState<TordanorMediaObject?>,
) : Function1<DisposableEffectScope, DisposableEffectResult> {

    override fun invoke(disposableEffectScope: DisposableEffectScope): DisposableEffectResult {
        selectedItem.value?.let { item ->
            visibleControlHelper.hideImmediate()
            playerStateHandler.run(item)

            return disposableEffectScope.onDispose { }
        }

        // With no selected item nothing is started; both branches return an empty dispose
        // callback, so leaving the effect does not stop playback.
        return disposableEffectScope.onDispose { }
    }
}
