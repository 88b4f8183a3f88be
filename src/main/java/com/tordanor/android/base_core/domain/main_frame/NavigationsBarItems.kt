/*
 * Maps a NavigationItems destination to the NavigationBarItem tab it belongs to, and routes a bar
 * item list through a per-device step. There are two mappers, one taking a device flag and one for
 * the newer mobile layout. Each tests the groups in a fixed order, returns the first match, and
 * returns null when no group matches.
 */
package com.tordanor.android.base_core.domain.main_frame

import com.tordanor.android.base_core.domain.CATCH_UP_GROUP
import com.tordanor.android.base_core.domain.CUSTOM_MODULE_GROUP
import com.tordanor.android.base_core.domain.EPG_GROUP
import com.tordanor.android.base_core.domain.GLOBAL_SEARCH_GROUP
import com.tordanor.android.base_core.domain.LIBRARY_GROUP
import com.tordanor.android.base_core.domain.LIVE_EVENTS_GROUP
import com.tordanor.android.base_core.domain.MOVIE_GROUP
import com.tordanor.android.base_core.domain.MY_LIST_GROUP
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.PARTNER_GROUP
import com.tordanor.android.base_core.domain.SETTINGS_GROUP
import com.tordanor.android.base_core.domain.TV_GROUP
import com.tordanor.android.base_core.domain.TV_SHOW_GROUP

/**
 * Both device helpers return the input list unchanged, so the caller gets back the same list
 * object for either flag.
 */
public fun formNavBarsForDeviceType(isMobile: Boolean, navigationBarItems: List<NavigationBarItem>): List<NavigationBarItem> {
    return if (isMobile) formNavBarsItemsForMobile(navigationBarItems) else formNavBarsItemsForStb(navigationBarItems)
}

private fun formNavBarsItemsForStb(navBarsItems: List<NavigationBarItem>): List<NavigationBarItem> {
    val result = navBarsItems
    return result
}

private fun formNavBarsItemsForMobile(navBarsItems: List<NavigationBarItem>): List<NavigationBarItem> {
    return navBarsItems
}

/**
 * Only the TV_SHOW_GROUP branch depends on isMobile: a show destination maps to VOD on mobile and
 * to TV_SHOWS otherwise, and every other branch returns the same item either way. HOME is matched
 * by equality or by PARTNER_GROUP membership, and CUSTOM_MODULE_GROUP is tested after it.
 */
fun getBarItemByNavigationItem(items: NavigationItems?, isMobile: Boolean): NavigationBarItem? = if (MOVIE_GROUP.contains(items)) {
    if (isMobile) NavigationBarItem.VOD else NavigationBarItem.VOD
} else if (TV_SHOW_GROUP.contains(items)) {
    if (isMobile) NavigationBarItem.VOD else NavigationBarItem.TV_SHOWS
} else if (TV_GROUP.contains(items)) {
    if (isMobile) NavigationBarItem.TV else NavigationBarItem.TV
} else if (SETTINGS_GROUP.contains(items)) {
    if (isMobile) NavigationBarItem.SETTINGS else NavigationBarItem.SETTINGS
} else if (CATCH_UP_GROUP.contains(items)) {
    if (isMobile) NavigationBarItem.CATCH_UP else NavigationBarItem.CATCH_UP
} else if (EPG_GROUP.contains(items)) {
    if (isMobile) NavigationBarItem.EPG else NavigationBarItem.EPG
} else if (LIVE_EVENTS_GROUP.contains(items)) {
    if (isMobile) NavigationBarItem.LIVE_EVENTS else NavigationBarItem.LIVE_EVENTS
} else if (LIBRARY_GROUP.contains(items)) {
    if (isMobile) NavigationBarItem.LIBRARY else NavigationBarItem.LIBRARY
} else if (MY_LIST_GROUP.contains(items)) {
    if (isMobile) NavigationBarItem.MY_LIST else NavigationBarItem.MY_LIST
} else if (GLOBAL_SEARCH_GROUP.contains(items)) {
    if (isMobile) NavigationBarItem.SEARCH else NavigationBarItem.SEARCH
} else if (NavigationItems.HOME == items || PARTNER_GROUP.contains(items)) {
    if (isMobile) NavigationBarItem.HOME else NavigationBarItem.HOME
} else if (CUSTOM_MODULE_GROUP.contains(items)) {
    if (isMobile) NavigationBarItem.COSTOM else NavigationBarItem.COSTOM
} else null

/**
 * Several mappings differ from getBarItemByNavigationItem. Show destinations and custom modules go
 * to VOD, live events go to TV and my-list goes to SETTINGS. BUNDLE_LIST joins HOME, and custom
 * modules are tested before HOME. LIBRARY_GROUP has no branch, so a destination found only in that
 * group yields null. For example, a LIVE_EVENTS_GROUP item gives LIVE_EVENTS from the other
 * function but TV here.
 */
fun getBarItemByNavigationItemNewMobile(items: NavigationItems?): NavigationBarItem? = if (MOVIE_GROUP.contains(items)) {
    NavigationBarItem.VOD
} else if (TV_SHOW_GROUP.contains(items)) {
    NavigationBarItem.VOD
} else if (TV_GROUP.contains(items)) {
    NavigationBarItem.TV
} else if (SETTINGS_GROUP.contains(items)) {
    NavigationBarItem.SETTINGS
} else if (CATCH_UP_GROUP.contains(items)) {
    NavigationBarItem.CATCH_UP
} else if (EPG_GROUP.contains(items)) {
    NavigationBarItem.EPG
} else if (LIVE_EVENTS_GROUP.contains(items)) {
    NavigationBarItem.TV
} else if (MY_LIST_GROUP.contains(items)) {
    NavigationBarItem.SETTINGS
} else if (GLOBAL_SEARCH_GROUP.contains(items)) {
    NavigationBarItem.SEARCH
} else if (CUSTOM_MODULE_GROUP.contains(items)) {
    NavigationBarItem.VOD
} else if (NavigationItems.HOME == items || NavigationItems.BUNDLE_LIST == items || PARTNER_GROUP.contains(items)) {
    NavigationBarItem.HOME
} else null
