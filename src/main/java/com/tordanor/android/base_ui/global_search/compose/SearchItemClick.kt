/*
 * Wraps a media item click for global search as a plain one-argument function, handing each tapped
 * item to doMediaItemClick.
 */
package com.tordanor.android.base_ui.global_search.compose

import android.content.Context

import androidx.fragment.app.Fragment

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.global_search.toGlobalSearchSourceType
import com.tordanor.android.base_ui.compose.doMediaItemClick

class SearchItemClick(
    private val context: Context?,
    private val onItemClick: (Any) -> Unit,
    private val onSearchClick: (Any?, Fragment?, Fragment?, ((NavigationItems, Int, String, NavigationItems?) -> Unit)?) -> Unit
) : Function1<BaseNameEntity, Unit> {

    override fun invoke(item: BaseNameEntity) {
        // The navigation item is fixed to global search, and the origin comes from the item itself
        // through toGlobalSearchSourceType.
        doMediaItemClick(
            item = item,
            navItem = NavigationItems.GLOBAL_SEARCH,
            originFrom = item.toGlobalSearchSourceType(),
            context = context,
            onItemClick = onItemClick,
            0,
            onSearchClick = onSearchClick
        )
    }
}
