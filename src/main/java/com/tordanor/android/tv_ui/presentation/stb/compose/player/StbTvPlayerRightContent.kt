/*
 * Shows a single-column, scrollable channel list pinned to the top-end corner of the player box.
 * Items come from a paging source. The list opens at the selected channel and loads further pages
 * as cards are composed. Clicking a channel runs it through an ACL check, an availability check
 * and a payment check before a select action reaches onActionFunc. The start index, card size and
 * click handler are created once with remember and keep their first-composition values.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.PagingController
import com.tordanor.android.base_ui.compose.stb.PopupDto
import com.tordanor.android.base_ui.compose.stb.getStbCardSizeByType
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.rememberedListScreenState
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.StbLazyVerticalGridWithDefaultMod
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.base_ui.utils.StbChannelTypeCardNew1
import com.tordanor.android.base_ui.utils.getAppDimens
import com.tordanor.media_ui.compose.PlayerExtendedState

import kotlinx.collections.immutable.toPersistentList

@Composable
fun BoxScope.StbTvPlayerRightContent(
    sourceData: PagingSource<BaseNameEntity>,
    selectedId: Int?,
    onActionFunc: (Action) -> Unit,
    updateExtendedStateFunc: (PlayerExtendedState) -> Unit,
) {
    // Starts from sourceData.dataList, so the first frame already has items before the link flow
    // emits.
    val dataItems by sourceData.linkListFlow().collectAsState(sourceData.dataList)
    // Rebuilt on every recomposition, so the grid always receives the latest collected items.
    val persistentData = dataItems.toPersistentList()

    // Fixed at first composition: selectedId, else the first item's id, else 0. For example, with
    // a null selectedId and ids [12, 5], the start element is 12.
    val startElement = remember { selectedId ?: dataItems.firstOrNull()?.id ?: 0 }
    // A missing id gives -1 and is clamped to 0. For ids [5, 12, 9] and start 9, the index is 2.
    // For an empty list, it is 0.
    val startPosition = remember { dataItems.indexOfFirst { it?.id == startElement } }.let { if (it < 0) 0 else it }
    // Both the list state and the grid state are seeded with the same index, so the grid opens
    // already scrolled to the start item.
    val listState = rememberedListScreenState(startPosition)
    val gridState: LazyGridState = rememberLazyGridState(initialFirstVisibleItemIndex = startPosition)
    // Placeholder channel that is never selectable
    val empty = remember { ChannelItem(channel = BaseChannel(name = "", id = -1, free = false)) }
    val screenHeightDp = LocalConfiguration.current.screenHeightDp
    // Computed once from the screen height using the TvRentedType size, so later configuration
    // changes do not resize the cards.
    val cardSize: DpSize = remember { getStbCardSizeByType(screenHeightDp, SourceDataType.TvRentedType) }
    // Reads gridState when called rather than when created, so cards and the paging controller see
    // the current scroll status.
    val playIsScrollingProgress: () -> Boolean = remember { { gridState.isScrollInProgress } }
    val callBack: (Int) -> Unit = remember { { position: Int -> sourceData.loadPageIfNeed(position) } }

    // Each card first composes a PagingController with its index, which can request a page through
    // callBack. The focus requester argument is ignored.
    val contentItem: @Composable (BaseNameEntity, Modifier, MutableInteractionSource, FocusRequester, @Composable () -> Unit, Int) -> Unit =
        remember {
            { item, itemModifier, interactionSource, _, specialProvider, index ->
                PagingController(
                    currentIndex = index,
                    incomeScrolling = playIsScrollingProgress,
                    pageCallBack = callBack,
                )
                StbChannelTypeCardNew1(
                    false,
                    item,
                    interactionSource,
                    itemModifier,
                    playIsScrollingProgress,
                    specialProvider,
                    cardSize,
                )
            }
        }

    val manager = LocalDialogManager.current

    // Ignores anything that is not a ChannelItem, as well as the placeholder with id -1.
    val onItemClick: (BaseNameEntity) -> Unit = remember {
        { selectedItem ->
            if (selectedItem is ChannelItem && selectedItem.id != empty.id) {
                val id = selectedItem.id
                // Clicking the channel that is already selected does nothing.
                if (selectedId == null || selectedId != id) {
                    // Runs for every new channel, including one that then only shows the ACL
                    // popup.
                    updateExtendedStateFunc(PlayerExtendedState.Disable)
                    val action: Action = TvAction.SelectChannelAction(selectedItem)
                    // Wrapped in a lambda so the payment check can decide later whether to run it.
                    val showContentAction = { onActionFunc(action) }

                    // An ACL-blocked channel only opens a popup and is never selected.
                    if (selectedItem.channel.isBlockedByAcl) {
                        manager.updateDialogDto(
                            PopupDto(
                                name = selectedItem.name ?: "",
                                isAclBlocked = true,
                                id = selectedItem.id,
                            ),
                        )
                    } else if (!selectedItem.channel.free.isContentAvailable(selectedItem.channel.purchaseInfo)) {
                        // Guest mode skips the payment check. Otherwise CheckPaymentStateAction
                        // receives showContentAction to call once payment allows it.
                        if (AppConfigProvider.config.isGuestMode) showContentAction()
                        else onActionFunc(CommonAction.CheckPaymentStateAction(showContent = showContentAction, channelItem = selectedItem))
                    } else {
                        showContentAction()
                    }
                }
            }
        }
    }

    // Half of ten percent of the card height is used as padding above and below each card. For
    // example, a 100dp card gets 5dp.
    val verticalSpace = remember { cardSize.height * 0.1f / 2 }
    // Extra width reserved for the focused card growing beyond its base size
    val underScroll = remember { cardSize.width * 0.1f }
    // For a 200dp card, underScroll is 20dp and the column is 220dp wide.
    val width = remember { underScroll + cardSize.width }
    // Taking underScroll out of the end padding keeps the column's start edge where a base-width
    // column with full padding would begin.
    val horPaddingDp: Dp = getAppDimens().defaultPaddingLike168 - underScroll

    val modifier = Modifier
        .padding(end = horPaddingDp)
        .width(width)
        .focusGroup()
        .align(Alignment.TopEnd)
        .onKeyEvent { false }
        .focusProperties { canFocus = true }

    Box(modifier = modifier) {
        // Uses one fixed column with no spacing and no looping. It passes FocusRequester.Cancel as
        // the exit requester, and the placeholder channel as the default item.
        StbLazyVerticalGridWithDefaultMod<BaseNameEntity>(
            list = persistentData,
            listState = listState,
            itemContent = contentItem,
            cardWidth = cardSize.width,
            cardHeight = cardSize.height,
            cardVerticalPadding = verticalSpace,
            defaultItem = empty,
            onItemClick = onItemClick,
            horizontalSpacing = 0.dp,
            verticalSpacing = 0.dp,
            gridState = gridState,
            initialSelectedItemId = startElement,
            itemsPerRow = GridCells.Fixed(1),
            onItemFocused = { },
            debugIndex = 1,
            reverseLayout = false,
            isLooped = false,
            exitFocusRequester = FocusRequester.Cancel,
            canFocusItems = true,
            restoreFocus = true,
        )
    }
}
