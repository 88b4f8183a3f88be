/*
 * Displays the device name with CoilLoader.TextBodyB1Size18 in normal weight and the primary text
 * colour. A null name is shown as the literal text "Unknown" instead.
 */
package com.tordanor.media_ui.cast

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.tordanor.android.base_ui.compose.CoilLoader
import com.tordanor.android.base_ui.utils.getAppColors

class DeviceItemName(
    private val device: Device,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {

        CoilLoader.TextBodyB1Size18(
            text = device.name ?: "Unknown",
            color = getAppColors().textAndIcons.primary,
            fontWeight = FontWeight.Normal
        )
    }


}
