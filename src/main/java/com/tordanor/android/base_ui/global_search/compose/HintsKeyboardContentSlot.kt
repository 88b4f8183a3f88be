/*
 * Wraps the search screen state as a composable slot taking a modifier and focus requester, and
 * draws StbHintsKeyboardContent with them. The constructor fixes the view model, hint data and
 * callbacks. Each call reads the current CommonSearch model and builds a nav-bar focus callback,
 * so the slot fits wherever a (Modifier, FocusRequester) content lambda is expected.
 */
package com.tordanor.android.base_ui.global_search.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.base_ui.global_search.mobile.GlobalSearchUiState
import com.tordanor.android.base_ui.global_search.stb.StbGlobalSearchViewModel

import kotlin.reflect.KFunction1

class HintsKeyboardContentSlot(
    private val viewModel: StbGlobalSearchViewModel,
    private val listDto: ListDto<BaseNameEntity>?,
    private val onHintClick: KFunction1<BaseNameEntity?, Unit>,
    private val navBarController: NavBarController?,
    private val onSearchClick: (String) -> Unit,
    private val onHintSelected: (BaseNameEntity?) -> Unit,
    private val hint: String,
    private val commonSearch: GlobalSearchUiState.CommonSearch
) : @Composable (Modifier, FocusRequester) -> Unit {

    @Composable
    override fun invoke(modifier: Modifier, requester: FocusRequester) {
        // Keyed on both inputs, so the lambda is rebuilt when the controller or requester changes;
        // with a null controller it does nothing.
        val focusUp: () -> Unit = remember(navBarController, requester) {
            { navBarController?.navSetFocus(requester) }
        }
        val model = commonSearch.model
        val idNearest = model.searchFieldResyncToggle
        // Auto-search counts as on when no search string exists yet, even if the model flag is
        // false.
        StbHintsKeyboardContent(
            viewModel = viewModel,
            modifier = modifier,
            requesterHintsKeyboard = requester,
            listDto = listDto,
            onHintClick = onHintClick,
            requesterNeighbour = focusUp,
            onSearchClick = onSearchClick,
            onHintSelected = onHintSelected,
            hint = hint,
            idNearest = idNearest,
            isAutoSearch = model.searchString == null || model.isAutoSearch
        )
    }
}
