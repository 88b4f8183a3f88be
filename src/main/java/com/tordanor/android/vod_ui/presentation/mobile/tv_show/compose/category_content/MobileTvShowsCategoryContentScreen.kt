/*
 * Shows one category's TV shows as a grid with a back button. A tap on a row that holds a TvShow
 * goes through onClickFunc to onSelectFunc. onSelectFunc opens the unavailable-content dialog when
 * the show is not available or is blocked, and otherwise sends a details action for the category's
 * type. The title comes from the parent type's header, and back sends OnBackAction.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.category_content

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.getParentType
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_ui.common.getParentHeader
import com.tordanor.android.base_ui.compose.RowsCreationData
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileBaseRow
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvShowDetailsAction
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.vod_ui.presentation.mobile.common.MobileVodCategoryContentScreen
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowCategoryContentUiState.Content

import kotlin.reflect.KFunction1

@Composable
fun MobileTvShowsCategoryContentScreen(
    onActionFunc: KFunction1<Action, Unit>,
    currentNavigationItems: NavigationItems,
    uiState: Content,
) {
    // Context is needed only to resolve the parent header text.
    val context = LocalContext.current
    val dialogManager = LocalDialogManager.current

    // Selects the item, or shows the unavailable content dialog when it can't be opened
    val onSelectFunc: (TvShow, NavigationItems, Boolean, Boolean, Int?) -> Unit = remember {
        { item, navigationItem, isAvailable, isBlocked, position ->
            if (!isAvailable || isBlocked) {
                // A show with no name is reported with an empty name, next to its id.
                dialogManager.showUnavailableContentDialog(item.name ?: "", item.id)
            } else {
                // The show's details open in the category's type.
                onActionFunc(formTvShowDetailsAction(item, navigationItem, uiState.state.type))
            }
        }
    }

    // Availability comes from the free flag and purchase info; the ACL block is checked
    // separately, and no position is passed.
    val onClickFunc: (TvShow) -> Unit = remember {
        { selectedItem ->
            onSelectFunc(
                selectedItem, currentNavigationItems,
                isContentAvailable(selectedItem.free, selectedItem.purchaseInfo), selectedItem.isBlockedByAcl, null
            )
        }
    }

    // Remembered so the grid gets the same row lambda on every recomposition. Only shows react to
    // a click.
    val itemContent: @Composable (RowsCreationData) -> Unit = remember {
        @Composable { rowsData ->
            MobileBaseRow(rowsData, { _, item, _ -> if (item is TvShow) onClickFunc(item) }, { _, _ -> false })
        }
    }

    val onClickFabFunc: () -> Unit = remember {
        { onActionFunc(TvShowAction.OnBackAction) }
    }

    // The category id is the type's typeId; navigationItems is fixed to TV_SHOW_CATEGORY_CONTENT
    // here, while currentNavigationItems is only used for the details action.
    MobileVodCategoryContentScreen(
        itemContent,
        source = uiState.pagingSourceCategory,
        selectedSubId = uiState.selectedItem?.id,
        selectedCategoryId = uiState.state.type.typeId,
        name = uiState.state.type.getParentType().getParentHeader(context),
        backClick = onClickFabFunc,
        navigationItems = NavigationItems.TV_SHOW_CATEGORY_CONTENT
    )
}
