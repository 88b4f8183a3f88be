/*
 * One Function0 whose behaviour depends on classId. With 0, it returns the view model's current ui
 * state as MyListUiStateMain. With any other id, it navigates back and returns Unit.
 */
package com.tordanor.android.my_list_ui.mobile.compose

import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.ScreensHistory
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.my_list_ui.mobile.MobileMyListViewModel
import com.tordanor.android.my_list_ui.stb.compose.MyListUiStateMain

class MobileMyListScreenKtExternalSyntheticLambda3(
    val viewModel: MobileMyListViewModel,
    val classId: Int,
) : Function0<Any?> {
    override fun invoke(): Any? = when (classId) {
        0 -> viewModel.uiState.value as MyListUiStateMain
        else -> {
            // Navigates back to the previous screen, clearing the history
            val previous = viewModel.useCase.model.screensHistory.previous() as NavigationItems?
            if (previous != null) {
                // Dispatched only when the history has a previous screen; otherwise the call does
                // nothing.
                val action = BrainAction.NavigateAction(
                    NavigationItems.MY_LIST_MAIN,
                    previous,
                    previous,
                    null,
                    true
                )
                viewModel.useCase.onAction(action)
            }
            Unit
        }
    }
}
