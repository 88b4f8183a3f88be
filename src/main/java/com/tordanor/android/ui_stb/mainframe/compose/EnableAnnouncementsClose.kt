/*
 * Waits one frame, saves the focus request, copies the controller's current announcements into the
 * shared reference, and then, after a 20 ms delay, enables the close button.
 */
package com.tordanor.android.ui_stb.mainframe.compose

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_core.domain.announcement.Announcement
import com.tordanor.android.base_ui.compose.common.saveRequest
import com.tordanor.android.base_ui.compose.stb.popups.AnnouncementsController

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.delay

suspend fun enableAnnouncementsClose(
    requester: FocusRequester,
    announcementsController: AnnouncementsController,
    announcementList: Ref.ObjectRef<List<Announcement>?>,
    isCloseBtnEnabled: MutableState<Boolean>,
) {
    awaitFrame()
    requester.saveRequest()
    // A null or empty list leaves whatever list the reference already holds.
    if (!announcementsController.announcement.value.isNullOrEmpty()) {
        announcementList.element = announcementsController.announcement.value
    }
    delay(20)
    isCloseBtnEnabled.value = true
}
