/*
 * Bundles a row list's data and loading state flows with its page-loading callbacks.
 */
package com.tordanor.android.base_core.paging.row_paging

import kotlinx.coroutines.flow.StateFlow

data class DataProvider(
    val data: StateFlow<*>,
    val isLoading: StateFlow<*>,
    val loadPageIfNeed: (rowIndex: Int) -> Unit,
    val tryLoadNewPage: (additionalRowIndex: Int) -> Boolean,
)
