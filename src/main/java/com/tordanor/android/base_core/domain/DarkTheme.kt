/*
 * Decides whether an AppTheme is dark by matching seven listed values; Java sees the function as
 * AppThemeKt.isDarkTheme because of this file name annotation.
 */
@file:JvmName("AppThemeKt")

package com.tordanor.android.base_core.domain

fun isDarkTheme(appTheme: AppTheme?): Boolean {
    return when (appTheme) {
        // Any theme not listed, and null, falls to else and counts as not dark.
        AppTheme.MOBILE_DARK_DEFAULT_THEME,
        AppTheme.MOBILE_GRAY_MINT_THEME,
        AppTheme.ATB_DARK_THEME,
        AppTheme.ATB_SUNSET_SAPPHIRE_THEME,
        AppTheme.ATB_FOREST_DARK,
        AppTheme.ATB_MIDNIGHT_MOUNTAIN_THEME,
        AppTheme.ATB_TWILIGHT_SERPENTINE,
        -> {
            true
        }

        else -> false
    }
}
