package com.tordanor.android.base_ui.bundles.stb

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.bundles.BundleState
import com.tordanor.android.base_core.paging.PagingSource

sealed class BundleUiStateList {
    /**
     * Unlike BundlesUiModel, items is non-null here, so Content always has a paging source.
     */
    data class Content(
        val items: PagingSource,
        val state: BundleState,
        val subItem: BaseNameEntity?
    ) : BundleUiStateList()
}
