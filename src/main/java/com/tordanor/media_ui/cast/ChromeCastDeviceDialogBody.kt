/*
 * Shows the cast device picker inside a Surface whose size and corners depend on isTablet(), then
 * passes every constructor argument unchanged to ChromeCastDeviceDialogContent and invokes it
 * there. The class is a composable lambda, so an instance can be used wherever a @Composable () ->
 * Unit is expected. It keeps no state of its own. The MutableState and SnapshotStateList it
 * receives are shared with the content, so changes made there cause recomposition wherever they
 * are read.
 */
package com.tordanor.media_ui.cast

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.PlayerItemNew
import com.tordanor.android.base_ui.compose.mobile.components.cards.isTablet
import com.tordanor.android.base_ui.utils.getAppColors
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerVisibilityController
import unnamed.Surface

class ChromeCastDeviceDialogBody(
    private val setShowDialog: (Boolean) -> Unit,
    private val deviceState: MutableState<CastDeviceState>,
    private val currentDevice: Device,
    private val castViewModel: CastViewModel,
    private val playerState: PlayerState,
    private val deviceList: SnapshotStateList<Device>,
    private val value: PlayerItemNew,
    private val playerStateHandler: MobilePlayerStateHandler,
    private val visibilityController: MobilePlayerVisibilityController,
    private val showChromeCastActivity: () -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {

        // Tablets get 16.dp on all four corners; otherwise only topStart and topEnd are given, so
        // the bottom corners keep RoundedCornerShape's 0.dp default.
        val shape = if (isTablet()) {
            RoundedCornerShape(16.dp)
        } else {
            RoundedCornerShape(16.dp, 16.dp, )
        }
        Surface(
            modifier = if (isTablet()) {
                Modifier.fillMaxHeight(0.4f)
            } else {
                Modifier.fillMaxHeight(0.85f).fillMaxWidth(1.0f)
            },
            shape = shape,
            color = getAppColors().surface.dark,
        ) {
            // value is forwarded under the name pin; the content object is built and invoked on
            // the spot, so it composes inside this Surface.
            ChromeCastDeviceDialogContent(
                setShowDialog = setShowDialog,
                deviceState = deviceState,
                currentDevice = currentDevice,
                castViewModel = castViewModel,
                playerState = playerState,
                deviceList = deviceList,
                pin = value,
                playerStateHandler = playerStateHandler,
                visibilityController = visibilityController,
                showChromeCastActivity = showChromeCastActivity
            ).invoke()
        }
    }

}
