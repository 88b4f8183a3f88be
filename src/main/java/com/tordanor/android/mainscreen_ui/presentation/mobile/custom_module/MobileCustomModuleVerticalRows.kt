/*
 * Renders a custom module's content as vertical rows on mobile. MobileCustomModuleVerticalRows
 * takes the Content state and builds a click handler. The handler turns a row item into a
 * CustomModuleAction.SelectAction through doSeeAllAction or doMediaItemClick, then either sends
 * the action to onMainActionFunc or opens the unavailable-content dialog.
 * MobileCustomModuleVerticalRowsContent reads the top bar controller to set bar visibility, the
 * top margin and whether a logo is shown. It then hands a per-row renderer, the data provider and
 * the start positions to MobileRowsWrapperComponent. Several values are remembered without keys,
 * so they keep what they held at first composition.
 */
package com.tordanor.android.mainscreen_ui.presentation.mobile.custom_module

import kotlin.reflect.KFunction
import com.tordanor.android.mainscreen_ui.presentation.mobile.compose.MobileMainScreenLogoContent
import com.tordanor.android.mainscreen_ui.presentation.mobile.compose.MobileMainScreenBannerClickFilter
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileBaseRow
import com.tordanor.android.base_ui.compose.mobile.components.rows.GridLogoItem
import com.tordanor.android.base_ui.compose.doSeeAllAction
import com.tordanor.android.base_ui.compose.doMediaItemClick
import com.tordanor.android.base_ui.compose.RowsCreationData
import com.tordanor.android.base_ui.compose.RowItemClickData
import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.base_core.domain.custom_module.CustomModuleAction
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.BaseSeeAll
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Action
import androidx.compose.foundation.layout.Column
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
import com.tordanor.android.base_core.paging.row_paging.DataProvider
import com.tordanor.android.base_core.paging.row_paging.RowsContent
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.LocalTopBarController
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileRowsWrapperComponent
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager

/**
 * The KFunction callbacks are only passed down to the row renderers, except onMainActionFunc,
 * which is also invoked with an item's action when a row item is clicked.
 */
@Composable
internal fun MobileCustomModuleVerticalRows(
    onMainActionFunc: KFunction<Unit>,
    targetState: MobileCustomModuleUiStateMain.Content,
    onTvAction: KFunction<Unit>,
    onTvShowAction: KFunction<Unit>,
    onMovieAction: KFunction<Unit>,
) {
    val dialogManager = LocalDialogManager.current
    val context = LocalContext.current

    // Keyed on dialogManager, so the lambda is rebuilt only when the manager changes; an item with
    // a null name opens the dialog with an empty string.
    val showUnavailableDialog = remember(dialogManager) {
        { item: BaseNameEntity -> dialogManager.showUnavailableContentDialog(item.name.orEmpty(), item.id) }
    }

    // An item (a banner, its content) becomes the module's select action, run when the content is
    // available and not blocked, otherwise the unavailable-content dialog opens.
    val onItemClick = remember {
        { type: SourceDataType, item: BaseNameEntity, position: Int ->
            val content = if (item is BannersContentEntity) item.content else item
            // doSeeAllAction and doMediaItemClick call this to build the final action from the row
            // type, the selected item, the action and the destination.
            val resultActionProvider = { rowType: SourceDataType, selected: BaseNameEntity?, action: Action, to: NavigationItems ->
                CustomModuleAction.SelectAction(rowType, selected, action, to)
            }
            // Both checks must pass for the action to run; an unavailable or ACL-blocked item
            // opens the dialog for data.item instead.
            val onClickData: (RowItemClickData) -> Unit = { data ->
                @Suppress("UNCHECKED_CAST")
                if (data.isContentAvailable && !data.isBlockedAcl) (onMainActionFunc as (Action) -> Unit)(data.action)
                else showUnavailableDialog(data.item)
            }
            // Because the enclosing lambda is remembered without keys, targetState.currentNavItem
            // is the value from first composition.
            when (content) {
                // A banner whose content is null ignores the click.
                null -> Unit
                is BaseSeeAll -> doSeeAllAction(content, targetState.currentNavItem, type, context, onClickData, position, resultActionProvider)
                else -> doMediaItemClick(content, targetState.currentNavItem, type, context, onClickData, position, resultActionProvider)
            }
        }
    }

    // For Mixed content no item id is passed; otherwise the selected sub-item's id becomes the
    // horizontal start position, and the selected type's id becomes the vertical one.
    MobileCustomModuleVerticalRowsContent(
        onItemClick = onItemClick,
        dataProvider = targetState.source.dataProvider,
        sourceId = targetState.selectedType?.typeId,
        itemId = if (targetState.selectedType?.contentType is CustomContentType.Mixed) null else targetState.subItem?.id,
        currentNavItem = targetState.currentNavItem,
        onMovieAction = onMovieAction,
        onTvShowAction = onTvShowAction,
        autoScrollEnable = targetState.isAutoScrollEnable,
        autoScrollInterval = targetState.autoScrollInterval,
        onMainActionFunc = onMainActionFunc,
        onTvAction = onTvAction
    )
}

/**
 * Returns without drawing anything when no top bar controller is provided.
 */
@Composable
fun MobileCustomModuleVerticalRowsContent(
    onItemClick: (SourceDataType, BaseNameEntity, Int) -> Unit,
    dataProvider: DataProvider,
    sourceId: Int?,
    itemId: Int?,
    currentNavItem: NavigationItems,
    onMovieAction: KFunction<Unit>,
    onTvShowAction: KFunction<Unit>,
    autoScrollEnable: Boolean,
    autoScrollInterval: Long,
    onMainActionFunc: KFunction<Unit>,
    onTvAction: KFunction<Unit>,
) {
    val context = LocalContext.current

    val isBannerPresent = remember {
        // Assumes the provider currently holds RowsContent; the check uses only the first row, for
        // example a first row of Banner type gives true.
        val currentContent = dataProvider.data.value as RowsContent
        currentContent.content.firstOrNull()?.type?.contentType == CustomContentType.Banner
    }

    // Every step below depends on the controller, so nothing is composed without it.
    val controller = LocalTopBarController.current ?: return

    // Runs once on entry: the bar is shown only when it has tab items.
    LaunchedEffect(Unit) {
        val isTabsPresent = controller.topBarState.value.params.items.isNotEmpty()
        controller.updateBarVisibility(isTabsPresent)
    }

    // Built once, so the row keeps the callbacks and auto-scroll settings from first composition.
    // Banner rows are the home screen's banner carousel; every other row is a MobileBaseRow whose
    // banner clicks pass the banner filter first.
    val rowContent: @Composable (RowsCreationData) -> Unit = remember {
        { data ->
            val bannerType = data.content.type as? CustomSourceType.CustomBannerType
            if (bannerType != null) {
                MobileMainScreenLogoContent(
                    data = data,
                    autoScrollInterval = autoScrollInterval,
                    isAutoScrollEnable = autoScrollEnable,
                    onMainAction = onMainActionFunc,
                    onMovieAction = onMovieAction,
                    onTvShowAction = onTvShowAction,
                    onTvAction = onTvAction,
                    bannerType = bannerType,
                )
            } else {
                // The click filter is created anew with the current context for each filtered
                // click.
                MobileBaseRow(
                    data = data,
                    onItemClick = onItemClick,
                    clickFilter = { item, index -> MobileMainScreenBannerClickFilter(context).invoke(item, index) },
                )
            }
        }
    }

    val appDimens = getAppDimens()
    // Worked cases: no banner and tabs present gives 64dp; no banner, no tabs and a logo gives
    // 0dp, since GridLogoItem then heads the column; no banner, no tabs and no logo gives 12dp; a
    // banner first row always gives 0dp. It is computed only once.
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

    // Unlike topMargin, this is re-read on every composition, so it follows later top bar state
    // changes.
    val showLogo = controller.topBarState.value.logoUrl != null && controller.topBarState.value.params.items.isEmpty()

    Column(modifier = Modifier.padding(top = topMargin)) {
        // The app logo heads the rows when the top bar has a logo and no tabs.
        if (showLogo) GridLogoItem()
        // The placeholder is shown only when the first row is a banner, and 60dp bottom padding
        // keeps the last row clear of the bottom edge.
        MobileRowsWrapperComponent(
            contentItem = rowContent,
            verticalPosition = sourceId,
            horizontalPosition = itemId,
            values = PaddingValues(bottom = getAppDimens().value60dp),
            showPlaceholder = isBannerPresent,
            dataProvider = dataProvider,
            navigationItems = currentNavItem,
        )
    }
}
