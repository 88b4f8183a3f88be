/*
 * Maps each navigation bar entry to a navItem string, which for several entries differs from the
 * entry name.
 */
package com.tordanor.android.base_core.qa

enum class NavBarItems(val navItem: String) {
    HOME("HOME"),
    TV("LIVE_CONTENT"),
    VOD("VIDEO_CONTENT"),
    /**
     * Several entries share an empty navItem, so navItem alone does not pick out one entry.
     */
    TV_SHOWS(""),
    LIVE_EVENTS(""),
    CATCH_UP("CATCHUPS"),
    EPG("EPG"),
    LIBRARY(""),
    APPS(""),
    MY_LIST(""),
    NOTIFICATION(""),
    SEARCH("SEARCH"),
    FAKE(""),
    SETTINGS("SETTINGS"),
}
