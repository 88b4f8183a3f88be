package com.tordanor.android.tv_ui.presentation.stb.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.bundles.BundleSeeAllItem
import com.tordanor.android.base_core.domain.generateTvBundleCustomType
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.tv_core.CategoryChannelDto
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.LiveSeeAllItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.base_ui.compose.formBundleSeeAllAction
import com.tordanor.android.base_ui.compose.stb.StbBundleItemPreviewContent
import com.tordanor.android.base_ui.compose.stb.StbQCSScreen
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvCategoryAction
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvPlayAction
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.BaseRowItem
import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.StbRowWrapperComponent
import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.StbRowsMinaScreen
import com.tordanor.android.tv_ui.presentation.TvMainUiState
import kotlin.reflect.KFunction1

// DESCRIPTION: TV START PAGE
@Composable
fun StbTvMainScreen(
    uiState: TvMainUiState.ContentRowType,
    onAction: KFunction1<Action, Unit>,
    currentNavigationItems: NavigationItems,
    onExternalKeyEvents: (Any?) -> Unit,
) {
    val categoryType = uiState.state.type

    val extras: Int? = uiState.state.extrasId ?: uiState.selectedChannel?.id

    // Blocking and availability flags are not checked here; the action is forwarded as is.
    val onContentAction = remember<(Action, Boolean, Boolean) -> Unit> {
        { action, _, _ -> onAction(action) }
    }

    val onItemClick = remember<(BaseRowItem) -> Unit> {
        { item ->
            val entity = item.item
            when (entity) {
                is BundleSeeAllItem -> {
                    val action = formBundleSeeAllAction(currentNavigationItems, item.type)
                    onContentAction(action, false, true)
                }
                is LiveSeeAllItem -> {
                    val action = formTvCategoryAction(currentNavigationItems, item.type)
                    onContentAction(action, false, isContentAvailable(true, null))
                }
                is ChannelItem -> {
                    val action = formTvPlayAction(entity, currentNavigationItems, item.type)
                    onContentAction(action, entity.channel.isBlockedByAcl(), isContentAvailable(entity.channel.free, entity.channel.purchaseInfo))
                }
                is BundleItem -> {
                    val sourceType = entity.generateTvBundleCustomType()
                    onContentAction(
                        TvAction.UpdateModelAction(TvModel.GlobalTvModelState.LIST(sourceType), null, currentNavigationItems, false),
                        false,
                        isContentAvailable(true, null),
                    )
                }
            }
        }
    }

    val rowContent = remember<@Composable (RowWrapper) -> Unit> {
        { row ->
            StbRowWrapperComponent(
                row,
                { item: BaseNameEntity, _: Int ->
                    onItemClick(BaseRowItem(item, row.type))
                    true
                },
                { item, modifier, getSelectedFocusItem, sharedEvents ->
                    StbBundleItemPreviewContent(item as BaseNameEntity, true, modifier, getSelectedFocusItem, sharedEvents, onAction)
                },
            )
        }
    }

    val itemPreviewContent = remember<@Composable (BaseIdEntity, Modifier, () -> BaseIdEntity?, (Any?) -> Unit, Boolean) -> Unit> {
        { item, modifier, getSelectedFocusItem, sharedEvents, isFocused ->
            StbTvItemPreviewContent(uiState, item, modifier, getSelectedFocusItem, sharedEvents, isFocused)
        }
    }

    val closeTriggerFocusRequester = remember { FocusRequester() }

    val requestCloseTriggerFocus = remember<() -> Unit> {
        { closeTriggerFocusRequester.requestFocus() }
    }

    val onBundleClick = remember<(CategoryChannelDto) -> Unit> {
        { item ->
            val action = formTvPlayAction(item.channelItem, currentNavigationItems, item.category)
            onAction(action)
        }
    }

    StbRowsMinaScreen(
        uiState.pagingSourceCategory.dataProvider,
        rowContent,
        itemPreviewContent,
        onExternalKeyEvents,
        closeTriggerFocusRequester,
        false,
        Color.Transparent,
        categoryType.typeId,
        extras,
        true,
    )

    StbQCSScreen(requestCloseTriggerFocus, onBundleClick, currentNavigationItems.identifier)
}
