/*
 * Gives the fraction of the width a pane takes: three quarters when expanded or half otherwise on
 * devices that aren't phones, and the full width on phones.
 */
package com.tordanor.android.base_ui.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import com.google.android.gms.common.util.DeviceProperties

@Composable
public fun getScreenFraction(isExpanded: Boolean): Float {
    val isNotPhone = !DeviceProperties.isPhone(LocalContext.current)
    return if (isNotPhone) {
        if (isExpanded) {
            0.75f
        } else {
            0.5f
        }
    } else {
        1f
    }
}
