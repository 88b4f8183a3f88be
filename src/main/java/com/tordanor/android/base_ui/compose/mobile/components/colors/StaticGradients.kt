package com.tordanor.android.base_ui.compose.mobile.components.colors

/**
 * The fixed gradient of a colour set. The phone flavour gives it as the settings background, the
 * box flavour as the screen background; the rows draw it over their banners (banner2).
 */
data class StaticGradients(
    val linearGradientColorsForSettingsBg: Gradient? = null,
    val backgroundGradient: Gradient? = null,
) {
    val banner2: Gradient
        get() = linearGradientColorsForSettingsBg ?: backgroundGradient ?: Gradient(emptyList(), emptyList())
}
