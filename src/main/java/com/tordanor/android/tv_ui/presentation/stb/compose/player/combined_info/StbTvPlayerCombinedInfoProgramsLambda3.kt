/*
 * Fills the LazyColumn with one row per element of items. Each row is drawn by
 * StbBaseTvLazyRowPagingItem, which gets the element plus the shared title, description, channel,
 * initial programme, size values, click handlers and the shared lastRequester. Because items is
 * ArrayList<*>, elements are passed on untyped, and the row component must handle whatever types
 * the list holds.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp

import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import com.tordanor.android.base_ui.compose.stb.horizontal_row.StbBaseTvLazyRowPagingItem
import com.tordanor.android.tv_ui.presentation.stb.compose.player.ProgramActionDto

class StbTvPlayerCombinedInfoProgramsLambda3(
    private val items: ArrayList<*>,
    private val title: String,
    private val description: String,
    private val channelName: String,
    private val initialProgrammeItem: SmartCatchUpProgrammeItem,
    private val sizeLabel: Dp,
    private val onFocusChanged: (FocusRequester?) -> Unit,
    private val lastRequester: MutableState<FocusRequester?>,
    private val liveClick: () -> Unit,
    private val onProgramClick: (ProgramActionDto) -> Unit,
    private val selectedChannel: ChannelItem,
    private val sizeLabelMargin: Dp,
    private val catchupsText: String,
) : Function1<LazyListScope, Unit> {
    override fun invoke(
        p1: LazyListScope,
    ) {
        val list = items
        // No key is given, so rows are identified by position. The element is read again through
        // list[index], which is the same value as the ignored second parameter. An empty list adds
        // no rows.
        p1.itemsIndexed(list) { index, _ ->
            StbBaseTvLazyRowPagingItem(
                item = list[index],
                title = title,
                description = description,
                channelName = channelName,
                initialProgrammeItem = initialProgrammeItem,
                sizeLabel = sizeLabel,
                onFocusChanged = onFocusChanged,
                lastRequester = lastRequester,
                liveClick = liveClick,
                onProgramClick = onProgramClick,
                selectedChannel = selectedChannel,
                sizeLabelMargin = sizeLabelMargin,
                catchupsText = catchupsText
            )
        }
    }
}
