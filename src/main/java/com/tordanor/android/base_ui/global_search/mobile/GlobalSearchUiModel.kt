package com.tordanor.android.base_ui.global_search.mobile

import com.tordanor.android.base_core.domain.global_search.GlobalSearchDomainState
import com.tordanor.android.base_core.domain.global_search.GlobalSearchModel
import kotlinx.collections.immutable.PersistentList

/**
 * Equality also compares model, so matching state and items alone are not enough.
 */
data class GlobalSearchUiModel(
    val state: GlobalSearchDomainState,
    val searchItems: PersistentList<SearchItem>,
    val model: GlobalSearchModel
)
