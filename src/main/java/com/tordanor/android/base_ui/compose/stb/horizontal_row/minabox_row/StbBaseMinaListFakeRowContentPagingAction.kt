/*
 * Works like the list-based action, but takes the class name from a fixed stub item, so it needs
 * no list content.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row

import androidx.collection.MutableScatterMap
import androidx.compose.runtime.MutableIntState
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.handleEventForAnyList
import kotlinx.coroutines.android.awaitFrame

class StbBaseMinaListFakeRowContentPagingAction(
    private val stubItem: BaseIdEntity,
    private val updater: UiUpdater,
    private val updatersMap: MutableScatterMap<Int, MutableIntState>,
) {
    suspend fun invoke() {
        // Suspends until the next frame callback, so handleEventForAnyList runs only after that
        // frame and never synchronously inside invoke.
        awaitFrame()

        handleEventForAnyList(
            classValue = stubItem.javaClass.toString(),
            updater = updater,
            seasonAndEpisodeUpdater = updatersMap,
        )
    }
}
