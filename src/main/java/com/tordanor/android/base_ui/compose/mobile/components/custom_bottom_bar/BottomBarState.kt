/*
 * Immutable snapshot of the bottom bar: whether events put it on screen, whether it is currently
 * shown, the selected tab, all tabs, and the navigation item.
 */
package com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar

import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.TabFeature
import kotlinx.collections.immutable.ImmutableList

data class BottomBarState(
    val isVisibleOnScreen: Boolean,
    val isCurrentlyVisible: Boolean,
    val selectedBarItems: TabFeature?,
    val barItems: ImmutableList<TabFeature>,
    val navItem: NavigationItems?
)
