/*
 * Acts as the DataController that the media layer calls back into for movie playback. requestUrl
 * asks the repository's network API for a trailer or movie URL by id. onError forwards only
 * connection and no-session errors to the master brain as an ErrorAction. Favorite changes go
 * straight to MoviesUseCase, while playing-position updates are handed to it inside a coroutine.
 */
package com.tordanor.android.vod_core.movies

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.isConnectionError
import com.tordanor.android.base_core.domain.isNoSessionError
import com.tordanor.android.base_core.domain.main_frame.BrainAction
import com.tordanor.android.base_core.domain.media.tordanor_media.DataController
import com.tordanor.android.base_core.domain.media.tordanor_media.PlayingDataParams
import com.tordanor.android.base_core.domain.media.tordanor_media.RequestUrlParams
import com.tordanor.android.repository.vod.repository.VodRepositoryImpl
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

class MediaObjectDataController(
    private val moviesUseCase: MoviesUseCase
) : DataController {

    override suspend fun requestUrl(params: RequestUrlParams): DataResult<*> {
        val repository = moviesUseCase.repository
        // Every exception becomes an error result, so callers get a DataResult instead of a throw; a cancellation
        // (the player page left while the request ran) stays one, so no empty URL stands in for the next page's request.
        return try {
            if (params.isTrailer) {
                (repository as VodRepositoryImpl).netDataSource.api.getMovieTrailerUrl(params.id)
            } else {
                (repository as VodRepositoryImpl).netDataSource.api.getMovieUrl(params.id)
            }
        } catch (ex: CancellationException) {
            throw ex
        } catch (ex: Exception) {
            DataResult.error(ex.message, null, ex)
        }
    }

    override suspend fun onError(result: DataResult<*>) {
        // The status is cast to RequestStatus.ERROR, so this must only receive error results.
        // Errors of any other kind stop here and reach nobody.
        if (isConnectionError((result.requestStatus as RequestStatus.ERROR).internalError) ||
            isNoSessionError((result.requestStatus as RequestStatus.ERROR).internalError)
        ) {
            moviesUseCase.masterBrain.onAction(BrainAction.ErrorAction(result))
        }
    }

    override fun updateFavorite(id: Int, isFavorite: Boolean) {
        moviesUseCase.updateFavoriteStateActionWithId(id, isFavorite, null)
    }

    override fun updateItemPlayingData(params: PlayingDataParams, onUpdated: (suspend () -> Unit)?) {
        // The coroutine runs on the use case's default scope, so this method returns before the
        // position is written. onUpdated, which may be null, is passed through unchanged.
        moviesUseCase.defaultScope.launch {
            moviesUseCase.updateLatestPositionData(
                params.isTrailer, params.position, params.duration,
                onUpdated, params.id, params.isEnded
            )
        }
    }
}
