/*
 * Collects the paging source's link-list flow into the shared Compose state; collectLatest cancels
 * an unfinished write when a newer list arrives, and invoke suspends until the flow ends or is
 * cancelled.
 */
package com.tordanor.android.base_ui.compose.mobile.components.vertical_grids

import androidx.compose.runtime.MutableState

import com.tordanor.android.base_core.domain.BaseIdEntity
import com.tordanor.android.base_core.paging.PagingSource

import kotlinx.coroutines.flow.collectLatest

internal class MobileSimpleVerticalGridLinkCollector(
    private val source: PagingSource<BaseIdEntity>,
    private val content: MutableState<List<BaseIdEntity>>,
) {
    suspend operator fun invoke() {
        source.linkListFlow().collectLatest {
            @Suppress("UNCHECKED_CAST")
            content.value = it as List<BaseIdEntity>
        }
    }
}
