/*
 * Models a movie or series with its metadata, genres, people, images and streaming options. It
 * also defines a placeholder item and a helper that hashes identifying values into an Int id.
 */
package com.tordanor.android.base_core.domain.movie_night

import com.tordanor.android.base_core.domain.BaseNameEntity
import kotlin.math.abs

data class MovieNightItem(
    override val id: Int,
    override val name: String?,
    val itemType: String,
    val showType: MovieNightItemType,
    val imdbId: String?,
    val tmdbId: String?,
    val title: String,
    val overview: String?,
    val releaseYear: Int?,
    val firstAirYear: Int?,
    val lastAirYear: Int?,
    val originalTitle: String?,
    val genres: List<Genre>,
    val directors: List<String>,
    val creators: List<String>,
    val cast: List<String>,
    val rating: Int?,
    val runtime: Long?,
    val seasonCount: Int?,
    val episodeCount: Int?,
    val imageSet: ImageSet?,
    val streamingOptions: List<StreamingOption>?,
) : BaseNameEntity

/**
 * Placeholder item: id -1, blank title and itemType, UNKNOWN showType, and every optional field
 * null or empty.
 */
val movieNightItemStub: MovieNightItem = MovieNightItem(
    id = -1,
    name = null,
    itemType = "",
    showType = MovieNightItemType.UNKNOWN,
    imdbId = null,
    tmdbId = null,
    title = "",
    overview = null,
    releaseYear = null,
    firstAirYear = null,
    lastAirYear = null,
    originalTitle = null,
    genres = emptyList(),
    directors = emptyList(),
    creators = emptyList(),
    cast = emptyList(),
    rating = null,
    runtime = null,
    seasonCount = null,
    episodeCount = null,
    imageSet = null,
    streamingOptions = null,
)

// Builds a non-negative id from the joined non-null identifying values.
fun movieNightItemId(
    tmdbId: String?,
    startYear: Int,
    contentType: String,
    imageUrl: String,
): Int {
    // A null tmdbId is dropped rather than joined, so tmdbId null, 2020, "movie", url gives
    // "2020|movie|url".
    val uniqueString = listOf(tmdbId, startYear.toString(), contentType, imageUrl)
        .filterNotNull()
        .joinToString("|")

    // String.hashCode depends only on the characters, but distinct inputs can still collide.
    val hash = uniqueString.hashCode()

    // abs(Int.MIN_VALUE) overflows back to Int.MIN_VALUE, so that one hash is mapped to 0 instead.
    return if (hash == Int.MIN_VALUE) 0 else abs(hash)
}
