/*
 * Names each analytics event kind as a sealed set of singletons whose type holds the string sent
 * as the event name. It also defines the file-level strings that those singletons and other
 * analytics code use. The private constants feed the subclass constructors and cannot be seen
 * outside this file; the public constants at the end can be imported anywhere.
 */
package com.tordanor.android.base_core.domain.analytics

/**
 * type is open, but every subclass shown passes it through the constructor. Several kinds share
 * one string, so code must compare the objects themselves, not type, to tell them apart.
 */
sealed class AnalyticsType(open val type: String) {
    object SessionStart : AnalyticsType("session_start")
    object SessionStop : AnalyticsType("session_end")
    object StreamInfo : AnalyticsType("stream_info")
    object CdnInfo : AnalyticsType("cdn_info")
    object PlayerStop : AnalyticsType("play_stop")
    /**
     * This has the same string as PlayerStop, and playPause below also resolves to it. So
     * PlayerStop, PlayerPause, MoenPlayerStop and MoenPlayerPause all report type "play_stop".
     */
    object PlayerPause : AnalyticsType("play_stop")
    object PLayerEvent : AnalyticsType("")
    object PlayerPlay : AnalyticsType("play_start")
    object PlayerSkip : AnalyticsType("media_skip")
    object PlayerRewind : AnalyticsType("media_rewind")
    /**
     * As a data object, UiChange gets a toString of just its name, unlike the plain objects. Its
     * type is the same as UiAction's, "ui_action".
     */
    data object UiChange : AnalyticsType(uiAction)
    object UiAction : AnalyticsType(uiAction)
    data object RemoteControlAction : AnalyticsType(remoteControlActionValue)

    /**
     * These take their strings from private constants declared further down. Kotlin allows this
     * because top-level consts in the same file are resolved at compile time.
     */
    object MoenBannerClick : AnalyticsType(bannerClick)
    object MoengageBundles : AnalyticsType(bundles)
    object MoenAppPartnerActivate : AnalyticsType(appPartnerActivate)
    object MoenHomepageScroll : AnalyticsType(homepageScroll)
    object MoenPlayerPause : AnalyticsType(playPause)
    object MoenPlayerStop : AnalyticsType(playStop)
    object MoenShare : AnalyticsType(shareContent)
    object MoenShelfClick : AnalyticsType(shelfClick)
    object PageView : AnalyticsType(pageView)
    object Login : AnalyticsType(login)
    object Logout : AnalyticsType(logout)
    object MoengageNotificationView : AnalyticsType(notificationView)
    object MoengageNotificationClick : AnalyticsType(notificationClick)
    object FavoriteAdded : AnalyticsType(favoriteAdded)
    object FavoriteRemoved : AnalyticsType(favoriteRemove)
    object ProfileSelected : AnalyticsType(profileSelected)
    object Search : AnalyticsType(search)
    data object PlayPartner : AnalyticsType(playPartner)
    object UpdateSubscriptionData : AnalyticsType("")
}

/**
 * These are read only inside this file, so changing a value here changes the event name that every
 * kind using it reports.
 */
private const val sessionStart = "session_start"
private const val sessionStop = "session_end"
private const val streamInfo = "stream_info"
private const val cdnInfo = "cdn_info"
private const val playStop = "play_stop"
private const val playPause = "play_stop"
private const val playStart = "play_start"
private const val playSkip = "media_skip"
private const val playRewind = "media_rewind"
private const val uiAction = "ui_action"
private const val uiActionValue = "ui_action"
private const val remoteControlActionValue = "remote_control_action"
private const val bannerClick = "banner_click"
private const val bundles = "bundles"
private const val appPartnerActivate = "app_partner_activate"
private const val homepageScroll = "homepage_scroll"
private const val shareContent = "share_content"
private const val shelfClick = "shelf_click"
private const val pageView = "page_view"
private const val login = "login"
private const val logout = "logout"
private const val notificationView = "inbox_view"
private const val notificationClick = "inbox_click"
private const val favoriteAdded = "favorite_add"
private const val favoriteRemove = "favorite_remove"
private const val profileSelected = "profile_selected"
private const val search = "search"
private const val playPartner = "play_partner"

/**
 * These are public top-level constants. tap and button hold the same strings as uiActionNameTap
 * and uiActionElementTypeButton in AnalyticsUiActionConstants.kt.
 */
const val grid = "grid"
const val image = "image"
const val button = "button"
const val playlist = "playlist"
const val channelSwitcher = "channel_switcher"
const val playerComponentName = "player_controls"
const val playerComponentType = "view"
const val buttonPlayPause = "play_pause"
const val tap = "tap"
const val move_start = "move_start"
const val move_end = "move_end"
const val seekBar = "seekbar"
const val start = "start"
const val stop = "stop"
const val show = "show"
const val hide = "hide"
const val focusOn = "focus_on"
const val restrict_rewind = "screen_hint_rewind_restricted"
