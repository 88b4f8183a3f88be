package com.tordanor.android.ui_stb.mainframe

import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.base_ui.AppTordanor
import kotlinx.coroutines.flow.collectLatest

/**
 * The casts throw ClassCastException unless the application is ApplicationTordanor. Emitted values
 * are ignored; each emission only refetches the announcements.
 */
suspend inline fun StbSingleActivity.observeAnnouncements() {
    ((application as AppTordanor) as ApplicationTordanor).announcementsProcessing.announcementsDataComesForObserve.collectLatest {
        viewModel.useCase.getAnnouncements()
    }
}
