package com.tordanor.android.mainscreen_ui.presentation.mobile.custom_module

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.movie_night.MovieNightItemType
import com.tordanor.android.base_core.paging.row_paging.DataProvider
import com.tordanor.android.base_core.paging.row_paging.RowsContent
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.LocalTopBarController
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileRowsWrapperComponent
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import kotlin.reflect.KFunction1
import kotlin.reflect.KFunction2

@Composable
internal fun MobileCustomModuleVerticalRows(
    onMainActionFunc: KFunction1<MainAction, Unit>,
    targetState: MobileCustomModuleUiStateMain.Content,
    onTvAction: KFunction2<RowCellUIModel, Int, Unit>,
    onTvShowAction: KFunction2<RowCellUIModel, Int, Unit>,
    onMovieAction: KFunction2<RowCellUIModel, Int, Unit>,
) {
    val dialogManager = LocalDialogManager.current
    val context = LocalContext.current

    // Builds the action that opens the content of a movie night item, null for other items
    val movieNightAction = remember {
        { type: MovieNightItemType?, contentId: Int, position: Int, navItem: NavigationItems ->
            when (type) {
                MovieNightItemType.SERIES -> MainAction.OpenTvShow(contentId, position, navItem)
                MovieNightItemType.MOVIE -> MainAction.OpenMovie(contentId, position, navItem)
                else -> null
            }
        }
    }

    // Rebuilt only when the dialog manager instance changes.
    val showUnavailableDialog = remember(dialogManager) {
        { action: MainAction? -> dialogManager.showUnavailableContentDialog(action) }
    }

    // A null action also shows the unavailable dialog instead of being dropped.
    val onAction = remember {
        { action: MainAction? ->
            if (action != null && dialogManager.isContentAvailable(action)) {
                onMainActionFunc(action)
            } else {
                showUnavailableDialog(action)
            }
        }
    }

    // A movie night type takes precedence; other items fall back to their own mapping.
    val onItemClick = remember {
        { item: RowCellUIModel, type: MovieNightItemType?, position: Int ->
            onAction(
                movieNightAction(type, item.id, position, targetState.currentNavItem)
                    ?: item.toMainAction(context)
            )
        }
    }

    // For Mixed content no sub-item id is passed, so rows are not narrowed to one item.
    MobileCustomModuleVerticalRowsContent(
        onItemClick = onItemClick,
        dataProvider = targetState.source.getDataProvider(),
        sourceId = targetState.selectedType?.getTypeId(),
        itemId = if (targetState.selectedType?.getContentType() is CustomContentType.Mixed) null else targetState.subItem?.getId(),
        currentNavItem = targetState.currentNavItem,
        onMovieAction = onMovieAction,
        onTvShowAction = onTvShowAction,
        autoScrollEnable = targetState.isAutoScrollEnable,
        autoScrollInterval = targetState.autoScrollInterval,
        onMainActionFunc = onMainActionFunc,
        onTvAction = onTvAction
    )
}

@Composable
fun MobileCustomModuleVerticalRowsContent(
    onItemClick: (RowCellUIModel, MovieNightItemType?, Int) -> Unit,
    dataProvider: DataProvider,
    sourceId: Int?,
    itemId: Int?,
    currentNavItem: NavigationItems,
    onMovieAction: KFunction2<RowCellUIModel, Int, Unit>,
    onTvShowAction: KFunction2<RowCellUIModel, Int, Unit>,
    autoScrollEnable: Boolean,
    autoScrollInterval: Long,
    onMainActionFunc: KFunction1<MainAction, Unit>,
    onTvAction: KFunction2<RowCellUIModel, Int, Unit>,
) {
    val context = LocalContext.current

    val isBannerPresent = remember {
        // Runs once per composition entry; the cast throws if the provider holds anything other
        // than RowsContent, and only the first row decides whether a banner leads the list.
        val currentContent = dataProvider.getData().value as RowsContent
        currentContent.content.firstOrNull()?.getType()?.getContentType() == CustomContentType.Banner
    }

    val controller = LocalTopBarController.current

    // Runs once on entry; the top bar is shown only when it already has tab items.
    LaunchedEffect(Unit) {
        val isTabsPresent = controller.topBarState.value.params.items.isNotEmpty()
        controller.updateBarVisibility(isTabsPresent)
    }

    // Built once, so the row keeps the callbacks and auto-scroll settings from first composition.
    val rowContent = remember {
        @Composable { row: RowWrapper ->
            MobileCustomModuleRow(
                row = row,
                context = context,
                onItemClick = onItemClick,
                autoScrollInterval = autoScrollInterval,
                autoScrollEnable = autoScrollEnable,
                onMainActionFunc = onMainActionFunc,
                onMovieAction = onMovieAction,
                onTvShowAction = onTvShowAction,
                onTvAction = onTvAction
            )
        }
    }

    val appDimens = getAppDimens()
    // Fixed on first composition. Example: no banner with tabs gives 64dp, no banner with only a
    // logo gives 0dp, no banner with neither gives 12dp, and a leading banner always gives 0dp.
    val topMargin = remember {
        if (!isBannerPresent) {
            if (controller.topBarState.value.params.items.isNotEmpty()) {
                appDimens.value64dp
            } else if (controller.topBarState.value.logoUrl != null) {
                0.dp
            } else {
                appDimens.value12dp
            }
        } else 0.dp
    }

    // Unlike topMargin, this is re-read on every recomposition, so it follows later top bar state
    // changes.
    val showLogo = controller.topBarState.value.logoUrl != null && controller.topBarState.value.params.items.isEmpty()

    MobileRowsWrapperComponent(
        rowContent,
        sourceId = sourceId,
        itemId = itemId,
        bottomMenuPadding = PaddingValues(bottom = getAppDimens().value60dp),
        isBannerPresent = isBannerPresent,
        showLogo = showLogo,
        dataProvider = dataProvider,
        currentNavItem = currentNavItem,
        modifier = Modifier.padding(top = topMargin)
    )
}
