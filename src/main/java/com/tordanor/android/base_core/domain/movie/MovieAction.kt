/*
 * Actions for the movie flow: starting from optional saved model state, going back, switching the
 * navigation screen, replacing model state and selecting a movie, all subtypes of BaseAction.
 */
package com.tordanor.android.base_core.domain.movie

import com.tordanor.android.base_core.domain.BaseAction
import com.tordanor.android.base_core.domain.NavigationItems

sealed class MovieAction : BaseAction() {

    data class InitialAction(val state: MoviesModel.GlobalMoviesModelState?) : MovieAction()

    data class OnBackAction(val movie: Movie? = null) : MovieAction()

    data class UpdateScreenState(val newScreenState: NavigationItems) : MovieAction()

    /**
     * Navigation happens by default; saving the previous stack item must be asked for.
     */
    data class UpdateModelState(
        val state: MoviesModel.GlobalMoviesModelState,
        val movie: Movie?,
        val newGlobalMovieStackItem: NavigationItems?,
        val isTrailerActive: Boolean,
        val isNeedNavigate: Boolean = true,
        val isNeedSavePrevItem: Boolean = false
    ) : MovieAction()

    data class SelectMovieAction(val movie: Movie?, val isRequestUrlEnable: Boolean, val isMoreLikeThis: Boolean = false) : MovieAction()
}
