/*
 * Pairs untyped row content with its source data type and its home row type.
 */
package com.tordanor.android.base_ui.compose.stb.google_tv

import com.tordanor.android.base_core.domain.SourceDataType

data class RowsDto(
    val type: SourceDataType,
    val content: ArrayList<Any>,
    val homeType: HoweRowType
)
