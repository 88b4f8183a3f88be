package com.tordanor.android.my_list_ui.stb.compose

import androidx.compose.runtime.State
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.my_list_ui.stb.StbMyListViewModel

// Handles Back on the my-list screen: on the main view it navigates to the previous
// screen in the history; on any other view the key is consumed.
class ExternalKeyEventHandler(
    private val viewModel: StbMyListViewModel,
    private val onAction: (BrainAction) -> Unit,
    private val uiState: State<MyListUiState>,
) : (KeyEvent) -> Boolean {
    /**
     * Returning true consumes the key event; false lets it reach other handlers.
     */
    override operator fun invoke(event: KeyEvent): Boolean {
        // Keys other than Back are never handled here.
        return if (event.key == Key.Back) {
            // Views other than the main one consume every Back event, so Back does nothing there.
            if (uiState.value is MyListUiStateMain) {
                // A null previous item means there is no earlier screen to return to.
                val prevItem = viewModel.useCase.model.parts.previous()
                if (prevItem != null) {
                    onAction(
                        BrainAction.NavigateAction(
                            NavigationItems.MY_LIST_MAIN,
                            prevItem,
                            prevItem,
                            CommonAction.DirectNavigateAction(prevItem, null, NavigationItems.MY_LIST_MAIN),
                            false,
                        ),
                    )
                    true
                } else {
                    // No previous screen: key-down is passed on, other Back events are consumed.
                    event.type != KeyEventType.KeyDown
                }
            } else true
        } else false
    }
}
