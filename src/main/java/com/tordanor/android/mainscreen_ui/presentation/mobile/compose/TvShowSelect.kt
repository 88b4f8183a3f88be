/*
 * Wraps a TV show as a click callback that sends onAction a select action for it, always with
 * false as the second argument.
 */
package com.tordanor.android.mainscreen_ui.presentation.mobile.compose

import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowAction

class TvShowSelect(
	private val show: TvShow,
	private val onAction: (TvShowAction) -> Unit
) : Function0<Unit> {
	override operator fun invoke() {
		onAction(TvShowAction.SelectTvShowAction(show, false))
	}
}
