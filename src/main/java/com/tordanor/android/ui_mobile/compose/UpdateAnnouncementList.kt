/*
 * Copies the controller's current announcement list into the shared ref, but only when that list
 * is present and holds at least one item; a null or empty value leaves the earlier list in place.
 */
package com.tordanor.android.ui_mobile.compose

import com.tordanor.android.base_core.domain.announcement.Announcement
import com.tordanor.android.base_ui.compose.stb.popups.AnnouncementsController

import kotlin.jvm.internal.Ref

internal fun updateAnnouncementList(
    announcementsController: AnnouncementsController,
    announcementList: Ref.ObjectRef<List<Announcement>?>
) {
    announcementsController.announcement.value?.let { updatedAnnouncement ->
        if (updatedAnnouncement.isNotEmpty()) {
            announcementList.element = announcementsController.announcement.value
        }
    }
}
