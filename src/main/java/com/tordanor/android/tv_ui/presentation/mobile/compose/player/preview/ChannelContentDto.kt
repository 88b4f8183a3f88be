/*
 * Carries one channel's catch-up preview: the available dates, the selected one, and programme
 * lists in a map keyed by Long values, plus lock and loading flags and an optional smart catch-up
 * value.
 */
package com.tordanor.android.tv_ui.presentation.mobile.compose.player.preview

import com.tordanor.android.base_core.domain.tv_core.catchup.SmartCatchUpProgrammeItem
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableMap
import kotlinx.collections.immutable.PersistentList

data class ChannelContentDto(
    val dates: PersistentList<Long>,
    val selectedDate: Long,
    val isLocked: Boolean,
    val programsMap: ImmutableMap<Long, ImmutableList<SmartCatchUpProgrammeItem>>,
    val channelId: Int,
    val isLoading: Boolean,
    val smartCatchupForChannel: Int?
)
