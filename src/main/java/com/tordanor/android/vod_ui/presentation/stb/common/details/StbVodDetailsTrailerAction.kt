package com.tordanor.android.vod_ui.presentation.stb.common.details

import android.content.Context
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.base_core.domain.tv_show.TvShow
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
    when (item) {
        is Movie -> onActionFunc.call(
            MovieAction.UpdateModelState(
                MoviesModel.GlobalMoviesModelState.Player(type, type.getTypeHeader(context, true), ""),
                item,
                NavigationItems.MOVIE_PREVIEW,
                true,
            ),
        )
        is TvShow -> onActionFunc.call(formTvShowPlayAction(item, NavigationItems.TV_SHOW_PREVIEW, type, true, null, null))
        else -> {}
    }
}
