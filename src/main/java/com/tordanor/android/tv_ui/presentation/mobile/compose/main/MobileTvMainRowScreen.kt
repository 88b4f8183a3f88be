/*
 * Builds the mobile live-TV main screen as rows drawn by MobileBaseRow from the category paging
 * source's data provider. A row click flows from onRowItemClicked into onItemClicked, which sends
 * a channel as a play action and a bundle as a model update that opens its channel list, both
 * through onActionFunc. The top padding follows whether the top bar shows items, and the extras id
 * falls back to the selected channel.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.main

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.generateTvBundleCustomType
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.base_ui.compose.RowsCreationData
import com.tordanor.android.base_ui.compose.mobile.components.custom_top_bar.LocalTopBarController
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileBaseRow
import com.tordanor.android.base_ui.compose.mobile.components.rows.MobileRowsWrapperComponent
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvPlayAction
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.BaseRowItem
import com.tordanor.android.tv_ui.presentation.TvMainUiState
import kotlin.reflect.KFunction1

@Suppress("COMPOSE_APPLIER_CALL_MISMATCH")
@Composable
internal fun MobileTvMainScreen(
    onActionFunc: KFunction1<Action, Unit>,
    currentNavigationItems: NavigationItems,
    uiState: TvMainUiState.ContentRowType,
    isVisible: Boolean,
) {
    Box {
        // Remembered without keys, so it keeps the first onActionFunc. Entities that are neither
        // channels nor bundles fall through the when and do nothing.
        val onItemClicked: (BaseNameEntity, SourceDataType, NavigationItems) -> Unit = remember {
            { item, type, navigationItems ->
                // A channel plays in its row's type; a bundle opens the list of its channels.
                when (item) {
                    is ChannelItem -> onActionFunc(formTvPlayAction(item, navigationItems, type))
                    is BundleItem -> onActionFunc(
                        TvAction.UpdateModelAction(TvModel.GlobalTvModelState.LIST(generateTvBundleCustomType(item)), null, navigationItems, false)
                    )
                }
            }
        }
        // Also keyless: it reports the currentNavigationItems seen at first composition, not a
        // later value.
        val onRowItemClicked: (BaseRowItem<*>) -> Unit = remember {
            { rowItem -> onItemClicked(rowItem.item, rowItem.type, currentNavigationItems) }
        }
        // Not remembered, so it is rebuilt on every recomposition. A row of the main screen shows
        // no see-all card.
        val rowContent: @Composable (RowsCreationData) -> Unit = { rowsData ->
            MobileBaseRow(
                rowsData,
                { type, item, _ -> onRowItemClicked(BaseRowItem(item, type)) },
                { _, _ -> false },
            )
        }
        // With items present the spacing is 64 dp; an empty list, or a null controller, state,
        // params or items, gives 12 dp, since only an explicit false passes.
        val topBarController = LocalTopBarController.current
        val appDimens = getAppDimens()
        // Extra top offset while the top bar shows items
        val rowItemSpacing = remember(topBarController?.topBarState?.value?.params?.items?.isEmpty(), appDimens) {
            // Recomputed whenever the top bar items appear or clear, so this padding follows them.
            if (topBarController?.topBarState?.value?.params?.items?.isEmpty() == false) appDimens.value64dp else appDimens.value12dp
        }

        val rowsSource = uiState.state
        // Navigation is always LIVE here, whatever currentNavigationItems holds. The extras id
        // takes extrasId first, then the selected channel id, else null; rows get a 60 dp bottom
        // inset.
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
