/*
 * One callable whose behaviour is picked by classId. Both branches read the same handler and
 * boolean state: one computes a flag and the other sends a media action.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.MagicDevicesUtilsProvider
import com.tordanor.android.base_core.domain.media.tordanor_media.ItemAccessProperties
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.players.exo_media3.PlayerModel

/**
 * classId 0: tells whether the player controls are unavailable for the current item.
 * Any other classId: toggles the player between maximized and minimized.
 */
class MobilePlayerTopComponentLambda0(
    private val handler: MobilePlayerStateHandler,
    private val state: MutableState<Boolean>,
    private val classId: Int,
) : Function0<Any> {
    override fun invoke(): Any {
        return when (classId) {
            0 -> {
                val item: ItemAccessProperties = handler.currentTordanorMediaObject.itemAccessProperties.value
                // True as soon as any access restriction holds or playback is not PLAYING. Because
                // && binds tighter than ||, the Pixel check pairs only with !state.value, so on a
                // Pixel device it also returns true while the state is false.
                item.isBlocked || item.isLocked || item.isPaidContent ||
                    handler.playerState.value.playerState != PlayerModel.PlayerState.PLAYING ||
                    MagicDevicesUtilsProvider.getUtils().isPixelDevice() && !state.value
            }
            else -> {
                // The direction comes from the state's current value, and this branch never writes
                // the state itself.
                if (!state.value) {
                    handler.doMediaAction(MediaAction.Maximize, null)
                } else {
                    handler.doMediaAction(MediaAction.Minimize, null)
                }
                Unit
            }
        }
    }
}
