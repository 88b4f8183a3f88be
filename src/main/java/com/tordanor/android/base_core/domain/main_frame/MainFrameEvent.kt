/*
 * Closed set of events for the main frame: parameterless objects for signals such as login,
 * logout, language, app-state or maintenance changes, and data classes carrying interaction
 * blocking, an announcement result, screen-saver banners or a new theme.
 */
package com.tordanor.android.base_core.domain.main_frame

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.ThemeItem
import com.tordanor.android.base_core.domain.announcement.AnnouncementList
import com.tordanor.android.base_core.domain.media.BannersContentEntity

sealed class MainFrameEvent : Event {
    /**
     * No subtype overrides this, so every main frame event reports a null navigation item.
     */
    override val navItem: NavigationItems? get() = null

    object NavigationBarChangedEvent : MainFrameEvent()
    object LoginFinished : MainFrameEvent()
    object UpdateLangEvent : MainFrameEvent()
    object AppStateChangedEvent : MainFrameEvent()
    object LogOut : MainFrameEvent()
    object ContentItemNotAvailable : MainFrameEvent()
    object MaintenanceFinished : MainFrameEvent()
    object Refresh : MainFrameEvent()

    data class UpdateUserInteractionStateEvent(val isBlocked: Boolean, val isBlockedBySession: Boolean) : MainFrameEvent()
    data class AnnouncementEvent(val announcementList: DataResult<AnnouncementList>) : MainFrameEvent()
    /**
     * Entries in the banner list may themselves be null.
     */
    data class ScreenSaverEvent(val bannersList: List<BannersContentEntity?>) : MainFrameEvent()
    data class ThemeChangeEvent(val theme: ThemeItem) : MainFrameEvent()
}
