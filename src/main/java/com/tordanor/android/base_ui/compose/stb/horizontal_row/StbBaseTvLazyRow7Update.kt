/*
 * Suspends until the next frame, then passes the updater event, the map of per-item int states and
 * the given class name to handleEventForAnyList, with no bulk-update callback.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

import androidx.collection.MutableScatterMap
import androidx.compose.runtime.MutableIntState
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.handleEventForAnyList
import kotlinx.coroutines.android.awaitFrame

internal suspend fun stbBaseTvLazyRow7Update(
    updater: UiUpdater,
    updatersMap: MutableScatterMap<Int, MutableIntState>,
    classValue: String,
) {
    awaitFrame()

    handleEventForAnyList(
        updater = updater,
        seasonAndEpisodeUpdater = updatersMap,
        classValue = classValue,
        ifBulkUpdate = null)
}
