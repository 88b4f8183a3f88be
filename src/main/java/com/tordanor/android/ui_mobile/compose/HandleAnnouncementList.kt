/*
 * Passes a non-empty announcement list and its tokens to the AnnouncementsController; null or
 * empty input leaves the controller untouched.
 */
package com.tordanor.android.ui_mobile.compose

import com.tordanor.android.base_core.domain.announcement.AnnouncementList
import com.tordanor.android.base_ui.compose.stb.popups.AnnouncementsController

internal fun handleAnnouncementList(announcementsController: AnnouncementsController, announcements: AnnouncementList?) {
    // When the list is non-null, its announcements must also be non-null, since the !! assertion
    // throws otherwise.
    if (announcements != null && announcements.announcements!!.isNotEmpty()) {
        announcementsController.updateAnnouncementState(true, announcements.announcements, announcements.tokens)
    }
}
