/*
 * After one frame, hands the updater, per-item state map and the stub item's class name to
 * handleEventForAnyList, with null as the last argument.
 */
package com.tordanor.android.base_ui.compose.mobile.components.vertical_grids

import androidx.collection.MutableScatterMap
import androidx.compose.runtime.MutableIntState

import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.handleEventForAnyList

import kotlinx.coroutines.android.awaitFrame

internal class MobileSimpleVerticalGridItemUpdater(
    private val stubItem: BaseIdEntity,
    private val updater: UiUpdater,
    private val updatersMap:
        MutableScatterMap<Int, MutableIntState>,
) {
    suspend operator fun invoke() {
        // awaitFrame suspends until the next Android frame callback, so the handling runs after
        // the current frame instead of at once.
        awaitFrame()
        handleEventForAnyList(
            updater,
            updatersMap,
            stubItem.javaClass.toString(),
            null,
        )
    }
}
