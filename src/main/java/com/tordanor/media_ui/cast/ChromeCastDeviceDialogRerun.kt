/*
 * Wraps a call to ChromeCastDeviceDialog as a composable lambda. It captures the item, the
 * show/hide callback, the activity launcher and the player handler when constructed, so the dialog
 * can be composed later by invoking this object with no arguments.
 */
package com.tordanor.media_ui.cast

import androidx.compose.runtime.Composable
import com.tordanor.android.base_core.domain.PlayerItemNew
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler

class ChromeCastDeviceDialogRerun(
    private val value: PlayerItemNew,
    private val setShowDialog: (Boolean) -> Unit,
    private val showChromeCastActivity: () -> Unit,
    private val playerStateHandler: MobilePlayerStateHandler,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {

        ChromeCastDeviceDialog(
            value = value,
            setShowDialog = setShowDialog,
            showChromeCastActivity = showChromeCastActivity,
            playerStateHandler = playerStateHandler
        )
    }

}
