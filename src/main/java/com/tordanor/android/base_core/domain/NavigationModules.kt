/*
 * Turns server module data into the app's navigation tabs. Each CustomModuleData becomes a
 * TabFeature.CustomFeature, and its sub modules become nested tabs. Invalid entries are filtered
 * out, a search tab may be added, and the tabs are sorted by box or mobile order.
 * validateUiTabsByCount later trims them to the visible count. The other helpers pick the first
 * tab, look tabs up by identifier and mark which tab shows the logo.
 */
package com.tordanor.android.base_core.domain

import com.tordanor.android.base_core.domain.custom_module.CustomModuleData
import com.tordanor.android.base_core.domain.custom_module.CustomSubModule
import com.tordanor.android.base_core.utils.replaceById

const val bundles_id = "bundles_internal"
const val catchups_id = "catchups"
const val core_id = "root"
const val epg_id = "epg"
const val errors_id = "errors_internal"
const val events_id = "events"
const val home_id = "home"
const val login_id = "login_internal"
const val movie_id = "movie"
const val movie_night_id = "movie_night_internal"
const val my_list_id = "my_list"
const val no_navigation_id = ""
const val notification_id = "notification"
const val partners_id = "partners_internal"
const val search_id = "search"
const val settings_id = "settings"
const val tv_channels_id = "tv_channels"
const val tv_shows_id = "tv_shows"
const val DYNAMIC_SCREEN_ROUTE_PREFIX = "dynamic"
const val DYNAMIC_SCREEN_ARG_ID = "identifier"
/**
 * Routes built by formRoute for non-static modules fill this template, e.g. "dynamic/tv_shows".
 */
const val DYNAMIC_SCREEN_ROUTE_TEMPLATE = "$DYNAMIC_SCREEN_ROUTE_PREFIX/{$DYNAMIC_SCREEN_ARG_ID}"

/**
 * filterByIncorrect keeps a static module only if its identifier is in this list, so ids such as
 * root, settings or login_internal are dropped as static tabs.
 */
val basicFeatureIds: List<String> = listOf(
    tv_channels_id,
    movie_id,
    tv_shows_id,
    epg_id,
    catchups_id,
    events_id,
    home_id,
    search_id,
    my_list_id,
    bundles_id,
    partners_id,
)

// First tab that is not search; a tab with sub modules yields its first sub module.
fun List<TabFeature>.getFirstBar(): TabFeature {
    // A tab qualifies if it has an identifier or non-empty sub modules, and it is not search.
    val firs = firstOrNull {
        ((it.navigationItem.identifier.isNotEmpty()) || it.modules.isNullOrEmpty().not()) &&
            it.navigationItem.identifier != TabFeature.Search.navigationItem.identifier
    }

    // Falls back to TabFeature.Settings when no tab qualifies, including on an empty list.
    return firs?.modules?.firstOrNull() ?: firs ?: TabFeature.Settings
}

fun List<TabFeature>.getTabFeatureByIdentifier(identifier: String): TabFeature? {
    // A match on a sub module's identifier returns the parent tab, not the sub module.
    var tabFetaure = firstOrNull {
        it.navigationItem.identifier == identifier ||
            it.modules?.firstOrNull { submodul ->
                submodul.navigationItem.identifier == identifier
            } != null
    }

    // Settings is resolved even when it is absent from the list.
    if (tabFetaure == null && identifier == TabFeature.Settings.navigationItem.identifier) {
        tabFetaure = TabFeature.Settings
    }

    return tabFetaure
}

fun formRoute(type: ModuleType, identifier: String?): String {
    // A static "epg" gives route "epg", a dynamic or unconfined "movie" gives "dynamic/movie", and
    // a null or empty identifier gives an empty route.
    return if (type is ModuleType.TypeStatic || identifier == null || identifier.isEmpty()) {
        identifier.orEmpty()
    } else {
        "$DYNAMIC_SCREEN_ROUTE_PREFIX/$identifier"
    }
}

fun List<TabFeature>.filterByIncorrect(onloadMode: Boolean): List<TabFeature> {
    val resultTemp = filter {
        // Top-level load mode keeps an unconfined module only when it has sub modules; sub module
        // mode drops every unconfined or identifier-less entry.
        if (onloadMode) {
            it.type != ModuleType.TypeUnconfined || (it.modules?.isNotEmpty() == true)
        } else {
            it.type != ModuleType.TypeUnconfined && it.navigationItem.identifier.isNotEmpty()
        }
    }

    // Both modes then drop static modules outside basicFeatureIds, search, and entries with
    // neither an identifier nor sub modules.
    return resultTemp.filter {
        when (it.type) {
            is ModuleType.TypeStatic -> basicFeatureIds.contains(it.navigationItem.identifier)
            else -> true
        }
    }.filter {
        (it.navigationItem.identifier.isNotEmpty() || it.modules?.isNotEmpty() == true) &&
            it.navigationItem.identifier != TabFeature.Search.navigationItem.identifier
    }
}

// Marks the first non-search tab (or its first sub module) as the one showing the default logo.
fun List<TabFeature>.setupDefaultLogoModule(): List<TabFeature> {
    // An empty list is returned unchanged.
    if (isNotEmpty().not()) {
        return this
    } else {
        val firstNotSearch = firstOrNull {
            it.navigationItem.identifier != TabFeature.Search.navigationItem.identifier
        } ?: return this

        if (firstNotSearch.modules.isNullOrEmpty()) {
            // Only a CustomFeature can be copied with the flag; any other type leaves the list
            // untouched.
            val customTab = firstNotSearch as? TabFeature.CustomFeature ?: return this
            return replaceById(customTab.copy(isLogoEnable = true)) { it.navigationItem.internalIdentifier }
        } else {
            val customTab = firstNotSearch.modules?.firstOrNull() as? TabFeature.CustomFeature ?: return this
            val parentTab = firstNotSearch as? TabFeature.CustomFeature ?: return this
            // The flagged sub module replaces its old copy, matched by internalIdentifier, and the
            // rebuilt parent replaces the old parent in the list.
            val updatedModules = parentTab.modules?.replaceById(customTab.copy(isLogoEnable = true)) { it.navigationItem.internalIdentifier }
            return replaceById(parentTab.copy(modules = updatedModules)) { it.navigationItem.internalIdentifier }
        }
    }
}

fun getModuleTypeByString(type: String?, isParentModulesMode: Boolean): ModuleType {
    // A module with sub modules is always unconfined, whatever its type string; null or unknown
    // strings are also unconfined.
    return if (isParentModulesMode) {
        ModuleType.TypeUnconfined
    } else {
        when (type) {
            "dynamic" -> ModuleType.TypeDynamic
            "static" -> ModuleType.TypeStatic
            else -> ModuleType.TypeUnconfined
        }
    }
}

fun List<CustomModuleData>.generateAppModules(isTvBox: Boolean, addSearchTab: Boolean, isHomeWithOffers: Boolean): List<TabFeature> {
    // The source index becomes each tab's order before invalid tabs are filtered.
    return mapIndexed { index, it -> it.generateCustomModule(index, isHomeWithOffers) }.filterByIncorrect(true).let {
            module ->
        val resultTabs = module.toMutableList()
        if (resultTabs.firstOrNull {
                it.navigationItem.identifier ==
                    TabFeature.Search.navigationItem.identifier
            } == null) {
            // Search is added only when the flag asks for it and no search tab is present.
            if (addSearchTab) {
                resultTabs.add(TabFeature.Search)
            }
        }
        if (resultTabs.size > 1) {
            // On a box stbOrder is compared, otherwise mobileOrder; the sort is stable, so ties
            // keep list order.
            resultTabs.sortWith { tabFeature1, tabFeature2 ->
                val first = if (isTvBox) tabFeature1.stbOrder else tabFeature1.mobileOrder
                val second = if (isTvBox) {
                    tabFeature2.stbOrder
                } else {
                    tabFeature2.mobileOrder
                }
                compareValues(first, second)
            }
        }
        resultTabs
    }
}

fun CustomModuleData.generateCustomModule(index: Int, isHomeWithOffers: Boolean): TabFeature {
    return TabFeature.CustomFeature(
        type = getModuleTypeByString(type, modules.isNullOrEmpty().not()),
        iconName = generateIconAppName(iconName),
        navigationItem = NavigationItems.CustomFeature(identifier.orEmpty(), formRoute(getModuleTypeByString(type, modules.isNullOrEmpty().not()), identifier)),
        localizedTitleKey = localizedTitleKey,
        modules = if (identifier == TabFeature.Home.navigationItem.identifier) {
            // Home never carries sub modules.
            null
        } else {
            // Sub modules are numbered from 0 within their parent and filtered in the stricter
            // non-load mode.
            modules?.mapIndexed { index, it -> it.generateSubCustomModule(index) }?.filterByIncorrect(false)
        },
        title = title,
        svgString = null,
        iconFilledName = generateIconAppFilledName(iconName),
        stbOrder = index,
        mobileOrder = index,
        isLogoEnable = identifier == NavigationItems.HOME.identifier &&
            !isHomeWithOffers,
    )
}

fun CustomSubModule.generateSubCustomModule(index: Int): TabFeature {
    return TabFeature.CustomFeature(
        type = getModuleTypeByString(type, false),
        iconName = generateIconAppName(iconName),
        navigationItem = NavigationItems.CustomFeature(identifier.orEmpty(), formRoute(getModuleTypeByString(type, false), identifier)),
        localizedTitleKey = localizedTitleKey,
        modules = null,
        title = title,
        svgString = null,
        iconFilledName = generateIconAppFilledName(iconName),
        stbOrder = index,
        mobileOrder = index,
        isLogoEnable = false,
    )
}

fun generateIconAppName(name: String?): String? {
    // On mobile, "epg" becomes "ic_epg_mob"; a null or empty name gives no icon.
    if (name.isNullOrEmpty()) {
        return null
    } else {
        return if (AppConfigProvider.config.isTvBox) {
            "ic_$name"
        } else {
            "ic_${name}_mob"
        }
    }
}

fun generateIconAppFilledName(name: String?): String? {
    // On mobile, "epg" becomes "ic_epg_filled_mob".
    if (name.isNullOrEmpty()) {
        return null
    } else {
        return if (AppConfigProvider.config.isTvBox) {
            "ic_${name}_filled"
        } else {
            "ic_${name}_filled_mob"
        }
    }
}

fun List<TabFeature>.validateUiTabsByCount(navigationCount: Int, addSearchTab: Boolean): List<TabFeature> {
    // navigationCount includes the search slot, e.g. 5 with search keeps the first 4 non-search
    // tabs and appends search.
    val countItems = (navigationCount - if (addSearchTab) 1 else 0)

    if (countItems > 0) {
        val searchItem = find {
            it.navigationItem.identifier ==
                TabFeature.Search.navigationItem.identifier
        }
        return filterNot {
            it.navigationItem.identifier ==
                TabFeature.Search.navigationItem.identifier
        }.take(countItems).toMutableList().apply {
            if (addSearchTab) {
                // Reuses the list's own search tab when there is one, otherwise the default.
                add(searchItem ?: TabFeature.Search)
            }
        }
    } else {
        // A count that leaves no room, e.g. 1 with search, returns no tabs at all, search
        // included.
        return listOf()
    }
}
