/*
 * Wraps a TV show as a click callback that asks onAction to flip its favorite flag by sending the
 * opposite of isFavorite.
 */
package com.tordanor.android.mainscreen_ui.presentation.mobile.compose

import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.tv_show.TvShow

class TvShowFavoriteToggle(
	private val show: TvShow,
	private val onAction: (CommonAction) -> Unit
) : Function0<Unit> {
	override operator fun invoke() {
		onAction(CommonAction.UpdateFavoriteStateAction(show, !show.isFavorite))
	}
}
