package com.tordanor.android.epg_ui.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope

import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KFunction0

@Composable
fun rememberedEpgItemStateControllerIntervalNew(
    item: TimeIntervalParams,
    channelId: Int,
    isSelected: Boolean,
    listSize: Int,
    epgState: KFunction0<Flow<EpgGlobalState>>
): EpgItemStateControllerInterval {
    // This scope is cancelled when this call leaves composition, ending work the controller
    // launched in it.
    val scope = rememberCoroutineScope()
    // Remember rebuilds the controller whenever item, channelId, isSelected, listSize
    // or epgState changes.
    val controller = remember(item, channelId, isSelected, listSize, epgState) {
        EpgItemStateControllerInterval(
            scope,
            epgState,
            item,
            channelId,
            isSelected,
            listSize
        )
    }
    return controller
}

/**
 * Without a provider, reading this gives an observer that no screen writes to.
 */
val LocalEpgSelectDialogObserver = compositionLocalOf { EpgSelectDialogObserver() }
