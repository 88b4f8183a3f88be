package com.tordanor.android.base_core.domain

/**
 * Holds the subtitle colour choices as hex strings in #AARRGGBB form, each with alpha FF so every
 * colour is fully opaque.
 */
object SubsColor {
    const val Yellow = "#FFFFDF35"
    const val Red = "#FFF92121"
    const val Blue = "#FF0047FF"
    const val Green = "#FF0FBF00"
    const val Magenta = "#FFF64CFA"
    const val Cyan = "#FF00FFFF"
    const val Black = "#FF151515"
    const val White = "#FFF5F5F5"
}
