/*
 * Sets up the STB color theme for Compose: a CompositionLocal whose default theme is built from
 * the app config's flavour colors, composable getters for the current colors and dimensions, and a
 * helper that turns a color string into a Color.
 */
package com.tordanor.android.base_ui.compose.stb

import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.graphics.Color

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_ui.compose.common.AppDimens
import com.tordanor.android.base_ui.compose.common.LocalDimens
import com.tordanor.android.base_ui.compose.common.StbFlavorColors

private val flavourColorInit = Color(0xFFB3B3B3)

/**
 * The default runs only when no provider above supplies colors; the cast throws if the configured
 * flavour colors are null or not StbFlavorColors.
 */
val LocalColors = compositionLocalOf {
    val stbFlavourColor = (AppConfigProvider.config.stbFlavourColor as StbFlavorColors)
    formStbDarkTheme(stbFlavourColor)
}

/** The colors and dimensions the STB screens read, as properties (getAppColors()/getAppDimens() in StbTextsAndHelpers.kt). */
val appColors: StbAppColors
    @Composable get() = LocalColors.current

val appDimens: AppDimens
    @Composable get() = LocalDimens.current

/**
 * Maps each flavour group one to one onto the theme, so the dark theme is the configured flavour
 * as given.
 */
fun formStbDarkTheme(flavorColors: StbFlavorColors): StbAppColors {
    return StbAppColors(
        accent = flavorColors.accent,
        background = flavorColors.background,
        textAndIcons = flavorColors.textAndIcons,
        border = flavorColors.border,
        surface = flavorColors.surface,
        additional = flavorColors.additional,
        gradients = flavorColors.gradients,
        extendedColors = flavorColors.extendedColors
    )
}

/**
 * Returns null instead of throwing when parsing fails: "#FF0000" gives opaque red, "oops" gives
 * null, and a null receiver becomes the text "null", which also fails to parse.
 */
fun String?.getColorFromString(): Color? {
    return try {
        Color(android.graphics.Color.parseColor("$this"))
    } catch (e: Exception) {
        null
    }
}
