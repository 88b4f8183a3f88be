/*
 * Reads the runtime class of the list's first element and waits one frame. It then passes that
 * class name, the UI updater and the shared map of int states to handleEventForAnyList.
 */
package com.tordanor.android.base_ui.compose.stb.horizontal_row.minabox_row

import androidx.collection.MutableScatterMap
import androidx.compose.runtime.MutableIntState
import com.tordanor.android.base_ui.compose.UiUpdater
import com.tordanor.android.base_ui.compose.common.entity.ListDto
import com.tordanor.android.base_ui.compose.handleEventForAnyList
import kotlinx.coroutines.android.awaitFrame

class StbBaseMinaListFakeRowContentAction(
    private val items: ListDto<*>,
    private val updater: UiUpdater,
    private val updatersMap: MutableScatterMap<Int, MutableIntState>,
) {
    suspend fun invoke() {
        val fakeItemOfList = items.data.firstOrNull()

        // Uses the Class toString form, such as "class a.b.Item", and an empty list gives an empty
        // string instead.
        val itemClassName = fakeItemOfList?.let {
            it.javaClass.toString()
        } ?: ""

        awaitFrame()

        handleEventForAnyList(
            classValue = itemClassName,
            updater = updater,
            seasonAndEpisodeUpdater = updatersMap,
        )
    }
}
