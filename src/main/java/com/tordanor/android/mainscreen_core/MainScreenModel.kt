package com.tordanor.android.mainscreen_core

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource

/**
 * The main screen's state: the selected row type and item, the rows paging source (null until the
 * first one is published) and the banner auto-scroll settings, the interval in milliseconds.
 */
data class MainScreenModel(
    val type: SourceDataType? = null,
    val subSelected: BaseNameEntity? = null,
    val source: RowsPagingSource? = null,
    val autoScrollInterval: Long = 0L,
    val isAutScrollEnable: Boolean = false,
)
