/*
 * Wraps a movie as a click callback that sends onAction a select action for it, always with false
 * as the second argument.
 */
package com.tordanor.android.mainscreen_ui.presentation.mobile.compose

import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MovieAction

class MovieSelect(
	private val movie: Movie,
	private val onAction: (MovieAction) -> Unit
) : Function0<Unit> {
	override operator fun invoke() {
		onAction(MovieAction.SelectMovieAction(movie, false))
	}
}
