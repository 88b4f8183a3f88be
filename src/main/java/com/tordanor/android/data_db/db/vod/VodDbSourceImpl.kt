/*
 * Converts between the domain Movie, TvShow, TvShowSeason and TvShowEpisode objects and their Room
 * entities, and exposes the DAO's reads and writes in domain types. Every read maps each entity
 * back through a private mapper, and every write maps the domain object first, so the mappers
 * decide which fields survive a round trip. Favorite dates are stamped with the current time
 * during mapping. Null show counts are stored as -1 and restored as null.
 */
package com.tordanor.android.data_db.db.vod

import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowDashboardEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.data_db.db.vod.entity.TvShowDb
import com.tordanor.android.data_db.db.vod.entity.TvShowEpisodeDb
import com.tordanor.android.data_db.db.vod.entity.TvShowSeasonDb
import com.tordanor.android.data_db.db.vod.entity.VodDb

class VodDbSourceImpl(private val vodDao: VodDao) {

    fun clearAll() {
        vodDao.clearAll()
    }

    //movies

    fun getMoviesAllFavorite(): List<Movie> {
        return vodDao.getAllFavoriteVods().map { mapToNormalVod(it) }
    }

    fun getMoviesFavoriteWithRestrictedCounts(countMovies: Int): List<Movie> {
        return vodDao.getMoviesFavoriteWithRestrictedCounts(countMovies)
                .map { mapToNormalVod(it) }
    }

    fun getAllVodsFromDb(): List<Movie> {
        return vodDao.getAllVodsFromDb().map { mapToNormalVod(it) }
    }

    fun getLastWatchedMovies(countMovies: Int): List<Movie> {
        return vodDao.getLastWatchedVods(countMovies).map { mapToNormalVod(it) }
    }

    fun getWatchedMovies(countMovies: Int): List<Movie> {
        return vodDao.getWatchedMovies(countMovies).map { mapToNormalVod(it) }
    }

    /**
     * Mutates and returns the same instance. When a stored row exists, its position, watched date,
     * update value and favorite flag overwrite the movie's. Otherwise the movie comes back
     * unchanged.
     */
    fun refreshMovieFromDB(movie: Movie): Movie {
        vodDao.getVodFromDB(movie.id)?.let {
            movie.latestPosition = it.latestPosition
            movie.watched_date = it.watched_date
            movie.update = it.update
            movie.isFavorite = it.isFavorite
        }
        return movie
    }

    /**
     * Passes true, so updateOrInsertMovie writes only the favorite fields, or deletes the row when
     * the movie is no longer a favorite and has no progress.
     */
    fun updateMovieFavoriteData(movie: Movie) = vodDao.updateOrInsertMovie(true, mapToDbMovie(movie))

    /**
     * Passes false, so an existing row gets only its watched flag, watched date, position and
     * duration written, or is deleted by the rules in updateOrInsertMovie.
     */
    fun updateMovieWatchedData(movie: Movie) = vodDao.updateOrInsertMovie(false, mapToDbMovie(movie))

    fun deleteNotValidVods(validVods: List<Int>) = vodDao.deleteNotValidVods(validVods)


    //tv shows

    fun getAllFavoriteTvShow(): List<TvShow> {
        return vodDao.getAllFavoritesTvShowsFromDb().map { mapToNormalTvShow(it) }
    }

    /**
     * Clears only the favorite date, which is the field the TV show favorite queries check.
     */
    fun deleteFromTvShowFromFavorite(tvShowId: Int) {
        vodDao.deleteTvShowFromFavorite(tvShowId)
    }

    /**
     * Each joined row becomes one dashboard item keyed by its episode id. A missing season or show
     * stays null, and a null episode name becomes an empty string.
     */
    fun getStoredEpisodesLikeDashboardItems(): List<TvShowDashboardEpisode> {
        return vodDao.getContinueWatchingTvShows().map {
            TvShowDashboardEpisode(
                season = if (it.season == null) null else mapToNormalSeason(it.season!!),
                tvShow = if (it.tvShow == null) null else mapToNormalTvShow(it.tvShow!!),
                episode = mapToNormalEpisode(it.episode),
                id = it.episode.episodeId,
                name = it.episode.episodeName ?: ""
            )
        }
    }

    /**
     * A null seasonId selects the show's episodes that were stored without a season.
     */
    fun getStoredEpisodesByTvShowIdAndSeasonId(tvShowId: Int, seasonId: Int?): List<TvShowEpisode> {
        return vodDao.getEpisodeByTvShowAndSeason(tvShowId, seasonId)
                .map { mapToNormalEpisode(it) }
    }

    fun getTvShowFavoriteWithRestrictedCounts(countTvShows: Int): List<TvShow> {
        return vodDao.getTvShowFavoriteWithRestrictedCounts(countTvShows)
                .map { mapToNormalTvShow(it) }
    }

    /**
     * Replaces any stored row for the show. Through mapToDbTvShow, its favorite date is reset to
     * the current time if it is a favorite, or to 0 otherwise.
     */
    fun insertStoredTvShow(tvShow: TvShow) {
        vodDao.insertTvShow(mapToDbTvShow(tvShow))
    }

    /**
     * The episode row is linked to the season's id, or null when there is no season, and to the
     * show's id. Show, season and episode are then written in one transaction.
     */
    fun insertOrUpdateStoredTvShowEpisode(dashboardItemId: Long?, dashboardItemName: Long?, tvShowTvShowEpisode: TvShowEpisode,
                                          tvShowSeason: TvShowSeason?, tvShow: TvShow) {

        val dbObjectEpisode = mapToDbEpisode(tvShowTvShowEpisode, tvShowSeason?.id, tvShow.id)
        val dbObjectSeason = tvShowSeason?.let { mapToDbSeason(it, tvShow.id) }
        val dbObjectTvShow = mapToDbTvShow(tvShow)

        vodDao.insertContinueWatchingEpisode(dbObjectEpisode, dbObjectSeason, dbObjectTvShow)
    }

    //Mappers

    private fun mapToDbEpisode(episode: TvShowEpisode, seasonId: Int?, tvShowId: Int) =
            TvShowEpisodeDb(episode.displayNumber, episode.watched, episode.releaseTime, episode.directors, episode.sortOrder,
                    episode.length, episode.name, episode.description, episode.id, episode.stars, episode.resolution,
                    episode.landscapeImageUrl, episode.portraitImageUrl, episode.backgroundImageUrl,
                    tvShowId, seasonId, episode.watchedTime, episode.videoDuration,
                    episode.latestPosition, episode.externalId)

    /**
     * The show and season ids stored on the row are not read back: every episode comes back with
     * showId -1 and seasonId null.
     */
    private fun mapToNormalEpisode(db: TvShowEpisodeDb): TvShowEpisode = TvShowEpisode(
            db.episodeDisplayNumber, db.episodeWatched, db.episodeReleaseTime, db.episodeDirectors, db.episodeSortOrder, db.episodeLength,
            db.episodeName, db.episodeDescription, db.episodeId, db.episodeStars, db.episodeResolution, db.episodeLandscapeImageUrl,
            db.episodePortraitImageUrl, db.episodeBackgroundImageUrl, db.episodeWatchedTime, db.episodeVideoDuration, db.episodeLatestPosition,
            externalId = db.episodeExternalId, showId = -1, seasonId = null)

    /**
     * The favorite date is the current time for a favorite show and 0 otherwise, so re-inserting a
     * favorite moves its date forward. Null season and episode counts are stored as -1.
     */
    private fun mapToDbTvShow(tvShow: TvShow) = TvShowDb(tvShow.landscapeImageUrl, tvShow.isTrailerExists, tvShow.year, tvShow.portraitImageUrl,
            tvShow.directors, tvShow.name, tvShow.description, tvShow.ageRatings, tvShow.id, tvShow.stars, tvShow.isWithSeason,
            tvShow.backgroundImageUrl, tvShow.isFavorite, if (tvShow.isFavorite) System.currentTimeMillis() else 0,
            tvShow.seasonCount ?: -1, tvShow.episodeCount ?: -1)

    /**
     * Turns the -1 stored for a missing count back into null: a stored 3 returns as 3, and -1
     * returns as null.
     */
    private fun mapToNormalTvShow(db: TvShowDb): TvShow {
        return TvShow(db.landscapeImageUrl, db.isTrailerExists, db.year, db.portraitImageUrl, db.directors, db.name,
                db.description, db.ageRatings, db.id, db.stars, db.isWithSeason, db.backgroundImageUrl, db.isFavorite,
                if (db.seasonCount == -1) null else db.seasonCount,
                if (db.episodeCount == -1) null else db.episodeCount)
    }

    /**
     * The season row's show id is not read back, so showId is always -1.
     */
    private fun mapToNormalSeason(db: TvShowSeasonDb): TvShowSeason =
            TvShowSeason(db.seasonDisplayNumber, db.seasonYear, db.seasonDirectors,
                    db.seasonSortOrder, db.seasonName, db.seasonDescription, db.id, db.seasonStars,
                    showId = -1)

    /**
     * The owning show id comes from the caller, not from the season.
     */
    private fun mapToDbSeason(season: TvShowSeason, tvShowId: Int): TvShowSeasonDb =
            TvShowSeasonDb(season.displayNumber, season.year, season.directors, season.sortOrder,
                    season.name, season.description, season.id, season.stars, tvShowId)


    private fun mapToNormalVod(db: VodDb): Movie {
        return Movie(
                db.id, db.name, db.imageUrl, db.description, db.length, db.ageRatings, db.orderType, db.year, db.directors, db.stars,
                db.resolution, db.watched, db.price, db.trailerPresent, db.latestPosition, db.videoDuration, db.update,
                db.imageBackgroundUrl, db.imageHorisontalUrl, db.watched_date, db.isFavorite)
    }

    /**
     * Each mapping stamps the current time into the entity. The last field is the current time for
     * a favorite and 0 otherwise. With the flag also false, that 0 keeps the row out of the movie
     * favorite queries.
     */
    private fun mapToDbMovie(movie: Movie): VodDb {
        return VodDb(movie.id, movie.name, movie.orderType, movie.year, movie.directors, movie.length, movie.description,
                movie.stars, movie.resolution, movie.watched, movie.price, movie.img, movie.ageRating, movie.trailerPresent,
                movie.latestPosition, movie.videoDuration, System.currentTimeMillis(), movie.watched_date, movie.isFavorite,
                movie.imageBackgroundUrl, movie.imageHorizontalUrl,
                if (movie.isFavorite) System.currentTimeMillis() else 0
        )
    }
}
