/*
 * Treats a stub entity as a list event: after one frame, its class string goes with the updater
 * and the id-to-counter map to handleEventForAnyList.
 */
package com.tordanor.android.base_ui.compose.stb.base_details_screen

import androidx.collection.MutableScatterMap
import androidx.compose.runtime.MutableIntState
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.handleEventForAnyList
import kotlinx.coroutines.android.awaitFrame

internal suspend fun stbBaseDetailsGridStubEvent(
    stubEvent: BaseNameEntity,
    updater: UiUpdater,
    map: MutableScatterMap<Int, MutableIntState>
) {
    awaitFrame()
    // Class.toString gives "class " followed by the fully qualified name, so each stub type yields
    // its own key.
    val event = stubEvent.javaClass.toString()
    handleEventForAnyList(updater, map, event, null)
}
