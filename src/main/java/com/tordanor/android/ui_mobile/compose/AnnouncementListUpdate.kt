/*
 * Copies the controller's announcements into the caller's shared reference holder whenever there
 * is a non-empty list.
 */
package com.tordanor.android.ui_mobile.compose

import com.tordanor.android.base_core.domain.announcement.Announcement
import com.tordanor.android.base_ui.compose.stb.popups.AnnouncementsController
import kotlin.jvm.internal.Ref

internal fun updateAnnouncementList(
    controller: AnnouncementsController,
    announcementList: Ref.ObjectRef<List<Announcement>?>
) {
    // A null or empty value keeps the previously stored list instead of clearing it.
    if (!controller.announcement.value.isNullOrEmpty()) {
        announcementList.element = controller.announcement.value
    }
}
