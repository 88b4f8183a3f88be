/*
 * Draws a vertical grid of TV channels by configuring StbBaseListScreenVerticalGridNew with a card
 * renderer, a focus handler, a header text, a placeholder card and focus rules. Focusing a channel
 * card builds a play action at once and sends it through onActionFunc. Clicking the placeholder
 * goes through GuestModePaymentAction instead. The helper values and lambdas are wrapped in
 * remember without keys, so they keep the values they captured on first composition, such as
 * currentType, headerName and onActionFunc. When currentType is a custom bundle type, its bundle
 * sets the header name, a grid flag and the placeholder's click target.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.list

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.platform.LocalConfiguration
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.compose.stb.getStbCardSizeByType
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvPlayAction
import com.tordanor.android.base_ui.compose.stb.channels.StbChannelTypeCardNew1
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenStateListener
import com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid.StbBaseListScreenVerticalGridNew
import com.tordanor.android.tv_ui.presentation.stb.compose.list.shimmer.ShimmerController
import kotlin.reflect.KFunction1

@Composable
internal fun StbTvListVerticalGrid(
    sourceData: PagingSource<BaseNameEntity>,
    columnCount: Int,
    onActionFunc: KFunction1<@ParameterName(name = "action") Action, Unit>,
    currentType: SourceDataType,
    headerName: String,
    currentNavigationItems: NavigationItems,
    listState: LazyGridState,
    screenStateListener: StbBaseListScreenStateListener,
    shimmerController: ShimmerController,
    onExternalKeyEvents: (KeyEvent) -> Boolean
) {
    // Placeholder channel that never matches a real one, so every focused channel triggers playback
    val lastPlayedItem = remember {
        ChannelItem(
            channel = BaseChannel(name = "", id = -1, isFavorite = false, locked = false),
            catchupItem = null
        )
    }
    // The height is read on every composition, but cardSize below is remembered without a key, so
    // only the first height affects the size.
    val screenHeightDp = LocalConfiguration.current.screenHeightDp
    val cardSize = remember {
        // Card dimensions always come from the rented-TV type, whatever currentType is.
        getStbCardSizeByType(
            screenHeightDp,
            SourceDataType.TvRentedType
        )
    }
    // Cards get a function rather than a Boolean, so they read the scroll state when they call it
    // instead of at composition time.
    val isListScrolling: () -> Boolean = remember { { listState.isScrollInProgress } }
    // This is null for any type other than CustomBundleType.
    val bundleItem = remember { (currentType as? CustomSourceType.CustomBundleType)?.bundleItem }
    // The fourth argument (a FocusRequester) and the sixth (an Int) are ignored. Each card gets
    // the remembered size and the scroll check instead.
    val getContentCardItem: @Composable (BaseNameEntity, Modifier, MutableInteractionSource, FocusRequester, @Composable () -> Unit, Int) -> Unit =
        remember {
            { content, contentModifier, contentItemInteractionSource, _, specialProvider, _ ->
                StbChannelTypeCardNew1(
                    content,
                    contentItemInteractionSource,
                    contentModifier,
                    isListScrolling,
                    specialProvider,
                    cardSize
                )
            }
        }
    // A bundle screen shows the bundle's name instead of the given header
    val contentHeaderName = remember { bundleItem?.name ?: headerName }
    // Both Boolean arguments are dropped, so only the TvAction reaches onActionFunc.
    val onChannelPlayAction: (TvAction, Boolean?, Boolean?) -> Unit = remember {
        { action, _, _ -> onActionFunc.invoke(action) }
    }
    // Focus on anything other than a ChannelItem does nothing. The id is compared with the
    // remembered placeholder, which keeps id -1, not with the channel last played.
    val onCardItemFocused: (Any) -> Unit = remember {
        { item ->
            if (item is ChannelItem && item.id != lastPlayedItem.id) {
                // The play action combines the channel with this screen's navigation items and
                // source type.
                val tvAction = formTvPlayAction(
                    item = item,
                    identification = currentNavigationItems,
                    type = currentType
                )
                // The ACL and availability values are computed here, but onChannelPlayAction
                // discards them.
                onChannelPlayAction.invoke(
                    tvAction,
                    item.channel.isBlockedByAcl,
                    isContentAvailable(item.channel.free, item.channel.purchaseInfo)
                )
            }
        }
    }

    // The placeholder is an empty Box reachable by the given focus requester. Clicking it sends
    // sign-in or a payment check for the bundle, which may be null.
    val placeholderCardItem: @Composable (Modifier, FocusRequester) -> Unit = remember {
        { placeHolderModifier, placeHolderFocusRequester ->
            Box(
                modifier = placeHolderModifier
                    .focusRequester(placeHolderFocusRequester)
                    .clickable(onClick = GuestModePaymentAction(onActionFunc, bundleItem))
            )
        }
    }
    // composed defers the shimmer effect until the modifier is applied in composition, where the
    // controller can use composition-scoped state.
    val gridModifier = Modifier.composed { shimmerController.applyShimmerEffect(this) }
    // Cancelling downward focus moves means D-pad Down never moves focus out of the grid.
    val focusPropertiesFunction: FocusProperties.() -> Unit = remember { { down = FocusRequester.Cancel } }
    // The flag after the literal 4 is true only for a bundle that has no purchaseInfo. The final
    // argument passes the bundle itself, or null.
    StbBaseListScreenVerticalGridNew(
        sourceData,
        columnCount,
        contentHeaderName,
        lastPlayedItem,
        onCardItemFocused,
        listState,
        getContentCardItem,
        cardSize.width,
        cardSize.height,
        placeholderCardItem,
        screenStateListener,
        gridModifier.focusProperties(focusPropertiesFunction),
        onExternalKeyEvents,
        4,
        bundleItem != null && bundleItem.purchaseInfo == null,
        false,
        bundleItem
    )
}
