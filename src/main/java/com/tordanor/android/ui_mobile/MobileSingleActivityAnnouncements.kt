/*
 * Reloads the main frame's announcements each time the application's announcement processing
 * emits, using a collector launched in the caller's scope.
 */
package com.tordanor.android.ui_mobile

import com.tordanor.android.ApplicationTordanor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class MobileSingleActivityAnnouncements(
    private val activity: MobileSingleActivity
) {

    operator fun invoke(coroutineScope: CoroutineScope): Unit {
        coroutineScope.launch {
            (activity.application as ApplicationTordanor)
                .announcementsProcessing.announcementsDataComesForObserve
                .collectLatest {
                    // The emitted value is ignored; each emission only triggers a fresh
                    // getAnnouncements call.
                    activity.viewModel.mainFrameUseCase.getAnnouncements()
                }
        }
    }
}
