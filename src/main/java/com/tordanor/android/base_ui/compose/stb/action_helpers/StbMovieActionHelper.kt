package com.tordanor.android.base_ui.compose.stb.action_helpers

import android.content.Context
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieAction
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.base_ui.common.getTypeHeader

/**
 * The movie screens' click actions: each builds the model-state update for its target screen.
 * The Sub forms are sent from a category content screen and keep it as the screen to go back to.
 */
fun formMovieDetailsAction(
    item: Movie,
    context: Context,
    current: NavigationItems?,
    type: SourceDataType,
    isTrailerActive: Boolean,
): MovieAction = MovieAction.UpdateModelState(
    MoviesModel.GlobalMoviesModelState.Preview(type, type.getTypeHeader(context, true), ""),
    item,
    current,
    isTrailerActive,
)

fun formMovieDetailsSubAction(
    item: Movie,
    context: Context,
    current: NavigationItems,
    type: SourceDataType,
): MovieAction = MovieAction.UpdateModelState(
    MoviesModel.GlobalMoviesModelState.Preview(type, type.getTypeHeader(context, true), "", current),
    item,
    current,
    false,
)

fun formMovieSeeAllAction(current: NavigationItems, type: SourceDataType, context: Context): MovieAction =
    MovieAction.UpdateModelState(
        MoviesModel.GlobalMoviesModelState.List(type, type.getTypeHeader(context, true), ""),
        null,
        current,
        false,
    )

fun formMovieSeeAllSubAction(current: NavigationItems, type: SourceDataType, context: Context): MovieAction =
    MovieAction.UpdateModelState(
        MoviesModel.GlobalMoviesModelState.List(type, type.getTypeHeader(context, true), "", current),
        null,
        current,
        false,
    )

/** A sub-category opens the list of its own type. */
fun formMovieCategoryAction(current: NavigationItems, type: SourceDataType, context: Context): MovieAction =
    formMovieSeeAllAction(current, type, context)
