/*
 * Turns a click on a bundle into one navigation request. The type in the screen's bundle state
 * decides whether the bundle opens a TV channel list, a movie list or a TV show list. The matching
 * model-update action, its destination and the caller's identification are then sent together as a
 * single BundleAction.SelectBundle. Entries that are not BundleItem, or whose id is -1, are
 * ignored, and any other content type sends nothing.
 */
package com.tordanor.android.base_ui.bundles.stb

import android.content.Context
import androidx.compose.runtime.Composable
import com.tordanor.android.base_core.domain.BaseAction
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.generateMovieBundleCustomType
import com.tordanor.android.base_core.domain.generateTvBundleCustomType
import com.tordanor.android.base_core.domain.generateTvShowBundleCustomType
import com.tordanor.android.base_core.domain.getContentTypeFromType
import com.tordanor.android.base_core.domain.bundles.BundleAction
import com.tordanor.android.base_core.domain.bundles.BundleItem
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowModel
import com.tordanor.android.base_ui.common.getTypeHeader

@Composable
fun ItemClickHandler(
    uiState: BundleUiStateList.Content,
    context: Context,
    onAction: (BundleAction) -> Unit,
    identification: NavigationItems
): (BaseNameEntity) -> Unit {

    // The label makes the early exit leave only this lambda, not ItemClickHandler.
    return ItemClick@{ item ->
        if (!(item is BundleItem && item.id != -1)) return@ItemClick

        // The content type comes from the screen state, not from the clicked item, so every bundle
        // on one screen goes the same way.
        val typeModel = uiState.state
        val action: BaseAction?
        val destination: NavigationItems?
        when (typeModel.type.getContentTypeFromType()) {
            CustomContentType.TvBundle -> {
                // TV bundles get a channel list built from the bundle, with BUNDLE_LIST as the
                // stack state and isNeedNavigate false; the destination travels separately in
                // SelectBundle.
                action = TvAction.UpdateModelAction(
                    state = TvModel.GlobalTvModelState.LIST(generateTvBundleCustomType(item)),
                    null,
                    backStateForStack = NavigationItems.BUNDLE_LIST,
                    isNeedNavigate = false
                )
                destination = NavigationItems.TV_LIST
            }
            CustomContentType.VodBundle -> {
                // When the bundle has no name, the list title falls back to the type header text.
                action = MovieAction.UpdateModelState(
                    state = MoviesModel.GlobalMoviesModelState.List(
                        type = generateMovieBundleCustomType(item = item, ""),
                        dataTitleDefault = item.name ?: typeModel.type.getTypeHeader(context, false),
                        dataTitleForOneItem = ""
                    ),
                    null,
                    newGlobalMovieStackItem = NavigationItems.BUNDLE_LIST,
                    isTrailerActive = false
                )
                destination = NavigationItems.MOVIE_LIST
            }
            is CustomContentType.TvShowBundle -> {
                // TV show bundles differ only in their model: the three middle arguments are null
                // and the trailer flag is off.
                action = TvShowAction.UpdateModelAction(
                    state = TvShowModel.GlobalTvShowModelState.List(
                        generateTvShowBundleCustomType(item)
                    ),
                    null,
                    null,
                    null,
                    newStackItem = NavigationItems.BUNDLE_LIST,
                    isTrailerActive = false
                )
                destination = NavigationItems.TV_SHOW_LIST
            }
            else -> {
                // Unknown types leave both values null, which the check below turns into a silent
                // no-op.
                destination = null
                action = null
            }
        }
        if (action != null && destination != null) {
            onAction.invoke(
                BundleAction.SelectBundle(
                    item,
                    action,
                    destination,
                    identification
                )
            )
        }
    }
}
