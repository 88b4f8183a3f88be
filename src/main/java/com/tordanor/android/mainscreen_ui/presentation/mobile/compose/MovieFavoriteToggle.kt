/*
 * Wraps a movie as a click callback that asks onAction to flip its favorite flag by sending the
 * opposite of isFavorite.
 */
package com.tordanor.android.mainscreen_ui.presentation.mobile.compose

import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.movie.Movie

class MovieFavoriteToggle(
	private val movie: Movie,
	private val onAction: (CommonAction) -> Unit
) : Function0<Unit> {
	override operator fun invoke() {
		onAction(CommonAction.UpdateFavoriteStateAction(movie, !movie.isFavorite))
	}
}
