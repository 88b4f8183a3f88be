/*
 * Turns a click on a row item in the set-top-box VOD category screen into one call to onAction,
 * chosen by the runtime type of the clicked item. The class is itself a function of BaseRowItem,
 * so an instance can be passed anywhere a row click callback is expected. It holds no state beyond
 * the callback, navigation and context given at construction. Each branch builds an action from
 * the current navigation and the row's type, then passes it on with an ACL-blocked flag and a
 * content-available flag.
 */
package com.tordanor.android.vod_ui.presentation.stb.common.category_content

import android.content.Context
import com.tordanor.android.base_core.SubCategoryItem
import com.tordanor.android.base_core.domain.CategorySeeAll
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.VodSeeAllItem
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.bundles.BundleSeeAllItem
import com.tordanor.android.base_core.domain.generateMovieBundleCustomType
import com.tordanor.android.base_core.domain.isContentAvailable
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.formBundleSeeAllAction
import com.tordanor.android.base_ui.compose.stb.action_helpers.formMovieCategoryAction
import com.tordanor.android.base_ui.compose.stb.action_helpers.formMovieDetailsAction
import com.tordanor.android.base_ui.compose.stb.action_helpers.formMovieSeeAllAction
import com.tordanor.android.base_ui.compose.stb.grids.common_vertical_grid.BaseRowItem

class StbVodCategoryClickHandler(
    // Receives the action, whether the item is blocked by ACL and whether the content is available
    private val onAction: (Any, Boolean, Boolean) -> Unit,
    private val currentNavigation: NavigationItems,
    val context: Context,
) : (BaseRowItem<*>) -> Unit {

    override fun invoke(rowItem: BaseRowItem<*>) {
        val item = rowItem.item
        val dataType = rowItem.type
        // Branches are tested in order and the first match wins, so a type that is more than one
        // of these classes takes the earliest branch; an item matching none of them produces no
        // call to onAction.
        if (item is BundleSeeAllItem) {
            // Bundle see-all passes true for availability directly, while the other branches
            // compute it through isContentAvailable.
            onAction(formBundleSeeAllAction(currentNavigation, dataType), false, true)
        } else if (item is VodSeeAllItem) {
            onAction(
                formMovieSeeAllAction(currentNavigation, dataType, context),
                false,
                isContentAvailable(true, null),
            )
        } else if (item is CategorySeeAll) {
            // A category see-all tile builds no action through a helper; it sends UpdateModelState
            // with a CategoryContent state for this row's type.
            onAction(
                MovieAction.UpdateModelState(
                    MoviesModel.GlobalMoviesModelState.CategoryContent(dataType),
                    null,
                    currentNavigation,
                    false,
                ),
                false,
                isContentAvailable(true, null),
            )
        } else if (item is Movie) {
            // Only this branch reports the item's own ACL flag and computes availability from the
            // movie's free flag and purchase info; every other branch passes false for blocked.
            onAction(
                formMovieDetailsAction(item, context, currentNavigation, dataType, false),
                item.isBlockedByAcl,
                isContentAvailable(item.free, item.purchaseInfo),
            )
        } else if (item is SubCategoryItem) {
            onAction(
                formMovieCategoryAction(currentNavigation, item.type, context),
                false,
                isContentAvailable(true, null),
            )
        } else if (item is BundleItem) {
            // The custom type built from the bundle with the "Movies" label drives both the List
            // state and its header, which is resolved through the context.
            val customType = generateMovieBundleCustomType(item, "Movies")
            onAction(
                MovieAction.UpdateModelState(
                    MoviesModel.GlobalMoviesModelState.List(
                        customType,
                        customType.getTypeHeader(context, true),
                        "",
                    ),
                    null,
                    currentNavigation,
                    false,
                ),
                false,
                isContentAvailable(true, null),
            )
        }
    }
}
