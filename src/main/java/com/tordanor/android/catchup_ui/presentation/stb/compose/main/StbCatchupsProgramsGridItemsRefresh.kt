package com.tordanor.android.catchup_ui.presentation.stb.compose.main

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme

import kotlinx.collections.immutable.PersistentList
import kotlinx.coroutines.android.awaitFrame
import kotlinx.coroutines.delay

// Clears the items after the next frame and sets them again after a short delay
suspend fun refreshItems(items: PersistentList<CatchupProgramme>, itemsValue: MutableState<PersistentList<CatchupProgramme>?>) {
    // Waits one frame, then holds null for 100 ms so observers see an empty state before the new
    // items.
    awaitFrame()
    itemsValue.value = null
    delay(100L)
    itemsValue.value = items
}
