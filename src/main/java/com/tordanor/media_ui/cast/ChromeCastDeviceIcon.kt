/*
 * Draws the redesign_tv_ic_empty vector, tinted with the theme's primary text-and-icon colour and
 * with no content description. It does so only when currentDevice is a ChromeCastDevice; for any
 * other Device it emits nothing.
 */
package com.tordanor.media_ui.cast

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.utils.getAppColors

class ChromeCastDeviceIcon(
    private val currentDevice: Device
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {

        if (currentDevice is ChromeCastDevice) {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.redesign_tv_ic_empty),
                contentDescription = null,
                tint = getAppColors().textAndIcons.primary
            )
        }
    }

}
