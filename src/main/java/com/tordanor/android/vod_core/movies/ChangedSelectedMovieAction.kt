/*
 * Sets the selected movie on the shared movie model and then emits a refresh event for it. A
 * non-null movie is first read back through the repository's database source, and that copy is
 * stored on the model; a null movie clears the selection. The event carries the new movie, the
 * previous one, and a media object only when URL requests are enabled.
 */
package com.tordanor.android.vod_core.movies

import com.tordanor.android.base_core.domain.getSearchForType
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.default_environment.formDefaultPagingKey
import com.tordanor.android.repository.vod.repository.VodRepositoryImpl
import com.tordanor.android.vod_core.movies.entity.MovieEvent

class ChangedSelectedMovieAction(
    private val movie: Movie?,
    private val moviesUseCase: MoviesUseCase,
    private val oldMovie: Movie?,
    private val isRequestUrlEnable: Boolean
) {


    suspend fun invokeSuspend() {
        if (movie == null) {
            moviesUseCase.model.selectedMovie = null
        } else {
            moviesUseCase.model.selectedMovie = (moviesUseCase.repository as VodRepositoryImpl).dbDataSource.refreshMovieFromDB(movie)
        }
        // The event gets the movie passed in, not the database copy just stored on the model.
        moviesUseCase.refreshEvent(
            MovieEvent.RefreshSelectMovieEvent(
                movie,
                oldMovie,
                if (isRequestUrlEnable) {
                    // The paging key is built from the global state's current type: its typeId as
                    // text, the Movie request type name and that type's search string.
                    moviesUseCase.formTordanorMediaObjectInternal(
                        movie, isTrailer = false, force = false,
                        movieRequestKey = formDefaultPagingKey(
                            moviesUseCase.model.getMovieGlobalState().type.typeId.toString(),
                            PagingRequestType.Movie.toString(), moviesUseCase.model.getMovieGlobalState().type.getSearchForType()
                                .searchString.toString(), moviesUseCase.model.getMovieGlobalState().type
                        ), isNeedSetOnUpdateHelper = true, canSubscribeToBundlesUpdate = true
                    )
                } else null
            )
        )
    }
}
