/*
 * Mirrors a paging source's linked list into Compose state: each emitted list is copied into a
 * persistent list and assigned, so this suspend call runs until its collecting coroutine is
 * cancelled.
 */
package com.tordanor.android.base_ui.compose.common

import androidx.compose.runtime.MutableState
import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.paging.PagingSource
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.flow.collectLatest

@Suppress("UNCHECKED_CAST")
suspend fun collectPagingList(
    source: PagingSource<BaseIdEntity>,
    content: MutableState<ImmutableList<BaseIdEntity>>,
) {
    source.linkListFlow().collectLatest { list ->
        content.value = (list as List<BaseIdEntity>).toPersistentList()
    }
}
