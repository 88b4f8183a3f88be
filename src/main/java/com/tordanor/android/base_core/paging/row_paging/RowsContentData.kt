/*
 * Pairs a DataResult wrapping Content with the isParentEmpty flag; the out projection accepts
 * Content of any BaseNameEntity subtype.
 */
package com.tordanor.android.base_core.paging.row_paging

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult

data class RowsContentData(
    val content: DataResult<Content<out BaseNameEntity>>,
    val isParentEmpty: Boolean,
)
