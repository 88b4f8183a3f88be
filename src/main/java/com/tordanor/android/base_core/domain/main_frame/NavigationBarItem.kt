/*
 * Defines the fixed set of navigation bar tabs; each is a singleton tying a NavigationItems
 * destination to an stbOrder, a mobileOrder and optional tab data, and getAllItems returns every
 * one of them.
 */
package com.tordanor.android.base_core.domain.main_frame

import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.custom_modules.CustomSubModule

/**
 * tabData is a var on singleton objects, so a value assigned to HOME.tabData is seen by every
 * holder of HOME until it is reassigned.
 */
sealed class NavigationBarItem(
    val navigationItems: NavigationItems,
    val stbOrder: Int,
    val mobileOrder: Int,
    var tabData: List<CustomSubModule>? = null
) {

    fun getNavigationItem(): NavigationItems {
        return navigationItems
    }

    /**
     * Order values are not unique: NOTIFICATION and SETTINGS share stbOrder 12, and SEARCH has
     * stbOrder 0, ahead of HOME.
     */
    object HOME : NavigationBarItem(NavigationItems.HOME, 1, 0)
    object TV : NavigationBarItem(NavigationItems.TV_MAIN_SCREEN, 2, 1)
    object VOD : NavigationBarItem(NavigationItems.MOVIE_MAIN, 3, 3)
    object TV_SHOWS : NavigationBarItem(NavigationItems.TV_SHOW, 4, 4)
    object LIBRARY : NavigationBarItem(NavigationItems.LIBRARY, 9, 7)
    object LIVE_EVENTS : NavigationBarItem(NavigationItems.LIVE_EVENTS_MAIN, 8, 5)
    object EPG : NavigationBarItem(NavigationItems.EPG, 6, 6)
    object CATCH_UP : NavigationBarItem(NavigationItems.CATCH_UP, 7, 2)
    object APPS : NavigationBarItem(NavigationItems.APPS, 10, 8)
    object MY_LIST : NavigationBarItem(NavigationItems.MY_LIST_MAIN, 11, 9)
    object NOTIFICATION : NavigationBarItem(NavigationItems.NOTIFICATION, 12, 10)
    object SEARCH : NavigationBarItem(NavigationItems.GLOBAL_SEARCH, 0, 11)
    object SETTINGS : NavigationBarItem(NavigationItems.SETTINGS, 12, 12)
    object FAKE : NavigationBarItem(NavigationItems.FAKE, 13, 13)
    object COSTOM : NavigationBarItem(NavigationItems.CUSTOM_MODULE, 5, 14)

    companion object {
        /**
         * Builds a new list of all 15 objects on each call; its sequence follows neither order
         * field.
         */
        fun getAllItems(): List<NavigationBarItem> {
            return listOf(HOME, TV, VOD, TV_SHOWS, LIVE_EVENTS, CATCH_UP, EPG, LIBRARY, APPS, MY_LIST, NOTIFICATION, SEARCH, SETTINGS, COSTOM, FAKE)
        }
    }
}
