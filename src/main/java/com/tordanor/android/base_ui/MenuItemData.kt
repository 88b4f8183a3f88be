/*
 * Pairs a tab feature with its normal and focused icons and a label string resource.
 */
package com.tordanor.android.base_ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.tordanor.android.base_core.domain.TabFeature

data class MenuItemData(
    val feature: TabFeature,
    @DrawableRes val icRes: Int,
    @DrawableRes val icResFocused: Int,
    @StringRes val textRes: Int,
)
