package com.tordanor.android.vod_ui.presentation.mobile.movies.compose.category_content

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

import coil3.util.MobileVodCategoryContentScreen

import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.getParentType
import com.tordanor.android.base_ui.common.getParentHeader
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieCategoryContentUiAction
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieCategoryContentUiState

import kotlin.reflect.KFunction1

@Composable
fun MobileMovieCategoryContentScreen(
    onActionFunc: KFunction1<MovieCategoryContentUiAction, Unit>,
    currentNavigationItems: NavigationItems,
    uiState: MovieCategoryContentUiState.Content
) {
    val context = LocalContext.current
    val logoDialog = LocalDialogManager.current

    // remember has no keys, so this lambda keeps the onActionFunc from the first composition. With
    // no dialog manager, nothing is shown.
    val openCategoryTabsFunc = remember {
        { selectedCategoryId: Int?, parentTypeId: Int?, title: String?, isSubCategory: Boolean, onClose: () -> Unit ->
            logoDialog?.showRightUi(MobileCategoriesTabs(selectedCategoryId, parentTypeId, title, isSubCategory, onClose, onActionFunc))
        }
    }

    // Captures currentNavigationItems and context once, for the same reason.
    val onMenuItemClick = remember {
        { focus: String? ->
            onMobileMoviesMenuItemClick(focus, currentNavigationItems, context, openCategoryTabsFunc)
        }
    }

    val menuContent = remember {
        // Composable lambda, so the menu content can be invoked inside the screen's own
        // composition.
        @Composable { closeAction: () -> Unit ->
            MobileMoviesMainMenuContent(closeAction, context, onMenuItemClick)
        }
    }

    val onBack = remember {
        { onActionFunc(MovieCategoryContentUiAction.ContentBackNavigation) }
    }

    // Receives the fixed MOVIE_CATEGORY_CONTENT item, not the currentNavigationItems parameter,
    // which reaches only the menu click handler. focusedItemId is null when nothing is selected.
    MobileVodCategoryContentScreen(
        menuContentUi = menuContent,
        pagingSource = uiState.pagingSourceCategory,
        focusedItemId = uiState.selectedItem?.id,
        parentCategoryId = uiState.state.type.typeId,
        title = getParentHeader(uiState.state.type.getParentType(), context),
        onBackPressed = onBack,
        currentNavigationItems = NavigationItems.MOVIE_CATEGORY_CONTENT
    )

}
