/*
 * Shows a full-screen grid of one list's channels on mobile. It takes the paging source, the
 * selected channel and the list type from the Content state, and sizes each card from the screen
 * width. It then hands channel cards, two header entries, the optional bundle and three click
 * callbacks to MobileVerticalGridWithExtrasComponent. Every click leaves through onAction: a
 * channel as a play action tagged with TV_LIST, a bundle through GuestModePaymentAction, and back
 * as TvAction.OnBackAction. Most callbacks and entries are remembered without keys, so they keep
 * what the first composition saw.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.list

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.common.isPortrait
import com.tordanor.android.base_ui.compose.mobile.components.MobileVerticalGridWithExtrasComponent
import com.tordanor.android.base_ui.compose.mobile.components.cards.MobileChannelCard
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardHeightByCardWidth
import com.tordanor.android.base_ui.compose.mobile.components.cards.getMobileCardWidthPercentFromTotalByType
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvPlayAction
import com.tordanor.android.base_ui.compose.stb.getAppDimens
import com.tordanor.android.tv_ui.presentation.TvListUiState
import com.tordanor.android.tv_ui.presentation.stb.compose.list.GuestModePaymentAction
import kotlin.reflect.KFunction1

@Composable
internal fun MobileTvListScreen(
    uiState: TvListUiState.Content,
    onAction: KFunction1<Action, Unit>,
) {
    Box(Modifier.fillMaxSize()) {
        // Remembered once, and the grid's Modifier is dropped, so each cell is just a
        // MobileChannelCard for its channel.
        val itemContent: @Composable (ChannelItem, Modifier) -> Unit = remember {
            { channelItem, _ -> MobileChannelCard(channelItem) }
        }

        isPortrait()
        // Card size is not remembered, so a rotation recomputes it. Width is the screen width
        // times the rented-TV type's share, so a share of 0.5 on a 400 dp screen gives 200 dp, and
        // the height is derived from that width.
        val screenWidthDp = LocalConfiguration.current.screenWidthDp.toFloat()
        val previewWidth = screenWidthDp * getMobileCardWidthPercentFromTotalByType(SourceDataType.TvRentedType)
        val previewHeight = getMobileCardHeightByCardWidth(SourceDataType.TvRentedType, previewWidth)

        // Only a CustomBundleType list yields a bundle; any other type gives null. With no key, a
        // later state of another type keeps the first value.
        val bundleItem: BundleItem? = remember {
            (uiState.state.type as? CustomSourceType.CustomBundleType)?.bundleItem
        }
        // The lambda keeps the uiState.state seen at the first composition: a click plays the
        // channel in the list's type.
        val onChannelClicked: (ChannelItem) -> Unit = remember {
            { channelItem -> onAction(formTvPlayAction(channelItem, NavigationItems.TV_LIST, uiState.state.type)) }
        }
        // Placeholder entry placed ahead of the channels
        val headerItem: ChannelItem = remember {
            ChannelItem(channel = BaseChannel(name = "", id = -1, locked = false), catchupItem = null)
        }
        // Entry standing for the bundle; Int.MIN_VALUE when the list is not a bundle
        val bundleHeaderItem: ChannelItem = remember {
            ChannelItem(
                channel = BaseChannel(name = "", id = bundleItem?.id ?: Int.MIN_VALUE, locked = false),
                catchupItem = null,
            )
        }
        // Guests are asked to sign in; others get the bundle's payment check.
        val onPlayBundleClicked: (BundleItem) -> Unit = remember {
            { bundle -> GuestModePaymentAction(onAction, bundle).invoke() }
        }
        val onBackClicked: () -> Unit = remember {
            { onAction(TvAction.OnBackAction) }
        }

        // The cast is unchecked because element types are erased, so a source holding
        // non-ChannelItem data fails only when an item is used. Arguments are positional and must
        // match the component's parameter order.
        @Suppress("UNCHECKED_CAST")
        MobileVerticalGridWithExtrasComponent(
            uiState.pagingSourceChannels as PagingSource<ChannelItem>,
            uiState.selectedChannel?.id,
            itemContent,
            headerItem,
            previewWidth,
            onChannelClicked,
            previewHeight,
            bundleHeaderItem,
            bundleItem,
            onPlayBundleClicked,
            uiState.state.type.getTypeHeader(true),
            onBackClicked,
            Modifier.padding(top = getAppDimens().value48dp),
        )
    }
}
