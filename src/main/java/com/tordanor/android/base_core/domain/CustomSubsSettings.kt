/*
 * Chooses the base subtitle text size from the device type reported by `AppConfigProvider`.
 */
package com.tordanor.android.base_core.domain

private const val stbDefaultTextSize = 44f
private const val tabletDefaultTextSize = 26f
private const val mobileDefaultTextSize = 22f

internal fun getDefaultFontSizeForDeviceType(): Float {
    val appConfigProvider = AppConfigProvider.config
    val systemProvider = appConfigProvider.systemProvider
    val isDeviceTVBox = systemProvider.isDeviceTVBox
    val isTablet = systemProvider.isTablet
    // The TV box check comes first, so a device reporting both flags gets 44f.
    return when {
        isDeviceTVBox -> stbDefaultTextSize
        isTablet -> tabletDefaultTextSize
        else -> mobileDefaultTextSize
    }
}
