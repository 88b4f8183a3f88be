/*
 * Feeds every announcement list emitted by the view model's link announcement state into
 * handleAnnouncementList, suspending the caller for as long as collection runs.
 */
package com.tordanor.android.ui_mobile.compose

import com.tordanor.android.base_ui.compose.stb.popups.AnnouncementsController
import com.tordanor.android.ui_mobile.MobileMainFrameViewModel

import kotlinx.coroutines.flow.collectLatest

internal suspend fun collectLinkAnnouncementState(appViewModel: MobileMainFrameViewModel, announcementsController: AnnouncementsController) {
    appViewModel.linkAnnouncementState.collectLatest {
        handleAnnouncementList(announcementsController, it)
    }
}
