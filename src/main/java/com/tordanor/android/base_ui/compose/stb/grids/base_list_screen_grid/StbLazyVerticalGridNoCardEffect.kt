/*
 * Waits for one frame and then hands the updater and the per-id state map to
 * handleEventForAnyList, labelled with the stub's runtime class name.
 */
package com.tordanor.android.base_ui.compose.stb.grids.base_list_screen_grid

import androidx.collection.MutableScatterMap
import androidx.compose.runtime.MutableIntState

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.handleEventForAnyList

import kotlinx.coroutines.android.awaitFrame

internal suspend fun StbLazyVerticalGridNoCardEffect(
    stub: BaseNameEntity,
    updater: UiUpdater,
    updatersMap: MutableScatterMap<Int, MutableIntState>
) {
    awaitFrame()
    // stub::class.java.toString() gives the JVM class string, which starts with "class " before
    // the qualified name; the final argument is always null here.
    handleEventForAnyList(
        updater,
        updatersMap,
        stub::class.java.toString(),
        null
    )
}
