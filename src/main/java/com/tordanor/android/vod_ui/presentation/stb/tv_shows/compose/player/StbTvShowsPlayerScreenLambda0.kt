/*
 * A callable object that repeats the screen's entry selection. On invoke, it sends
 * SelectTvShowAction(selectedItem, true) through onActionFunc unless the show has zero episodes
 * and zero seasons. It then returns a newly built object whose class and constant depend on
 * classId.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.player

import androidx.compose.animation.core.`Transition$animateTo$lambda$2$0$$inlined$onDispose$1`

import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPlayerUiState
import com.tordanor.media_ui.compose.mobile.errors.MobilePlayerLockedComponentKtMobilePlayerLockedComponentContentLambda1240InlinedOnDispose1

import kotlin.reflect.KFunction

class StbTvShowsPlayerScreenLambda0(
    private val uiState: TvShowPlayerUiState.Content,
    private val onActionFunc: KFunction<*>,
    private val classId: Int
) : (Any?) -> Any? {
    /**
     * onActionFunc is cast to a one-argument function at each call, so a function of another arity
     * fails with ClassCastException at that point.
     */
    override fun invoke(scope: Any?): Any? {
        when (classId) {
            0 -> {
                val selectedItem: TvShow = uiState.selectedItem
                // The action is skipped only when both counts equal 0. A null count fails the == 0
                // test, so the action is still sent.
                if ((selectedItem.episodeCount == 0) && (selectedItem.seasonCount == 0)) {
                } else {
                    (onActionFunc as (Any?) -> Any?).invoke(TvShowAction.SelectTvShowAction(selectedItem, true))
                }
                return MobilePlayerLockedComponentKtMobilePlayerLockedComponentContentLambda1240InlinedOnDispose1(
                    2)
            }
            else -> {
                val selectedItem: TvShow? = uiState.selectedItem
                // This is the same test as branch 0, written against a nullable show with a safe
                // call.
                if ((selectedItem?.episodeCount == 0) && (selectedItem.seasonCount == 0)) {
                } else {
                    (onActionFunc as (Any?) -> Any?).invoke(TvShowAction.SelectTvShowAction(selectedItem, true))
                }
                return `Transition$animateTo$lambda$2$0$$inlined$onDispose$1`(
                    27)
            }
        }
    }
}
