package com.tordanor.android.catchup_ui.presentation.mobile.compose.main

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import kotlinx.collections.immutable.PersistentList
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.delay

// Waits one frame, clears the items, then sets them again after 100 ms.
suspend fun mobileCatchupsProgramsGridItemsEffect(
    items: PersistentList<CatchupProgramme>,
    itemsValue: MutableState<PersistentList<CatchupProgramme>?>,
) {
    // If cancelled during the delay, the state stays null; observers always see null for at least
    // 100 ms.
    awaitFrame()
    itemsValue.value = null
    delay(100)
    itemsValue.value = items
}
