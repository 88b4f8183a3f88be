package com.tordanor.android.base_ui.bundles.stb

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.bundles.BundleState
import com.tordanor.android.base_core.paging.PagingSource

sealed class BundleUiStateList {
    /** No paging source yet. */
    object Loading : BundleUiStateList()

    /** The source has loaded and holds no bundle. */
    object Empty : BundleUiStateList()

    /**
     * Unlike BundlesUiModel, items is non-null here, so Content always has a paging source.
     */
    data class Content(
        val items: PagingSource<*>,
        val state: BundleState,
        val subItem: BaseNameEntity?
    ) : BundleUiStateList()
}

/**
 * The state the bundles screens show for a model: loading until a paging source is linked, empty
 * once it has loaded nothing, else its content.
 */
fun generateBundleUiState(model: BundlesUiModel): BundleUiStateList {
    val source = model.items ?: return BundleUiStateList.Loading
    return if (source.isEmpty()) BundleUiStateList.Empty else BundleUiStateList.Content(source, model.state, model.subItem)
}
