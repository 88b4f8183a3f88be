/*
 * Defines the closed set of actions for the TV show screen. Each subclass carries only the inputs
 * one step needs: a show, season or episode selection, a request for episodes, media or content
 * rows, a back step, or a model update that also holds navigation data.
 */
package com.tordanor.android.base_core.domain.tv_show

import com.tordanor.android.base_core.domain.BaseAction
import com.tordanor.android.base_core.domain.NavigationItems

/**
 * Being sealed, a `when` over these actions can cover every subclass with no else branch.
 */
sealed class TvShowAction : BaseAction() {
    object InitialAction : TvShowAction()

    data class SelectTvShowAction(val tvShow: TvShow?, val isNeedLoadEnvironment: Boolean, val isMoreLikeThis: Boolean = false) : TvShowAction()
    data class SelectTvShowEpisode(val tvShowEpisode: TvShowEpisode?) : TvShowAction()
    /**
     * Only the season and parent show id are required; refresh and episode clearing default to
     * false and the new episode to null.
     */
    data class SelectTvShowSeason(
        val tvShowSeason: TvShowSeason?,
        val parentTvShowId: Int,
        val isNeedRefresh: Boolean = false,
        val forceClearEpisode: Boolean = false,
        val newSelectedEpisode: TvShowEpisode? = null
    ) : TvShowAction()

    data object OnBackAction : TvShowAction()

    data class RequestTvShowEpisodes(
        val tvShowId: Int?,
        val seasonId: Int?,
    ) : TvShowAction()

    data class RequestShowMediaObject(
        val show: TvShow?,
        val episode: TvShowEpisode?,
        val seasonId: Int?,
        val isTrailer: Boolean
    ) : TvShowAction()

    data class RequestTvShowContentRows(val tvShow: TvShow, val season: TvShowSeason?) : TvShowAction()
    /**
     * Unless the sender sets them, navigation defaults to on and saving the previous navigation
     * item to off.
     */
    data class UpdateModelAction(
        val state: TvShowModel.GlobalTvShowModelState,
        val selectedEpisode: TvShowEpisode?,
        val selectedTvShow: TvShow?,
        val selectedSeason: TvShowSeason?,
        val newStackItem: NavigationItems?,
        val isTrailerActive: Boolean,
        val isNeedNavigate: Boolean = true,
        val isNeedSavePrevNavItem: Boolean = false
    ) : TvShowAction()
}
