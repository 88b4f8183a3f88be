/*
 * Gives the error screen access to MobileErrorViewModel through a single () -> Any function:
 * invoke either returns the current ErrorUiModel or sends an action and returns Unit.
 */
package com.tordanor.android.error_feature.presentation.mobile.compose

import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.error_core.entity.ErrorAction
import com.tordanor.android.error_feature.presentation.mobile.MobileErrorViewModel

// classId selects between reading the UI state and the navigation / log out actions
internal class MobileErrorScreenViewModelLambda(
    private val model: MobileErrorViewModel,
    private val classId: Int,
): () -> Any {
    override fun invoke(): Any {
        // Values 1 to 3 each navigate to a login step; 4 and any other unmatched value fall to
        // else and send LogOutAction.
        return when (classId) {
        0 -> model.uiState.value
        1 -> model.onAction(ErrorAction.OnNavigateAction(NavigationItems.LOGIN_BEGIN))
        2 -> model.onAction(ErrorAction.OnNavigateAction(NavigationItems.LOGIN_CHANGE_PID))
        3 -> model.onAction(ErrorAction.OnNavigateAction(NavigationItems.LOGIN_SELECT_CREDENTIAL))
        else -> model.onAction(ErrorAction.LogOutAction)
    }
    }
}
