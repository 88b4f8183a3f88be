/*
 * Wraps a GlobalSearchModel in a UI model that keeps its search state and all of its search items
 * next to the model itself.
 */
package com.tordanor.android.base_ui.global_search.mobile

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.global_search.GlobalSearchDomainState
import com.tordanor.android.base_core.domain.global_search.GlobalSearchModel
import kotlinx.collections.immutable.PersistentList

data class GlobalSearchUiModel(
    val state: GlobalSearchDomainState,
    val searchItems: PersistentList<BaseNameEntity>,
    val model: GlobalSearchModel
)

/**
 * State and items are read once here, so these two fields keep what the model returned at this
 * call even if it returns something else later.
 */
public fun generateUiModel(model: GlobalSearchModel): GlobalSearchUiModel = GlobalSearchUiModel(
    state = model.globalSearchState,
    searchItems = model.getAllSearchItems(),
    model = model
)
