package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.category_content

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

import coil3.util.MobileVodCategoryContentScreen

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.getParentType
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_ui.common.getParentHeader
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowCategoryContentUiState.Content

import kotlin.reflect.KFunction1

@Composable
fun MobileTvShowsCategoryContentScreen(
    onActionFunc: KFunction1<Action, Unit>,
    currentNavigationItems: NavigationItems,
    uiState: Content,
) {
    val context = LocalContext.current
    val dialogManager = LocalDialogManager.current

    // Selects the item, or shows the unavailable content dialog when it can't be opened
    val onSelectFunc: (TvShow, NavigationItems, Boolean, Boolean, Int?) -> Unit = remember {
        { item, navigationItem, isAvailable, isBlocked, position ->
            if (!isAvailable || isBlocked) {
                dialogManager.showUnAvailableContentDialog(item)
            } else {
                // Position is null when the item was opened by a click.
                onActionFunc(Action.SelectMediaItem(item, navigationItem, position))
            }
        }
    }

    // Uses the first currentNavigationItems value, since remember has no keys and a later change
    // to the parameter is not picked up.
    val onClickFunc: (TvShow) -> Unit = remember {
        { selectedItem ->
            onSelectFunc(selectedItem, currentNavigationItems, selectedItem.isAvailable, selectedItem.isBlocked, null)
        }
    }

    // Remembered so the grid gets the same item lambda on every recomposition.
    val itemContent: @Composable (TvShow) -> Unit = remember {
        @Composable { item ->
            MobileTvShowCategoryItem(item = item, context = context, onClick = onClickFunc)
        }
    }

    val onClickFabFunc: () -> Unit = remember {
        { onActionFunc(Action.CloseContentCategory) }
    }

    // The grid always reports TV_SHOW_CATEGORY_CONTENT. currentNavigationItems reaches only the
    // selection action. selectedId is null when nothing is selected.
    MobileVodCategoryContentScreen(
        itemContent,
        pagingSourceCategory = uiState.pagingSourceCategory,
        selectedId = uiState.selectedItem?.id,
        categoryId = uiState.state.type.typeId,
        categoryName = getParentHeader(uiState.state.type.getParentType(), context),
        onClickFabFunc = onClickFabFunc,
        navigationItem = NavigationItems.TV_SHOW_CATEGORY_CONTENT
    )
}
