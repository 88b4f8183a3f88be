/*
 * Carries the bundles screen inputs; a null items source makes generateBundleUiState report
 * Loading.
 */
package com.tordanor.android.base_ui.bundles.stb

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.bundles.BundleState
import com.tordanor.android.base_core.paging.PagingSource

data class BundlesUiModel(
    val subItem: BaseNameEntity?,
    val items: PagingSource<*>?,
    val state: BundleState,
)
