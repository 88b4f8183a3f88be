/*
 * Defines the app's navigation tabs as a sealed hierarchy: fixed singleton tabs, plus
 * CustomFeature for tabs built at runtime and Stubs for placeholders. Every case passes its
 * navigation item and module type up to Feature. Each case also stores a title, a localization
 * key, icon names made by generateIconAppName and generateIconAppFilledName from one base name,
 * and separate mobileOrder and stbOrder values. The modules list lets a tab hold nested TabFeature
 * children. Fake and Stubs share the FAKE navigation item and orders of -100.
 */
package com.tordanor.android.base_core.domain

/**
 * Only svgString has a default, so every case must supply every other value; iconName is the only
 * mutable property.
 */
sealed class TabFeature(
    open val title: String?,
    open val localizedTitleKey: String?,
    override val navigationItem: NavigationItems,
    open var iconName: String?,
    override val type: ModuleType,
    open val modules: List<TabFeature>?,
    open val svgString: String? = null,
    open val iconFilledName: String?,
    open val mobileOrder: Int,
    open val stbOrder: Int,
    open val isLogoEnable: Boolean
) : Feature(navigationItem, type) {

    /**
     * Fake passes an empty iconName directly, yet still runs the empty name through
     * generateIconAppFilledName for its filled icon.
     */
    data object Fake : TabFeature(
        title = "",
        localizedTitleKey = "",
        navigationItem = NavigationItems.FAKE,
        iconName = "",
        type = ModuleType.TypeStatic,
        modules = null,
        iconFilledName = generateIconAppFilledName(""),
        mobileOrder = -100,
        stbOrder = -100,
        isLogoEnable = false
    )

    /**
     * Home is the only fixed object with isLogoEnable set to true; it shares mobileOrder 0 with
     * Live and Movies.
     */
    data object Home : TabFeature(
        title = "Home",
        localizedTitleKey = "home",
        navigationItem = NavigationItems.HOME,
        iconName = generateIconAppName("home"),
        type = ModuleType.TypeStatic,
        modules = null,
        iconFilledName = generateIconAppFilledName("home"),
        mobileOrder = 0,
        stbOrder = 1,
        isLogoEnable = true
    )

    /**
     * Like every object here, Live is TypeStatic with null modules; only CustomFeature can carry
     * module children.
     */
    data object Live : TabFeature(
        title = "Live",
        localizedTitleKey = "live_navbar",
        navigationItem = NavigationItems.LIVE,
        iconName = generateIconAppName("tv"),
        type = ModuleType.TypeStatic,
        modules = null,
        iconFilledName = generateIconAppFilledName("tv"),
        mobileOrder = 0,
        stbOrder = 2,
        isLogoEnable = false
    )

    /**
     * Movies is the only object that passes svgString, and it passes null, which is the same as
     * the default.
     */
    data object Movies : TabFeature(
        title = "Movies",
        localizedTitleKey = "movies",
        navigationItem = NavigationItems.MOVIES,
        iconName = generateIconAppName("discovery"),
        type = ModuleType.TypeStatic,
        modules = null,
        svgString = null,
        iconFilledName = generateIconAppFilledName("discovery"),
        mobileOrder = 0,
        stbOrder = 3,
        isLogoEnable = false
    )

    /**
     * Series uses the TV_SHOW item and shares mobileOrder 1 with Events, so that value alone does
     * not tell the two apart.
     */
    data object Series : TabFeature(
        title = "Series",
        localizedTitleKey = "series",
        navigationItem = NavigationItems.TV_SHOW,
        iconName = generateIconAppName("series"),
        type = ModuleType.TypeStatic,
        modules = null,
        iconFilledName = generateIconAppFilledName("series"),
        mobileOrder = 1,
        stbOrder = 4,
        isLogoEnable = false
    )

    /**
     * Catchups has stbOrder 7 while EPG below has 6, so the order of declaration does not follow
     * stbOrder.
     */
    data object Catchups : TabFeature(
        title = "Catchups",
        localizedTitleKey = "catchup_other",
        navigationItem = NavigationItems.CATCH_UP,
        iconName = generateIconAppName("catchup"),
        type = ModuleType.TypeStatic,
        modules = null,
        iconFilledName = generateIconAppFilledName("catchup"),
        mobileOrder = 2,
        stbOrder = 7,
        isLogoEnable = false
    )

    data object EPG : TabFeature(
        title = "EPG",
        localizedTitleKey = "epg",
        navigationItem = NavigationItems.EPG,
        iconName = generateIconAppName("list"),
        type = ModuleType.TypeStatic,
        modules = null,
        iconFilledName = generateIconAppFilledName("list"),
        mobileOrder = 4,
        stbOrder = 6,
        isLogoEnable = false
    )

    data object Events : TabFeature(
        title = "Events",
        localizedTitleKey = "event_other",
        navigationItem = NavigationItems.LIVE_EVENTS_MAIN,
        iconName = generateIconAppName("activity"),
        type = ModuleType.TypeStatic,
        modules = null,
        iconFilledName = generateIconAppFilledName("activity"),
        mobileOrder = 1,
        stbOrder = 8,
        isLogoEnable = false
    )

    /**
     * Search and Settings both use stbOrder -1, the only negative stbOrder among objects other
     * than Fake.
     */
    data object Search : TabFeature(
        title = "Search",
        localizedTitleKey = "search",
        navigationItem = NavigationItems.GLOBAL_SEARCH,
        iconName = generateIconAppName("search"),
        type = ModuleType.TypeStatic,
        modules = null,
        iconFilledName = generateIconAppFilledName("search"),
        mobileOrder = 3,
        stbOrder = -1,
        isLogoEnable = false
    )

    /**
     * MyList's mobileOrder of -10 is lower than that of every other tab except Fake and Stubs at
     * -100.
     */
    data object MyList : TabFeature(
        title = "My List",
        localizedTitleKey = "my_list",
        navigationItem = NavigationItems.MY_LIST_MAIN,
        iconName = generateIconAppName("bookmark"),
        type = ModuleType.TypeStatic,
        modules = null,
        iconFilledName = generateIconAppFilledName("bookmark"),
        mobileOrder = -10,
        stbOrder = 9,
        isLogoEnable = false
    )

    /**
     * A null iconName becomes an empty string before both icon helpers run, and the filled icon is
     * derived from iconName, not from the iconFilledName argument. Every property is overridden,
     * so reading iconName or iconFilledName on an instance returns the constructor arguments. The
     * generated names go only into the base class's own fields.
     */
    data class CustomFeature(
        override val type: ModuleType,
        override var iconName: String?,
        override val navigationItem: NavigationItems,
        override val localizedTitleKey: String?,
        override val modules: List<TabFeature>?,
        override val title: String?,
        override val svgString: String?,
        override val iconFilledName: String?,
        override val stbOrder: Int,
        override val mobileOrder: Int,
        override val isLogoEnable: Boolean
    ) : TabFeature(
        title = title,
        localizedTitleKey = localizedTitleKey,
        navigationItem = navigationItem,
        iconName = generateIconAppName(iconName ?: ""),
        type = type,
        modules = modules,
        svgString = svgString,
        iconFilledName = generateIconAppFilledName(iconName ?: ""),
        mobileOrder = mobileOrder,
        stbOrder = stbOrder,
        isLogoEnable = isLogoEnable
    )

    /**
     * Settings has the highest mobileOrder, 100, of the fixed objects.
     */
    data object Settings : TabFeature(
        title = "Settings",
        localizedTitleKey = "settings",
        navigationItem = NavigationItems.SETTINGS,
        iconName = generateIconAppName("settings"),
        type = ModuleType.TypeStatic,
        modules = null,
        iconFilledName = generateIconAppFilledName("settings"),
        mobileOrder = 100,
        stbOrder = -1,
        isLogoEnable = false
    )

    /** A placeholder tab named by stubType, such as the expired-subscription one. */
    data class Stubs(val stubType: String) : TabFeature(
        title = null,
        localizedTitleKey = null,
        navigationItem = NavigationItems.FAKE,
        iconName = null,
        type = ModuleType.TypeStatic,
        modules = null,
        iconFilledName = null,
        mobileOrder = -100,
        stbOrder = -100,
        isLogoEnable = false
    ) {
        // Because Stubs is a data class, two instances built with the same stubType, such as this
        // constant, compare equal.
        companion object {
            const val STUB_EXPIRED_SUBSCRIPTION = "STUB_EXPIRED_SUBSCRIPTION"
        }
    }
}
