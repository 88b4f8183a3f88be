/*
 * Defines the closed set of navigation destinations, each carrying a string identifier that groups
 * related screens under one shared key. Every singleton here passes only an identifier, so its
 * internalIdentifier equals it. CustomFeature is the one case where both keys are supplied
 * separately at runtime. Because many screens share an identifier, code that must tell screens
 * apart has to match on the object type rather than the string.
 */
package com.tordanor.android.base_core.domain

/**
 * The default for internalIdentifier can refer to identifier because it is declared earlier in the
 * same parameter list. Both properties are open so that CustomFeature can override them with its
 * own constructor properties.
 */
sealed class NavigationItems(open val identifier: String, open val internalIdentifier: String = identifier) {

    /**
     * As a data class, two CustomFeature instances with equal identifier and internalIdentifier
     * compare equal, whereas each data object below is equal only to itself.
     */
    data class CustomFeature(override val identifier: String, override val internalIdentifier: String) : NavigationItems(identifier, internalIdentifier)

    //Common
    data object FAKE : NavigationItems("")

    data object CORE : NavigationItems("root")

    /**
     * Every entry from LOGIN through THEMES yields "login_internal", so grouping by identifier
     * puts them all under one key, while a when over the sealed type can still separate them.
     */
    data object LOGIN : NavigationItems("login_internal")

    data object LOGIN_BEGIN : NavigationItems("login_internal")

    data object LOGIN_SELECT_CREDENTIAL : NavigationItems("login_internal")

    data object LOGIN_CHANGE_PID : NavigationItems("login_internal")

    data object LOGIN_CHANGE_PIN : NavigationItems("login_internal")

    data object THEMES : NavigationItems("login_internal")

    data object ERROR : NavigationItems("errors_internal")

    data object MOVIE_NIGHT : NavigationItems("movie_night_internal")

    data object BUNDLE_LIST : NavigationItems("bundles_internal")

    data object PARTNER_PRODUCT : NavigationItems("partners_internal")

    data object NOTIFICATION : NavigationItems("notification")

    data object HOME : NavigationItems("home")

    data object GLOBAL_SEARCH : NavigationItems("search")

    data object MY_LIST_MAIN : NavigationItems("my_list")

    /**
     * All entries from SETTINGS through DEVICE_INFO share "settings"; for example,
     * SETTINGS_ABOUT.identifier and GLOBAL_SETTINGS_LANGUAGE.identifier are both "settings".
     */
    data object SETTINGS : NavigationItems("settings")

    data object SETTINGS_ACCOUNT_CHANGE_PASSWORD : NavigationItems("settings")

    data object SETTINGS_ACCOUNT_CHANGE_USER_NAME : NavigationItems("settings")

    data object SETTINGS_TOA : NavigationItems("settings")

    data object SETTINGS_ABOUT : NavigationItems("settings")

    data object SETTINGS_ACCOUNT_WEB_PAGE : NavigationItems("settings")

    data object SETTINGS_QR_SCANNER : NavigationItems("settings")

    data object SETTINGS_CREATE_PROFILE : NavigationItems("settings")

    data object SETTINGS_EDIT_PROFILE : NavigationItems("settings")

    data object SETTINGS_PROFILE : NavigationItems("settings")

    data object GLOBAL_SETTINGS : NavigationItems("settings")

    data object GLOBAL_SETTINGS_AUTO_PLAY_CHANNEL : NavigationItems("settings")

    data object GLOBAL_SETTINGS_MAIN_MENU_ORIENTATION : NavigationItems("settings")

    data object GLOBAL_SETTINGS_LANGUAGE : NavigationItems("settings")

    data object GLOBAL_SETTINGS_TIME_FORMAT : NavigationItems("settings")

    data object GLOBAL_SETTINGS_THEMES : NavigationItems("settings")

    data object GLOBAL_SETTINGS_PIN_LOCK : NavigationItems("settings")

    data object GLOBAL_SETTINGS_NETWORK_DETAILS : NavigationItems("settings")

    data object GLOBAL_SETTINGS_VIDEO_AUDIO_PREFS : NavigationItems("settings")

    data object GLOBAL_SETTINGS_AUDIO : NavigationItems("settings")

    data object GLOBAL_SETTINGS_SUBTITLES : NavigationItems("settings")

    data object GLOBAL_SETTINGS_MOBILE_VIDEO : NavigationItems("settings")

    data object GLOBAL_SETTINGS_MOBILE_AUDIO : NavigationItems("settings")

    data object GLOBAL_SETTINGS_VIDEO_PREVIEW : NavigationItems("settings")

    data object ACCOUNT_INFO : NavigationItems("settings")

    data object DEVICE_INFO : NavigationItems("settings")


    //TV
    data object LIVE : NavigationItems("tv_channels")

    data object TV_LIST : NavigationItems("tv_channels")

    data object TV_PLAYER : NavigationItems("tv_channels")

    //EPG
    data object EPG : NavigationItems("epg")

    //LIVE_EVENTS
    data object LIVE_EVENTS_MAIN : NavigationItems("events")

    data object LIVE_EVENTS_LIST : NavigationItems("events")

    data object LIVE_EVENTS_PREVIEW : NavigationItems("events")

    data object LIVE_EVENTS_PLAYER : NavigationItems("events")

    data object LIVE_EVENTS_SEARCH : NavigationItems("events")


    //MOVIE
    data object MOVIES : NavigationItems("movie")

    data object MOVIE_CATEGORY_CONTENT : NavigationItems("movie")

    data object MOVIE_LIST : NavigationItems("movie")

    data object MOVIE_PREVIEW : NavigationItems("movie")

    data object MOVIE_PLAYER : NavigationItems("movie")

    //TV_SHOW
    data object TV_SHOW : NavigationItems("tv_shows")

    data object TV_SHOW_CATEGORY_CONTENT : NavigationItems("tv_shows")

    data object TV_SHOW_LIST : NavigationItems("tv_shows")

    data object TV_SHOW_PLAYER : NavigationItems("tv_shows")

    data object TV_SHOW_PREVIEW : NavigationItems("tv_shows")

    data object TV_SHOW_EPISODES_LIST : NavigationItems("tv_shows")

    //CATCHUP
    data object CATCH_UP : NavigationItems("catchups")

    data object CATCH_UP_CONTENT : NavigationItems("catchups")

    data object CATCH_UP_PLAYER : NavigationItems("catchups")

    /**
     * Like FAKE, NO_NAVIGATION has an empty identifier, so both fall under the same empty key when
     * grouped by string.
     */
    data object NO_NAVIGATION : NavigationItems("")
}
