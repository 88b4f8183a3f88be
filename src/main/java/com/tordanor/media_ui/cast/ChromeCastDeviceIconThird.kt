/*
 * If device is a ChromeCastDevice, shows the redesign_tv_ic_empty icon tinted with the primary
 * text-and-icon colour and with a null content description. Otherwise it composes nothing.
 */
package com.tordanor.media_ui.cast

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.utils.getAppColors

class ChromeCastDeviceIconThird(
    private val device: Device
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {

        if (device is ChromeCastDevice) {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.redesign_tv_ic_empty),
                contentDescription = null,
                tint = getAppColors().textAndIcons.primary
            )
        }

    }

}
