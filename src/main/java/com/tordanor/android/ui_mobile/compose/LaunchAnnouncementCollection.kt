/*
 * Starts announcement collection in a new coroutine on the given scope and returns at once; the
 * Job is discarded, so collection stops only when announcementScope is cancelled or the flow ends.
 */
package com.tordanor.android.ui_mobile.compose

import com.tordanor.android.base_ui.compose.stb.popups.AnnouncementsController
import com.tordanor.android.ui_mobile.MobileMainFrameViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun launchAnnouncementCollection(announcementScope: CoroutineScope, appViewModel: MobileMainFrameViewModel, announcementsController: AnnouncementsController) {
    announcementScope.launch {
        collectLinkAnnouncementState(appViewModel, announcementsController)
    }
}
