/*
 * Pairs a list of RowWrapper rows with the isHasNext flag.
 */
package com.tordanor.android.base_core.paging.row_paging

import com.tordanor.android.base_core.domain.RowWrapper

data class RowsContent(
    val content: List<RowWrapper>,
    val isHasNext: Boolean,
)
