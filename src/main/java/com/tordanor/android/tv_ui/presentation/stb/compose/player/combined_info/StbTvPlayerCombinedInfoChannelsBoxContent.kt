/*
 * Lays out the player's channel strip as a lazy vertical list of channel cards plus a
 * channel-number overlay on the left edge. The shared selectedState links the pieces. Cards write
 * the focused channel into it, the list's focus-enter rule reads its requester, and the overlay is
 * given its current value. Items are keyed by position, so a slot keeps its remembered state when
 * data changes, and ChannelCardContent's cardKey resets that state per channel.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info

import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.unit.dp
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.modifiers.stb_dpad_focusable.handleDpadLongPress
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController

@Composable
internal fun BoxWithConstraintsScope.StbTvPlayerCombinedInfoChannelsBoxContent(
        listState: LazyListState,
        channels: List<ChannelItem?>,
        item: ChannelItem,
        startPosition: Int,
        controller: StbPLayerExtendedStateController,
        onActionFunc: (TvAction) -> Unit,
        selectedState: MutableState<SelectedParam?>
) {
    // Height of a focused card: the 152 card size times the 1.21 focused scale.
    val itemHeight = appDimens.getDpByValue(152.dp) * 1.21f
    // lets the focused card sit in the vertical centre at both ends of the list
    val padding = ((maxHeight - itemHeight) / 2f).coerceAtLeast(0.dp)

    LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .handleDpadLongPress()
                .focusProperties {
                    // Focus entering the list goes back to the last selected card, or to the
                    // default target before any selection.
                    enter = { selectedState.value?.requester ?: FocusRequester.Default }
                }
                .focusGroup(),
            state = listState,
            contentPadding = PaddingValues(top = padding, bottom = padding),
            verticalArrangement = Arrangement.spacedBy(space = appDimens.value32dp, alignment = Alignment.CenterVertically),
            content = {
                itemsIndexed(
                    items = channels,
                    key = null
                ) { index, channelItem ->
                    StbTvPlayerCombinedInfoChannelsVerticalItemContent(
                            index = index,
                            item = channelItem,
                            stubItem = item,
                            startPosition = startPosition,
                            lastRequester = selectedState,
                            extendedStateController = controller,
                            onActionFunc = onActionFunc
                    )
                }
            }
    )

    // Drawn after the list, so it sits above it; it gets the current selection and the same
    // padding as the list.
    ChannelNumberOverlayCrossfade(
        selectedState.value,
        padding,
        Modifier.align(Alignment.CenterStart)
    )
}
