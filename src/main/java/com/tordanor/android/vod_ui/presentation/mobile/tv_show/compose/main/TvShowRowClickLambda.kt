/*
 * Reusable click handler for TV-show rows: it maps a tapped BaseRowItem to an action and hands
 * that action to the supplied function, together with the ACL-block, subscription and lock flags
 * and an extra value. Only see-all entries and TV shows are handled.
 */
package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.main

import com.tordanor.android.base_core.domain.BaseAction
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.VodSeeAllItem
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvShowDetailsAction
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvShowSeeAllAction
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.BaseRowItem

class TvShowRowClickLambda(
    private val items: NavigationItems,
    private val function: (BaseAction, Boolean, Boolean, Boolean, Any?) -> Unit,
) : (BaseRowItem<*>) -> Unit {

    override fun invoke(clickedItem: BaseRowItem<*>) {
        val item = clickedItem.item
        val type = clickedItem.type

        // Any other item class matches no branch and is ignored. A see-all tap passes the whole
        // BaseRowItem as the extra, while a TvShow tap passes the show itself.
        when (item) {
            is VodSeeAllItem -> function(
                formTvShowSeeAllAction(items, type), false, isContentAvailable(true, null), false, clickedItem
            )
            is TvShow -> function(
                formTvShowDetailsAction(item, items, type),
                item.isBlockedByAcl,
                isContentAvailable(item.free, item.purchaseInfo),
                item.isLocked,
                item
            )
        }
    }

}
