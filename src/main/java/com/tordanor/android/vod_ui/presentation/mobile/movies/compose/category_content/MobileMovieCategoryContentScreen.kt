package com.tordanor.android.vod_ui.presentation.mobile.movies.compose.category_content

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.getParentType
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_ui.common.getParentHeader
import com.tordanor.android.base_ui.compose.RowsCreationData
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileBaseRow
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.BaseRowItem
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.vod_ui.presentation.mobile.common.MobileVodCategoryContentScreen
import com.tordanor.android.vod_ui.presentation.stb.common.category_content.StbVodCategoryClickHandler
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieCategoryContentUiState

import kotlin.reflect.KFunction1

@Composable
fun MobileMovieCategoryContentScreen(
    onActionFunc: KFunction1<Action, Unit>,
    currentNavigationItems: NavigationItems,
    uiState: MovieCategoryContentUiState.Content
) {
    val context = LocalContext.current
    val logoDialog = LocalDialogManager.current

    // remember has no keys, so this lambda keeps the onActionFunc from the first composition. A
    // movie blocked for the user opens the unavailable content dialog instead of its action.
    val onItemAction = remember {
        { action: Any, isBlockedByAcl: Boolean, _: Boolean, item: BaseNameEntity ->
            if (isBlockedByAcl) logoDialog.showUnavailableContentDialog(item.name.orEmpty(), item.id)
            else onActionFunc(action as Action)
        }
    }

    // Captures currentNavigationItems and context once, for the same reason: a row's item goes
    // through the VOD category click handler with the row's type.
    val onMenuItemClick = remember {
        { type: SourceDataType, item: BaseNameEntity, _: Int ->
            StbVodCategoryClickHandler({ action, blocked, available -> onItemAction(action, blocked, available, item) }, currentNavigationItems, context)
                .invoke(BaseRowItem(item, type))
        }
    }

    val menuContent = remember {
        // Composable lambda, so each row of the category is drawn inside the screen's own
        // composition.
        @Composable { data: RowsCreationData ->
            MobileBaseRow(data, onMenuItemClick) { _, _ -> false }
        }
    }

    val onBack = remember {
        { onActionFunc(MovieAction.OnBackAction()) }
    }

    // Receives the fixed MOVIE_CATEGORY_CONTENT item, not the currentNavigationItems parameter,
    // which reaches only the item click handler. The selected item id is null when nothing is
    // selected; the rows start at the category's own row.
    MobileVodCategoryContentScreen(
        menuContent,
        uiState.pagingSourceCategory,
        uiState.selectedItem?.id,
        uiState.state.type.typeId,
        uiState.state.type.getParentType().getParentHeader(context),
        onBack,
        NavigationItems.MOVIE_CATEGORY_CONTENT
    )

}
