/*
 * Renders the STB TV start page in row layout from a ContentRowType state: rows of channel, bundle
 * and see-all tiles, a preview of the focused item, and StbQCSScreen drawn after it. Click
 * handling turns each entity type into an action through shared helpers and forwards it to
 * onAction. The callbacks are remembered, keyed on the navigation items or the rows source, so
 * StbRowsMinaScreen gets stable lambdas. StbTvRowItemContent draws each tile at the card size of
 * its row's style.
 */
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
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.tv_core.CategoryChannelDto
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.LiveSeeAllItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.base_ui.compose.formBundleSeeAllAction
import com.tordanor.android.base_ui.compose.stb.StbQCSScreen
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvCategoryAction
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvPlayAction
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.BaseRowItem
import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.StbRowsMinaScreen
import com.tordanor.android.tv_ui.presentation.TvMainUiState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.State
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import com.tordanor.android.base_core.domain.generateTvBundleCustomType
import com.tordanor.android.base_core.paging.row_paging.RowsContent
import com.tordanor.android.base_ui.common.helpers.GlideHelper.getUrlForSize
import com.tordanor.android.base_ui.compose.stb.StbSeeAllCardVertical
import com.tordanor.android.base_ui.compose.stb.base_rows.mina_based_vertical_row.StbVerticalRowsContent
import com.tordanor.android.base_ui.compose.stb.base_rows.mina_based_vertical_row.StbVerticalRowsContentItemParams
import com.tordanor.android.base_ui.compose.stb.coil.ImageGlideComponentNoOptimizing
import com.tordanor.android.base_ui.compose.stb.coil.LogoUrlDto
import com.tordanor.android.base_ui.compose.stb.getAppColors
import com.tordanor.android.base_ui.compose.stb.getStbCardSizeByOrientationAndSize
import kotlinx.coroutines.flow.SharedFlow
import kotlin.reflect.KFunction1

// DESCRIPTION: TV START PAGE
@Composable
fun StbTvMainScreen(
    uiState: TvMainUiState.ContentRowType,
    onAction: KFunction1<Action, Unit>,
    currentNavigationItems: NavigationItems,
    onExternalKeyEvents: (KeyEvent) -> Boolean,
) {
    // Its typeId is passed to StbRowsMinaScreen.
    val categoryType = uiState.state.type

    // Prefers the state's extrasId and falls back to the selected channel's id. It is null when
    // both are missing.
    val extras: Int? = uiState.state.extrasId ?: uiState.selectedChannel?.id

    // Blocking and availability flags are not checked here; the action is forwarded as is.
    val onContentAction = remember<(Action, Boolean, Boolean) -> Unit> {
        { action, _, _ -> onAction(action) }
    }

    // Keyed on navigation items, so actions use the current ones. onContentAction has no keys and
    // keeps the onAction from the first composition.
    val onItemClick = remember<(BaseRowItem<*>) -> Unit>(currentNavigationItems) {
        { item ->
            val entity = item.item
            // Entities of other types do nothing on click.
            when (entity) {
                is BundleSeeAllItem -> {
                    // The see-all action is built from the row's type.
                    val action = formBundleSeeAllAction(currentNavigationItems, item.type)
                    onContentAction(action, false, true)
                }
                is LiveSeeAllItem -> {
                    // Availability is computed with a fixed free flag and no purchase info.
                    val action = formTvCategoryAction(currentNavigationItems, item.type)
                    onContentAction(action, false, isContentAvailable(true, null))
                }
                is ChannelItem -> {
                    // The blocked flag comes from the channel ACL and availability from its free
                    // flag and purchase info, though onContentAction ignores both.
                    val action = formTvPlayAction(entity, currentNavigationItems, item.type)
                    onContentAction(action, entity.channel.isBlockedByAcl, isContentAvailable(entity.channel.free, entity.channel.purchaseInfo))
                }
                is BundleItem -> {
                    // A bundle opens a LIST state for a source type derived from the bundle,
                    // instead of starting playback.
                    val sourceType = generateTvBundleCustomType(entity)
                    onContentAction(
                        TvAction.UpdateModelAction(TvModel.GlobalTvModelState.LIST(sourceType), null, currentNavigationItems, false),
                        false,
                        isContentAvailable(true, null),
                    )
                }
            }
        }
    }

    // Each row of channels, bundles and see-all tiles; a click hands the item with its row's type
    // to onItemClick.
    val rowContent = remember<@Composable (StbVerticalRowsContentItemParams) -> Unit>(onItemClick) {
        // The row item lambda ignores all its arguments except the entity.
        @Composable { params ->
            StbVerticalRowsContent(params, onItemClick) { item, _, _, _, _, _ -> StbTvRowItemContent(params, item) }
        }
    }

    // The focused item's preview; its row's type comes from the row it sits in.
    val itemPreviewContent = remember<@Composable ((KeyEvent) -> Unit, () -> State<*>, () -> SharedFlow<*>, () -> State<*>, (Boolean) -> Unit) -> Unit>(uiState.pagingSourceCategory) {
        // The row index is looked up by casting the provider's data to RowsContent. An
        // out-of-range index gives a null type through getOrNull.
        @Composable { onKeyLambda, getSelectedFocusItem, sharedEvents, previewData, _ ->
            StbTvMainScreenPreviewItem(onKeyLambda, getSelectedFocusItem, previewData, { rowIndex ->
                (uiState.pagingSourceCategory.dataProvider.data.value as RowsContent).content.getOrNull(rowIndex)?.type
            }, sharedEvents)
        }
    }

    // Shared by StbRowsMinaScreen and, through requestCloseTriggerFocus, by StbQCSScreen, so that
    // screen can return focus here.
    val closeTriggerFocusRequester = remember { FocusRequester() }

    val requestCloseTriggerFocus = remember<() -> Unit> {
        { closeTriggerFocusRequester.requestFocus() }
    }

    // A null item is ignored. Otherwise the DTO's channel is played with its category as the row
    // type.
    val onBundleClick = remember<(CategoryChannelDto?) -> Unit>(currentNavigationItems) {
        { item ->
            if (item != null) onAction(formTvPlayAction(item.channelItem, currentNavigationItems, item.category))
        }
    }

    StbRowsMinaScreen(
        uiState.pagingSourceCategory.dataProvider,
        rowContent,
        itemPreviewContent,
        onExternalKeyEvents,
        closeTriggerFocusRequester,
        false,
        0L,
        categoryType.typeId,
        extras,
        true,
    )

    // Drawn after the rows screen in the same composable.
    StbQCSScreen(requestCloseTriggerFocus, onBundleClick, currentNavigationItems.identifier)
}

/** A tile of a TV row: the see-all card, or the channel's or bundle's logo at the row's card size. */
@Composable
private fun StbTvRowItemContent(params: StbVerticalRowsContentItemParams, item: BaseNameEntity) {
    // Every content item is cast to RowWrapper, so any other type throws ClassCastException.
    val style = (params.contentItem as RowWrapper).type.style
    // The size depends on poster orientation, poster size, content type and screen height in dp.
    val size = getStbCardSizeByOrientationAndSize(
        style.posterOrientation, style.posterSize, (params.contentItem as RowWrapper).type.contentType, LocalConfiguration.current.screenHeightDp,
    )
    // Both see-all kinds share one card and show no logo.
    if (item is LiveSeeAllItem || item is BundleSeeAllItem) {
        StbSeeAllCardVertical(modifier = Modifier, size = size)
    } else {
        // Any other entity gets a null logo, which is replaced by an empty string below.
        val logo = when (item) {
            is ChannelItem -> item.channel.logoUrl
            is BundleItem -> item.coverImageUrl
            else -> null
        }
        // The logo is fitted inside a box of the card size with a dark surface background.
        ImageGlideComponentNoOptimizing(
            modifier = Modifier.size(size).background(getAppColors().surface.dark3),
            link = LogoUrlDto(getUrlForSize(logo ?: "")),
            contentScale = ContentScale.Fit,
        )
    }
}
