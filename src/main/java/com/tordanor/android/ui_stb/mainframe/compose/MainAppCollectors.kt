/*
 * Starts three coroutines in the given scope that feed view model flows into UI state:
 * announcements into the controller, refresh events into the nav bar orientation and theme change
 * events into the theme state. Each uses collectLatest, so a new value cancels unfinished handling
 * of the previous one, and all run until the scope is cancelled.
 */
package com.tordanor.android.ui_stb.mainframe.compose

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.ThemeItem
import com.tordanor.android.base_core.domain.main_frame.MainFrameDomainModel
import com.tordanor.android.base_core.domain.main_frame.MainFrameEvent
import com.tordanor.android.base_core.qa.SPlog
import com.tordanor.android.base_ui.compose.stb.popups.AnnouncementsController
import com.tordanor.android.ui_stb.mainframe.StbMainFrameViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

fun CoroutineScope.launchMainAppCollectors(
    appViewModel: StbMainFrameViewModel,
    announcementsController: AnnouncementsController,
    navBarOrientation: MutableState<Boolean>,
    model: MainFrameDomainModel,
    appThemeState: MutableState<ThemeItem?>
) {
    launch {
        appViewModel.linkAnnouncementState.collectLatest {
            it?.let {
                // Only a non-empty list reaches the controller; a null state or an empty list
                // leaves it unchanged.
                if (it.announcements!!.isNotEmpty()) {
                    announcementsController.updateAnnouncementState(true, it.announcements, it.tokens)
                }
            }
        }
    }

    launch {
        appViewModel.activityEvent.collectLatest {
            SPlog.d("!!!!ColectEvent, ", it?.event.toString())
            if (it?.event is MainFrameEvent.Refresh) {
                // The orientation is read again from the config on each Refresh, not taken from
                // the event.
                navBarOrientation.value = AppConfigProvider.config.isVerticalNavBar
            }
        }
    }
    launch {
        appViewModel.specialEventFlow.collectLatest { event ->
            SPlog.d("!!!!ColectEvent, ", event.toString())
            if (event is MainFrameEvent.ThemeChangeEvent) {
                // The new theme is read from the model, not from the event, so the model must
                // already hold it when the event arrives.
                appThemeState.value = model.currentTheme
            }
        }
    }
}
