/*
 * Waits for the next frame, then forwards the updater event and the per-item state map to
 * handleEventForAnyList under a class name, with no bulk-update callback.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row

import androidx.collection.MutableScatterMap
import androidx.compose.runtime.MutableIntState
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.handleEventForAnyList
import kotlinx.coroutines.android.awaitFrame

internal suspend fun stbBaseTvLazyRowPagingUpdate(
    stubItemGeneratorLambda: ((Int) -> BaseIdEntity),
    updater: UiUpdater,
    updatersMap: MutableScatterMap<Int, MutableIntState>,
) {
    awaitFrame()

    // The class name is taken from the stub the generator returns for index 0, so it names
    // whatever type that stub has.
    val classValue = stubItemGeneratorLambda(0).javaClass.toString()
    handleEventForAnyList(
        updater = updater,
        seasonAndEpisodeUpdater = updatersMap,
        classValue = classValue,
        ifBulkUpdate = null)
}
