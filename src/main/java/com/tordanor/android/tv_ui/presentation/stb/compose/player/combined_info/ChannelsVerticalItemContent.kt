/*
 * Renders one entry of the vertical channel list as a square focusable card and records which card
 * is selected. When a card gains focus, it writes a SelectedParam with its requester, index and
 * channel into the shared lastRequester. Every other card reads that index to pick its dim level,
 * and ChannelCardContent reads it to decide whether to watch the lock state. On first composition
 * the card may claim initial focus through FocusRequestAfterFrame, and clicking runs
 * DisableAndSelectChannelAction.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.dp
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.ExperimentalTvMaterial3Api
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_ui.compose.stb.appColors
import com.tordanor.android.base_ui.compose.stb.appDimens
import com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row.StbDefaultGridCard
import com.tordanor.media_ui.compose.StbPLayerExtendedStateController
import kotlin.math.abs

@OptIn(ExperimentalTvMaterial3Api::class)
@Composable
internal fun LazyItemScope.StbTvPlayerCombinedInfoChannelsVerticalItemContent(
        index: Int,
        item: ChannelItem?,
        stubItem: ChannelItem,
        startPosition: Int,
        lastRequester: MutableState<SelectedParam?>,
        extendedStateController: StbPLayerExtendedStateController,
        onActionFunc: (TvAction) -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    val selectedState = remember { mutableStateOf(false) }
    val requester = remember { FocusRequester() }
    // Distance from the selected index picks the level passed on as alpha: index 5 with index 3
    // selected gives distance 2 and 0.4; with no selection yet, distance is measured from 0.
    val scale = if (selectedState.value) 1f
        else {
            when (abs(index - (lastRequester.value?.selectedIndex ?: 0))) {
                0 -> 1f
                1 -> .7f
                2 -> .4f
                else -> .2f
            }
        }

    // Null entries in the list are drawn with stubItem.
    val resultItem = item ?: stubItem
    val cornerRadius = appDimens.getDpByValue(95f)
    // The shape keeps the radius from the first composition.
    val shape = remember { RoundedCornerShape(cornerRadius) }

    // Runs once when the item enters composition; only the start card with no prior selection asks
    // for focus.
    LaunchedEffect(Unit) {
        FocusRequestAfterFrame(index, startPosition, requester, lastRequester)
    }

    val height = appDimens.getDpByValue(152f)

    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.CenterStart,
        propagateMinConstraints = false
    ) {
        val key = resultItem.toString()
        // Remembered per resultItem, so the click object is rebuilt only when the card shows
        // another channel.
        val onClick = remember(resultItem) {
            DisableAndSelectChannelAction(extendedStateController, onActionFunc, resultItem)
        }
        val modifier = Modifier
            .focusRequester(requester)
            .size(height)
            .onFocusChanged { focusState ->
                selectedState.value = focusState.isFocused
                if (focusState.isFocused) {
                    lastRequester.value = SelectedParam(
                        focusRequester = requester,
                        selectedIndex = index,
                        channelItem = resultItem
                    )
                }
            }
        val colors = CardDefaults.colors(containerColor = appColors.surface.opacityLight20)
        // The 1.21 focused scale is the same factor the list uses for the focused-card height in
        // its centring padding.
        val cardScale = CardDefaults.scale(focusedScale = 1.21f)
        StbDefaultGridCard(
            modifier,
            interactionSource,
            { ChannelCardContent(scale, shape, key, resultItem, lastRequester) },
            onClick,
            shape,
            cardScale,
            colors
        )
    }
}
