/*
 * Hands playback over to a chosen cast device. It loads the item, the DRM license URI and the
 * player handler into castViewModel, sets CONNECTING, stops discovery and selects the route for
 * Chromecast devices. It then shows the Chromecast block view, launches the cast activity, stops
 * local playback and closes the dialog.
 */
package com.tordanor.media_ui.cast

import androidx.media3.common.Player
import com.tordanor.android.base_core.domain.PlayerItemNew
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerVisibilityController
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState

class ConnectChromecastAction(
    private val castViewModel: CastViewModel,
    private val pin: PlayerItemNew?,
    private val device: Device,
    private val playerStateHandler: MobilePlayerStateHandler,
    private val visibilityController: MobilePlayerVisibilityController,
    private val showChromeCastActivity: () -> Unit,
    private val setShowDialog: (Boolean) -> Unit,
) : () -> Unit {

    override fun invoke() {
        castViewModel.apply {
            //set state to connect
            playerItem = pin
            // The license URI is read before local playback is stopped at the end of this action;
            // a missing player, media item or DRM configuration makes it null.
            licenseUrl = (this@ConnectChromecastAction.playerStateHandler.player.exo2PlayerFlow.value as Player?)?.currentMediaItem?.localConfiguration?.drmConfiguration?.licenseUri
            // Inside apply, a bare playerStateHandler would resolve to the view model's own
            // property, so the qualifier picks this action's field.
            this.playerStateHandler = this@ConnectChromecastAction.playerStateHandler
            urlToPlay = pin?.mediaUrl?.playbackUrl!!
            currentDevice = device
            setDeviceState(CastDeviceState.CONNECTING)
            stopSearch()

            //select route
            if (device is ChromeCastDevice) {
                // Only ChromeCastDevice gets a route selection; other Device types just get the
                // state changes above.
                mediaRouter.selectRoute(device.route)
            }
            visibilityController.updateState(
                VisibilityState.ChromecastBlockView(
                    show = true,
                    null
                )
            )

            showChromeCastActivity()
            this@ConnectChromecastAction.playerStateHandler.doMediaAction(MediaAction.Stop, null)
            setShowDialog(false)
        }
    }
}
