package com.tordanor.android.vod_ui.presentation.stb.common.details

import android.content.Context
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_ui.common.getTypeHeader
import com.tordanor.android.base_ui.compose.stb.action_helpers.formTvShowPlayAction
import kotlin.reflect.KFunction

/**
 * The details screen's trailer button: opens the player on the selected movie's or show's trailer,
 * with the details page to go back to. Any other item, or none, sends nothing.
 */
fun handleDetailsAction(
    item: BaseNameEntity?,
    context: Context,
    type: SourceDataType,
    onActionFunc: KFunction<Unit>,
) {
    // Invoked as a function, not through reflection (call), which needs kotlin-reflect
    @Suppress("UNCHECKED_CAST")
    val onAction = onActionFunc as (Any?) -> Unit
    when (item) {
        is Movie -> onAction(
            MovieAction.UpdateModelState(
                MoviesModel.GlobalMoviesModelState.Player(type, type.getTypeHeader(context, true), ""),
                item,
                NavigationItems.MOVIE_PREVIEW,
                true,
            ),
        )
        is TvShow -> onAction(formTvShowPlayAction(item, NavigationItems.TV_SHOW_PREVIEW, type, true, null, null))
        else -> {}
    }
}

/**
 * A more-like-this card selects its movie or show, marked as chosen from more like this; the
 * details pager then moves to it. Any other item gives no action.
 */
fun formMoreLikeThisAction(item: BaseNameEntity): Action? =
    when (item) {
        is Movie -> MovieAction.SelectMovieAction(item, false, true)
        is TvShow -> TvShowAction.SelectTvShowAction(item, true, true)
        else -> null
    }
