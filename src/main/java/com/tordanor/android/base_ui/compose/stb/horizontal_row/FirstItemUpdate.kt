package com.tordanor.android.base_ui.compose.stb.horizontal_row

import androidx.collection.MutableScatterMap
import androidx.compose.runtime.MutableIntState
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.handleEventForAnyList
import kotlinx.collections.immutable.PersistentList
import kotlinx.coroutines.android.awaitFrame

/**
 * Waits one frame, then handles an update event for the class of the first item.
 */
internal suspend fun firstItemUpdate(items: PersistentList<BaseIdEntity>, updater: UiUpdater, updatersMap: MutableScatterMap<Int, MutableIntState>) {
    // Suspends until the next frame, so the update runs after the current frame.
    awaitFrame()
    // An empty list does nothing. The event key is only the runtime class name of item 0.
    items.firstOrNull()?.let {
        handleEventForAnyList(updater, updatersMap, it.javaClass.toString(), null)
    }
}
