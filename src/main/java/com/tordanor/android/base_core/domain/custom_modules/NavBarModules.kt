/*
 * Closed set of six navigation bar module singletons, each holding a fixed string name; an
 * exhaustive when over it needs no else branch.
 */
package com.tordanor.android.base_core.domain.custom_modules

sealed class NavBarModules(val name: String) {
    object Epg : NavBarModules("epg")

    object TvChannels : NavBarModules("tv_channels")

    object CatchUp : NavBarModules("catchups")

    object Movie : NavBarModules("movie")

    object TvShows : NavBarModules("tv_shows")

    object Events : NavBarModules("events")
}
