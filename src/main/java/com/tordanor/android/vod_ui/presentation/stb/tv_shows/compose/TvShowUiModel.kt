/*
 * Builds the snapshot of TV show screen state that the UI reads. generateTvShowUiModel takes the
 * selections, the global state and the trailer flag from a TvShowModel and pairs them with the
 * category and show paging sources. A source is kept only when its identityKey matches its entry
 * in expectedPagingKey, so a source built for another key arrives as null. TvShowUiModel compares,
 * hashes and prints every field, including two that are always null, so two snapshots are equal
 * only when all of their sources, selections, flags and keys match.
 */
package com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose

import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowModel
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_core.paging.identityKey
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource

/**
 * This is a plain class with hand-written equality rather than a data class, so it has no copy
 * function, and a changed value needs a new instance.
 */
class TvShowUiModel(
    val categorySource: RowsPagingSource?,
    val showsSource: PagingSource<*>?,
    val selectedTvShow: TvShow?,
    val state: TvShowModel.GlobalTvShowModelState,
    val oldSelectedTvShow: TvShow?,
    val selectedTvShowSeason: TvShowSeason?,
    val selectedTvShowEpisode: TvShowEpisode?,
    val isTrailer: Boolean,
    val environmentStateValue: TvShowEnvironmentStateValue?,
    val expectedPagingKey: Map<String, String?>
) {
    // Always null; kept so equality, hashing and the string form include them
    val seasonsSource: PagingSource<*>? = null
    val episodes: List<TvShowEpisode?>? = null

    override fun hashCode(): Int {
        var result = categorySource?.hashCode() ?: 0
        result = 31 * result + (showsSource?.hashCode() ?: 0)
        result = 31 * result + (selectedTvShow?.hashCode() ?: 0)
        result = 31 * result + state.hashCode()
        result = 31 * result + (oldSelectedTvShow?.hashCode() ?: 0)
        result = 31 * result + (selectedTvShowSeason?.hashCode() ?: 0)
        result = 31 * result + (selectedTvShowEpisode?.hashCode() ?: 0)
        result = 31 * result + (seasonsSource?.hashCode() ?: 0)
        result = 31 * result + (episodes?.hashCode() ?: 0)
        result = 31 * result + isTrailer.hashCode()
        result = 31 * result + (environmentStateValue?.hashCode() ?: 0)
        // The expected keys are part of the hash and of equality, so two models whose sources were
        // both dropped to null still differ when they expected different keys.
        result = 31 * result + expectedPagingKey.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TvShowUiModel) return false

        if (categorySource != other.categorySource) return false
        if (showsSource != other.showsSource) return false
        if (selectedTvShow != other.selectedTvShow) return false
        if (state != other.state) return false
        if (oldSelectedTvShow != other.oldSelectedTvShow) return false
        if (selectedTvShowSeason != other.selectedTvShowSeason) return false
        if (selectedTvShowEpisode != other.selectedTvShowEpisode) return false
        if (seasonsSource != other.seasonsSource) return false
        if (episodes != other.episodes) return false
        if (isTrailer != other.isTrailer) return false
        if (environmentStateValue != other.environmentStateValue) return false
        if (expectedPagingKey != other.expectedPagingKey) return false

        return true
    }

    override fun toString(): String {
        return "TvShowUiModel(categorySource=$categorySource, showsSource=$showsSource, selectedTvShow=$selectedTvShow, state=$state, oldSelectedTvShow=$oldSelectedTvShow, selectedTvShowSeason=$selectedTvShowSeason, selectedTvShowEpisode=$selectedTvShowEpisode, seasonsSource=$seasonsSource, episodes=$episodes, isTrailer=$isTrailer, environmentStateValue=$environmentStateValue, expectedPagingKey=$expectedPagingKey)"
    }
}

/**
 * Every input except model passes straight through, apart from the two sources, which are filtered
 * by key. A missing or null key entry discards its source even when the source is present.
 */
fun generateTvShowUiModel(
    model: TvShowModel,
    categorySource: RowsPagingSource?,
    showsSourceVal: PagingSource<*>?,
    oldSelectedTvShow: TvShow?,
    environmentStateValue: TvShowEnvironmentStateValue?,
    expectedPagingKey: Map<String, String?>
): TvShowUiModel {
    // getTvShowGlobalState is called on each build, so the snapshot holds the state as it stood at
    // that call.
    val state = model.getTvShowGlobalState()
    // Sources are only passed on when they match the expected paging key
    val categorySourceRes = if (categorySource != null && expectedPagingKey["2"] != null && categorySource.identityKey == expectedPagingKey["2"]) categorySource else null
    // Key "1" gates the shows source in the same way that "2" gates the categories. With
    // expectedPagingKey = {"1" to "a"}, a shows source whose identityKey is "a" is kept and one
    // with "b" becomes null. Because "2" is absent in that map, the category source is null
    // whatever is passed in.
    val showsSourceRes = if (showsSourceVal != null && expectedPagingKey["1"] != null && showsSourceVal.identityKey == expectedPagingKey["1"]) showsSourceVal else null
    // seasonsSource and episodes are not constructor parameters, so they stay null here. isTrailer
    // copies model.isLastRequestetUrlTrailer.
    return TvShowUiModel(
        categorySource = categorySourceRes,
        showsSource = showsSourceRes,
        selectedTvShow = model.selectedTvShowItem,
        state = state,
        oldSelectedTvShow = oldSelectedTvShow,
        selectedTvShowSeason = model.selectedSeasonItem,
        selectedTvShowEpisode = model.selectedEpisodeItem,
        environmentStateValue = environmentStateValue,
        isTrailer = model.isLastRequestetUrlTrailer,
        expectedPagingKey = expectedPagingKey
    )
}
