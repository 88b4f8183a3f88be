/*
 * Turns a tap on a bundle entry into a navigation request. The bundle screen's content type
 * decides which list opens: TV, movies or TV shows. A model-update action for that list is then
 * wrapped into one SelectBundle action and sent to the dispatcher. The handler holds the current
 * content state and a context, and does no work until it is invoked.
 */
package com.tordanor.android.base_ui.bundles.mobile

import android.content.Context
import com.tordanor.android.base_core.domain.BaseAction
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.bundles.BundleAction
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.getContentTypeFromType
import com.tordanor.android.base_core.domain.generateMovieBundleCustomType
import com.tordanor.android.base_core.domain.generateTvBundleCustomType
import com.tordanor.android.base_core.domain.generateTvShowBundleCustomType
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowModel
import com.tordanor.android.base_ui.bundles.stb.BundleUiStateList
import com.tordanor.android.base_ui.common.getTypeHeader
import kotlin.reflect.KFunction1

/**
 * The state captured here fixes the content type for every tap, so a new instance is needed when
 * the screen state changes.
 */
class MobileBundlesListItemClick(
    private val uiState: BundleUiStateList.Content,
    private val context: Context, private val onAction: KFunction1<BaseAction, Unit>,
) : (BaseNameEntity) -> Unit {
    override fun invoke(item: BaseNameEntity) {
        // Entities that are not bundles, and bundles with id -1, are ignored, so nothing is
        // dispatched for them.
        if (item is BundleItem && item.id != -1) {
            // The content type comes from the list state, not from the tapped item, so every item
            // in one list routes to the same kind of screen.
            val contentType = uiState.state.type.getContentTypeFromType()

            // Pick the target list screen and its model update for the bundle's content type
            var action: BaseAction? = null
            var screenType: NavigationItems? = null
            if (contentType == CustomContentType.TvBundle) {
                action = TvAction.UpdateModelAction(TvModel.GlobalTvModelState.LIST(generateTvBundleCustomType(item)), null, NavigationItems.BUNDLE_LIST, false)
                screenType = NavigationItems.TV_LIST
            } else if (contentType == CustomContentType.VodBundle) {
                // The bundle's own name becomes the list header. When the name is null, a header
                // built from the list type with the context is used instead.
                val header = if (item.name != null) {
                    item.name!!
                } else {
                    uiState.state.type.getTypeHeader(context, false)
                }
                action = MovieAction.UpdateModelState(
                    MoviesModel.GlobalMoviesModelState.List(
                        generateMovieBundleCustomType(item, ""),
                        header,
                        ""
                    ),
                    null,
                    NavigationItems.BUNDLE_LIST,
                    false
                )
                screenType = NavigationItems.MOVIE_LIST
            } else if (contentType is CustomContentType.TvShowBundle) {
                action = TvShowAction.UpdateModelAction(TvShowModel.GlobalTvShowModelState.List(generateTvShowBundleCustomType(item)), null, null, null, NavigationItems.BUNDLE_LIST, false)
                screenType = NavigationItems.TV_SHOW_LIST
            }

            // Any other content type leaves both values null, so the tap is dropped without
            // dispatching. Each update action names BUNDLE_LIST as its origin, so the target
            // screen knows where it was opened from.
            if (action != null && screenType != null) {
                onAction.invoke(BundleAction.SelectBundle(item, action, screenType, NavigationItems.BUNDLE_LIST))
            }
        }
    }
}
