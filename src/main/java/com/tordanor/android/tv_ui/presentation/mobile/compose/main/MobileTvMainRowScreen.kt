package com.tordanor.android.tv_ui.presentation.mobile.compose.main

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_ui.compose.RowsCreationData
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.LocalTopBarController
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileBaseRowComponent
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileRowsWrapperComponent
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.BaseRowItem
import com.tordanor.android.tv_ui.presentation.TvMainUiAction
import com.tordanor.android.tv_ui.presentation.TvMainUiState
import kotlin.reflect.KFunction1

/**
 * Shows the live categories as rows; each row reports item and "see all" clicks through
 * onActionFunc.
 */
@Suppress("COMPOSE_APPLIER_CALL_MISMATCH")
@Composable
internal fun MobileTvMainScreen(
    onActionFunc: KFunction1<TvMainUiAction, Unit>,
    currentNavigationItems: NavigationItems,
    uiState: TvMainUiState.ContentRowType,
    isVisible: Boolean,
) {
    Box {
        // With no keys, this is built once, so it keeps the first onActionFunc.
        val onItemClicked: (BaseNameEntity, SourceDataType, NavigationItems) -> Unit = remember {
            { item, type, navigationItems -> onActionFunc(TvMainUiAction.OnItemClick(item, type, navigationItems)) }
        }
        // Keeps the currentNavigationItems seen at the first composition.
        val onRowItemClicked: (BaseRowItem) -> Unit = remember {
            { rowItem -> onItemClicked(rowItem.data, rowItem.type, currentNavigationItems) }
        }
        // Not remembered, so it is rebuilt on every recomposition. classId 0 makes "see all" send
        // a LiveSeeAllItem.
        val rowContent: @Composable (RowsCreationData) -> Unit = { rowsData ->
            MobileBaseRowComponent(
                rowsData,
                RowItemClickAction(onRowItemClicked, rowsData, 0),
                SeeAllClickAction(onRowItemClicked, rowsData, 0),
            )
        }
        val topBarController = LocalTopBarController.current
        val appDimens = getAppDimens()
        // Extra top offset while the top bar shows items
        val rowItemSpacing = remember {
            // Read once at the first composition; later changes to the top bar items do not change
            // this padding.
            if (!topBarController.topBarState.value.params.items.isEmpty()) appDimens.value64dp else appDimens.value12dp
        }

        val rowsSource = uiState.state
        MobileRowsWrapperComponent(
            rowContent,
            rowsSource.type.typeId,
            rowsSource.extrasId ?: uiState.selectedChannel?.id,
            PaddingValues(bottom = getAppDimens().value60dp),
            false,
            dataProvider = uiState.pagingSourceCategory.dataProvider,
            reverseLayout = false,
            navigationItems = NavigationItems.LIVE,
            modifier = Modifier.padding(top = rowItemSpacing),
        )
    }
}
