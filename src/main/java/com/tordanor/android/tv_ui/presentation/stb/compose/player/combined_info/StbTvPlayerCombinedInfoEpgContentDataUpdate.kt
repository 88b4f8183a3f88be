/*
 * Rebuilds the EPG data for the selected channel and stores it in the shared state. The minimum
 * card height is converted to whole pixels first, then passed with the time range, window height
 * and padding to formData.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player.combined_info

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.WindowInfo
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

import com.tordanor.android.base_core.domain.tv_core.ChannelItem

internal fun stbTvPlayerCombinedInfoEpgContentDataUpdate(
    selectedChannelItem: ChannelItem,
    startTime: Long,
    endTime: Long,
    density: Density,
    configuration: WindowInfo,
    paddingVertical: Int,
    minProgramCardHeight: Dp,
    dataDelegate: MutableState<EpgInfoData>,
) {
    // Assigning a new value to the MutableState notifies every reader of dataDelegate; the
    // existing EpgInfoData is replaced, not changed in place.
    dataDelegate.value = selectedChannelItem.formData(
        startTime,
        endTime,
        with(density) { minProgramCardHeight.roundToPx() },
        configuration.containerSize.height,
        paddingVertical
    )
}
