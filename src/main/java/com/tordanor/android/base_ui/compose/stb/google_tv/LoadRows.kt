/*
 * Fetches stored rows from the use case, turns the supported ones into home-screen row models and
 * passes them to manageHomeRows; when there are no rows, it clears all programs. Every step runs
 * in coroutines launched on the manager's scope. So loadRows returns at once, and the clear and
 * publish launches run with no set order between them.
 */
package com.tordanor.android.base_ui.compose.stb.google_tv

import android.content.Context



import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.formAllTypesGoogleTv
import com.tordanor.android.base_core.domain.systemTypeMoviesLastAdded
import com.tordanor.android.base_core.domain.systemTypeRecommendedMovies
import com.tordanor.android.base_core.domain.systemTypeTvShowRecentlyUpdated
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_ui.common.getTypeHeader

import kotlinx.coroutines.launch

fun GoogleTvManager.loadRows(
    contextValue: Context = context,
) {
    scope.launch {
        val rowsData = googleTvUseCase.getRowsData()
        if (rowsData.isNotEmpty()) {
            val allRows = formAllTypesGoogleTv()
            // Keeps the Google TV types that have no row in rowsData with the same
            // localizedTitleKey; for example, three types against two matching rows leaves one.
            val newRows = allRows.filter { newType ->
                rowsData.find { oldRow -> newType.localizedTitleKey == oldRow.type.localizedTitleKey } == null
            }
            // If any type is missing, the channels of all types are cleared, not only the missing
            // ones.
            if (newRows.isNotEmpty()) scope.launch { clearRowsByType(allRows) }

            val preparedRowDtos = mutableListOf<HomeRowModel>()
            val visibleRows = mutableListOf<RowsDto>()

            // Rows whose type has no home type are dropped here.
            rowsData.forEach { row ->
                val rowsDto = row.mapToRowsDto(contextValue)
                if (rowsDto != null) visibleRows.add(rowsDto)
            }

            // This is the lowest homeType.order among visible rows; every row with that order is
            // flagged default, so a tie gives more than one default row.
            val defaultRow = visibleRows.minByOrNull { it.homeType.order }?.homeType?.order
            visibleRows.forEach {
                preparedRowDtos.add(
                    HomeRowModel(
                        it.type.localizedTitleKey,
                        it.type.localizedTitleKey,
                        it.content,
                        it.homeType.order == defaultRow,
                        it.homeType,
                    ),
                )
            }
            scope.launch { manageHomeRows(contextValue, preparedRowDtos) }
        } else {
            // An empty rowsData clears every watch-next and preview program.
            scope.launch { clearRows() }
        }
    }
}

// Builds the home screen row for the supported row types; other types give null
private fun RowWrapper.mapToRowsDto(context: Context): RowsDto? {
    val content = ArrayList<Any>()
    // The first item decides the branch; an empty items list matches neither branch, so content
    // stays empty.
    when (items.firstOrNull()) {
        is Movie -> {
            val localizedTitleKey = type.localizedTitleKey
            // Only recommended and last-added movie rows are filled; any other Movie row keeps
            // empty content.
            if (localizedTitleKey == systemTypeRecommendedMovies.localizedTitleKey ||
                localizedTitleKey == systemTypeMoviesLastAdded.localizedTitleKey
            ) {
                items.forEach { item ->
                    val movie = item as? Movie
                    // Items that are not Movies or are locked are skipped, and a missing
                    // description or image becomes an empty string.
                    if (movie != null && !movie.isLocked) {
                        content.add(
                            HomeRowItem(
                                movie.name,
                                movie.description ?: "",
                                movie.imageHorizontalUrl ?: "",
                                buildDeeplinkUri(movie),
                                movie.id,
                            ),
                        )
                    }
                }
            }
        }

        is TvShow -> {
            if (type.localizedTitleKey == systemTypeTvShowRecentlyUpdated.localizedTitleKey) {
                items.forEach { item ->
                    val show = item as? TvShow
                    if (show != null && !show.isLocked) {
                        content.add(
                            HomeRowItem(
                                show.name,
                                show.description ?: "",
                                show.landscapeImageUrl ?: "",
                                buildDeeplinkUri(show),
                                show.id,
                            ),
                        )
                    }
                }
            }
        }
    }
    val localizedTitleKey = type.localizedTitleKey
    val typeHeader = type.getTypeHeader(context, false)
    // Only the three system types map to a home type; any other key gives null, and the row is
    // dropped.
    val homeType: HoweRowType? = when (localizedTitleKey) {
        systemTypeMoviesLastAdded.localizedTitleKey -> LastAddedMovies(typeHeader, localizedTitleKey)
        systemTypeRecommendedMovies.localizedTitleKey -> MoviesYouMayLike(typeHeader, localizedTitleKey)
        systemTypeTvShowRecentlyUpdated.localizedTitleKey -> RecentlyUpdatedTvShows(typeHeader, localizedTitleKey)
        else -> null
    }
    // A mapped type can still give a row with empty content, for example a recommended-movies row
    // whose first item is not a Movie.
    return if (homeType != null) RowsDto(type, content, homeType) else null
}
