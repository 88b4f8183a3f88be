package com.tordanor.android.base_core.paging

import com.tordanor.android.base_core.domain.BaseIdEntity

/**
 * Told when a paging source has finished its initial load.
 */
interface PagingInitListener<T : BaseIdEntity> {
    fun onInitFinished(pagingSource: PagingSource<T>)
}
