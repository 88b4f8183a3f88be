/*
 * Pairs an app theme with optional appearance data, which may be null.
 */
package com.tordanor.android.base_core.domain

data class ThemeItem(
    val appearanceData: AppearanceData?,
    val theme: AppTheme
)
