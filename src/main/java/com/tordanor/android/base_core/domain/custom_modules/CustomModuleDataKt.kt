/*
 * Builds the navigation bar items from module descriptions by mapping each identifier string to a
 * NavigationBarItem through a fixed table. A module with its own identifier adds one item. A
 * module without one adds an item for each of its sub-modules, and each of those items gets the
 * group's whole module list as tab data. The same identifier constants also make up the list of
 * regular module names.
 */
@file:JvmName("CustomModuleDataKt")

package com.tordanor.android.base_core.domain.custom_modules

import com.tordanor.android.base_core.domain.main_frame.NavigationBarItem
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf

fun createCurrentNavBarItems(list: List<CustomModuleData>?): List<NavigationBarItem> {
    val result = ArrayList<NavigationBarItem>()
    list?.forEach {
        if (it.identifier == null) {
            // A module without its own identifier groups sub-modules; each gets the group's modules as tabs
            it.modules?.forEach { module ->
                val innerNavItem = getNavItemById(module.identifier)
                innerNavItem.setTabData(it.modules)
                result.add(innerNavItem)
            }
        } else {
            result.add(getNavItemById(it.identifier))
        }
    }
    // distinct() drops equal items, so modules "movie" and "tv_shows" yield a single VOD entry; a
    // null list gives an empty result.
    return result.distinct().toMutableList()
}

/**
 * Null or unknown identifiers, including my_list, fall through to FAKE; "events" shares TV with
 * "tv_channels".
 */
private fun getNavItemById(identifier: String?): NavigationBarItem {
    return when (identifier) {
        tv_channels -> NavigationBarItem.TV
        movie -> NavigationBarItem.VOD
        tv_shows -> NavigationBarItem.VOD
        epg -> NavigationBarItem.EPG
        catchups -> NavigationBarItem.CATCH_UP
        events -> NavigationBarItem.TV
        home -> NavigationBarItem.HOME
        search -> NavigationBarItem.SEARCH
        else -> NavigationBarItem.FAKE
    }
}

const val tv_channels = "tv_channels"
const val movie = "movie"
const val tv_shows = "tv_shows"
const val epg = "epg"
const val catchups = "catchups"
const val events = "events"
const val home = "home"
const val search = "search"
const val my_list = "my_list"

val regularModulesNames: PersistentList<String> = persistentListOf(
    tv_channels, movie,
    tv_shows, epg,
    catchups,
    events,
    home,
    search,
    my_list
)
