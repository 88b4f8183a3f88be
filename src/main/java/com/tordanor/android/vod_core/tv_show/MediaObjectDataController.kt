/*
 * Serves TV show episodes and trailers to the player through TvShowUseCase. Stream URLs come
 * straight from the repository's network API, and failures come back as error results. Next,
 * previous and position checks read the episode list in the paging storage under the item's
 * storageKey. Playing positions are written on the use case's scope to the cached episode and to
 * the server. The methods rely on state held by the use case: the selected show and episode in its
 * model, and the lists in its paging engine.
 */
package com.tordanor.android.vod_core.tv_show

import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.isConnectionError
import com.tordanor.android.base_core.domain.isNoSessionError
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.media.MediaObjectPositionParams
import com.tordanor.android.base_core.domain.media.tordanor_media.DataController
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaItemData
import com.tordanor.android.base_core.domain.media.tordanor_media.PlayingDataParams
import com.tordanor.android.base_core.domain.media.tordanor_media.RequestUrlParams
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.repository.vod.repository.VodRepositoryImpl
import kotlinx.coroutines.launch

/**
 * The TV show media objects' data controller: episode and trailer URLs, favorites, the stored playing position and
 * the neighbouring episodes of the episode list the object was opened from.
 */
class MediaObjectDataController(private val tvShowUseCase: TvShowUseCase) : DataController {

    override suspend fun requestUrl(requestParams: RequestUrlParams): DataResult<*> {
        // The cast sits outside the try, so params of another type throw instead of coming back as
        // an error result.
        val params = requestParams as TvShowRequestUrlParams
        val api = (tvShowUseCase.repository as VodRepositoryImpl).netDataSource.api
        return try {
            // A trailer is requested by show id alone, and an episode by show id and episode id.
            if (params.isTrailer) api.getTvShowTrailerUrl(params.showId) else api.getTvShowEpisodeUrl(params.showId, params.id)
        } catch (ex: Exception) {
            // Any exception from either call becomes an error result carrying its message, with no
            // data.
            DataResult.error(ex.message, null, ex)
        }
    }

    // Only connection and missing-session errors reach masterBrain, as for the other media.
    override suspend fun onError(dataResult: DataResult<*>) {
        // A status that is not ERROR, or an ERROR without an internal error, ends here and is not
        // reported.
        val error = (dataResult.requestStatus as? RequestStatus.ERROR)?.internalError ?: return
        if (isConnectionError(error) || isNoSessionError(error)) {
            tvShowUseCase.masterBrain.onAction(BrainAction.ErrorAction(dataResult))
        }
    }

    override fun updateFavorite(id: Int, favorite: Boolean) {
        tvShowUseCase.scope.launch {
            // The selected show is passed only when its id matches, otherwise null. The call
            // returns before the launched update finishes.
            UpdateFavoriteStateAction(tvShowUseCase, id, favorite, tvShowUseCase.model.selectedTvShowItem?.takeIf { it.id == id })()
        }
    }

    /**
     * A missing storage key gives an empty list, and items that are not episodes are dropped.
     */
    private fun episodes(params: MediaItemData): List<TvShowEpisode> =
        tvShowUseCase.pagingEngine.pagingObjectsStorage[params.storageKey]?.getDataList()?.filterIsInstance<TvShowEpisode>()
            ?: emptyList()

    private fun neighbour(params: MediaItemData, step: Int): TordanorMediaObject? {
        val data = params as TvShowMediaItemData
        val list = episodes(params)
        // With ids [5, 7, 9] and id 7, step 1 gives 9 and step -1 gives 5. Stepping past either
        // end gives null. The any-check matters because an absent id gives index -1, and -1 + 1
        // would pick the first episode.
        val episode = list.getOrNull(list.indexOfFirst { it.id == params.id } + step)?.takeIf { list.any { it.id == params.id } }
            ?: return null
        // A neighbour is built only when the selected show is the one the item belongs to.
        val show = tvShowUseCase.model.selectedTvShowItem?.takeIf { it.id == data.tvShowId } ?: return null
        return tvShowUseCase.formTordanorMediaObject(show, episode, data.seasonId, false, params.storageKey, true, true)
    }

    override fun getNextMediaObject(params: MediaItemData): TordanorMediaObject? = neighbour(params, 1)

    override fun getPreviousMediaObject(params: MediaItemData): TordanorMediaObject? = neighbour(params, -1)

    override fun getMediaObjectPositionParams(params: MediaItemData): MediaObjectPositionParams? {
        val source = tvShowUseCase.pagingEngine.pagingObjectsStorage[params.storageKey] ?: return null
        val list = episodes(params)
        val index = list.indexOfFirst { it.id == params.id }
        if (index < 0) return null
        // The last flag also needs the last page loaded. For example, index 2 of 3 loaded episodes
        // is not last while more pages can follow.
        return MediaObjectPositionParams(index == 0, index == list.lastIndex && source.isLastPageLoaded())
    }

    /**
     * A trailer keeps its position in the model. An episode's position is saved after its first minute, or when the
     * user rewound before the stored one; an ended episode is saved at 0. Guests and zero durations save nothing.
     */
    override fun updateItemPlayingData(params: PlayingDataParams, onUpdated: (suspend () -> Unit)?) {
        tvShowUseCase.scope.launch {
            val data = params as TvShowPlayingDataParams
            if (data.isTrailer) {
                // Trailer positions are kept in the model even in guest mode.
                tvShowUseCase.model.setTrailerPosirion(data.position)
            } else if (!AppConfigProvider.config.isGuestMode && data.duration != 0L) {
                // The selected episode is used when its id matches. Otherwise every paging source
                // is searched.
                val episode = tvShowUseCase.model.selectedEpisodeItem?.takeIf { it.id == data.id }
                    ?: tvShowUseCase.pagingEngine.values.asSequence().flatMap { it.getDataList() }
                        .filterIsInstance<TvShowEpisode>().firstOrNull { it.id == data.id }
                // An episode that is not found counts as having no stored progress.
                val progress = episode?.latestPosition ?: 0L
                val position = if (data.isEnded) 0L else data.position
                // For example, a stored 120000 and a new position of 45000 are saved because the
                // user rewound. A stored 30000 and a new 45000 are not saved, since the new
                // position is under 60000.
                if (data.isEnded || data.position > 60_000 || data.position < progress) {
                    // The cached episode is changed before the request, so it stays changed even
                    // if the request fails.
                    episode?.latestPosition = position
                    episode?.videoDuration = data.duration
                    if (data.isEnded) episode?.watched = true
                    try {
                        (tvShowUseCase.repository as VodRepositoryImpl).netDataSource.api
                            .addContinueWatchingEpisode(data.showId, data.seasonId, data.id, position.toInt())
                    } catch (ex: Exception) {
                        // A failed save is only printed, and onUpdated still runs afterwards.
                        ex.printStackTrace()
                    }
                }
            }
            // This runs on every path, including guests, zero durations and positions that were
            // not saved.
            onUpdated?.invoke()
        }
    }
}
