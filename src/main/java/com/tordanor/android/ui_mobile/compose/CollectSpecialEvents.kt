/*
 * Collects the view model's special-event flow and hands each event, along with the permission,
 * content-availability and theme state holders, to handleSpecialEvent.
 */
package com.tordanor.android.ui_mobile.compose

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.main_frame.MainFrameDomainModel
import com.tordanor.android.ui_mobile.MobileMainFrameViewModel

import kotlinx.coroutines.flow.collectLatest

internal suspend fun collectSpecialEvents(
    appViewModel: MobileMainFrameViewModel,
    checkPermission: MutableState<MainFrameDomainModel.PermissionDeniedModel?>,
    model: MainFrameDomainModel,
    showContentIsNotAvailable: MutableState<Boolean>,
    appThemeDelegate: MutableState<AppThemeDelegate>,
) {
    // collectLatest cancels any unfinished handling of an earlier event when a newer one arrives,
    // and this call suspends while collection lasts.
    appViewModel.specialEventFlow.collectLatest { event ->
        handleSpecialEvent(
            checkPermission,
            model,
            showContentIsNotAvailable,
            appThemeDelegate,
            event
        )
    }
}
