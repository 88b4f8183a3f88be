/*
 * Mirrors the paging source's link list into Compose state and keeps the fake-focus engine's total
 * count in step, suspending for as long as the flow emits.
 */
package com.tordanor.android.base_ui.compose.stb.base_details_screen

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.paging.PagingSource

internal suspend fun StbBaseDetailsGridCollectLinkList(
    source: PagingSource<BaseNameEntity>,
    fakeFocusState: StbFakeFocusEngine,
    items: MutableState<List<BaseNameEntity?>>
) {
    source.linkListFlow().collect {
        // Equal emissions are skipped, so an unchanged list causes no state write, recomposition
        // or count update.
        if (items.value == it) return@collect

        items.value = it as List<BaseNameEntity?>
        fakeFocusState.totalCount = items.value.size
    }
}
