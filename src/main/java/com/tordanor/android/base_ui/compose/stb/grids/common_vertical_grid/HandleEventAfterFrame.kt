/*
 * Waits for the next frame, then passes the UI updater and holder map to handleEventForAnyList,
 * keyed by the runtime class name of stub.
 */
package com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid

import androidx.collection.MutableScatterMap
import androidx.compose.runtime.MutableIntState
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.handleEventForAnyList
import kotlinx.coroutines.android.awaitFrame

suspend fun handleEventAfterFrame(
    stub: BaseNameEntity,
    mutableUiState: UiUpdater,
    holder: MutableScatterMap<Int, MutableIntState>
) {
    awaitFrame()
    handleEventForAnyList(
        mutableUiState,
        holder,
        stub::class.java.toString(),
        null
    )
}
