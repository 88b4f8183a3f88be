/*
 * Pairs a bar's item list with its selected item; either may be null.
 */
package com.tordanor.android.base_core.domain.main_frame

data class NavBarConfig(val navBarsItems: List<NavigationBarItem>?, val selectedItem: NavigationBarItem?)
