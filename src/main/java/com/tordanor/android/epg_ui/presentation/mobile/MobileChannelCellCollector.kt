/*
 * Suspends for as long as the flow from epgState keeps emitting, and passes each EpgGlobalState to
 * a collector that writes into isSelected whether epgItem is the last selected item.
 */
package com.tordanor.android.epg_ui.presentation.mobile

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.epg_ui.presentation.EpgGlobalState

import kotlin.reflect.KFunction0

import kotlinx.coroutines.flow.StateFlow

suspend fun collectSelectionState(
    epgState: KFunction0<StateFlow<EpgGlobalState>>,
    epgItem: EpgItem,
    isSelected: MutableState<Any?>,
) {
    epgState().collect(
        MobileChannelCellStateCollector(epgItem = epgItem, isSelected = isSelected, classId = 0),
    )
}
