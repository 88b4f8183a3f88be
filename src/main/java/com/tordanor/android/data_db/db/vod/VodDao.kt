/*
 * Defines the Room queries over the movie, TV show, season and episode tables, plus three
 * transactional methods built from them. Movie writes go through updateOrInsertMovie, which reads
 * the stored row first and then inserts, updates or deletes it, so a row is kept only while it is
 * a favorite or has some progress. Episode progress is stored by writing its show, optional season
 * and episode together, and the continue-watching query reads them back joined.
 */
package com.tordanor.android.data_db.db.vod

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.tordanor.android.data_db.db.vod.entity.TvShowDashboardEpisodeDb
import com.tordanor.android.data_db.db.vod.entity.TvShowDb
import com.tordanor.android.data_db.db.vod.entity.TvShowEpisodeDb
import com.tordanor.android.data_db.db.vod.entity.TvShowSeasonDb
import com.tordanor.android.data_db.db.vod.entity.VodDb

@Dao
interface VodDao {
    @Query("SELECT * FROM VodDbTable where id = :id LIMIT 1")
    fun getVodFromDB(id: Int): VodDb?

    @Query("SELECT * FROM VodDbTable")
    fun getAllVodsFromDb(): List<VodDb>

    /**
     * A movie counts as a favorite when either the flag is set or a favorite date was recorded.
     */
    @Query("SELECT * FROM VodDbTable WHERE isFavorite = 1 or favoriteDate != 0")
    fun getAllFavoriteVods(): List<VodDb>

    @Query("SELECT * FROM VodDbTable WHERE isFavorite = 1 or favoriteDate != 0 LIMIT :countMovies")
    fun getMoviesFavoriteWithRestrictedCounts(countMovies: Int): List<VodDb>

    @Query("SELECT * FROM VodDbTable WHERE latest_position != 0 ORDER BY update_date DESC LIMIT :countMovies")
    fun getLastWatchedVods(countMovies: Int): List<VodDb>

    @Query("SELECT * FROM VodDbTable WHERE watched = 1 ORDER BY update_date DESC LIMIT :countMovies")
    fun getWatchedMovies(countMovies: Int): List<VodDb>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertVod(vod: VodDb)

    @Query("DELETE FROM VodDbTable WHERE id = :id")
    fun deleteMovieFromDb(id: Int)

    /**
     * Removes every movie whose id is not in ids. An empty list removes every row.
     */
    @Query("DELETE FROM VodDbTable WHERE id not in (:ids)")
    fun deleteNotValidVods(ids: List<Int>)

    @Query("DELETE FROM VodDbTable")
    fun clearAllVods()

    @Query("UPDATE VodDbTable SET isFavorite = :favorite, favoriteDate = :changeFavoriteStateDate WHERE id = :id")
    fun updateMovieFavoriteData(favorite: Boolean, changeFavoriteStateDate: Long, id: Int)

    @Query("UPDATE VodDbTable SET watched = :watched, watched_date = :watchedDate, latest_position = :latestPosition " +
            ", videoDuration = :videoDuration WHERE id = :id")
    fun updateMovieWatchedData(watched: Boolean, watchedDate: Long, latestPosition: Long, videoDuration: Long, id: Int)

    /**
     * The read and the write that follows run in one transaction, so no other write can come
     * between them. With no stored row the movie is inserted as given. Otherwise favorite true
     * touches only the favorite fields, and false touches only the watched fields.
     */
    @Transaction
    fun updateOrInsertMovie(favorite: Boolean, movie: VodDb) {
        val vodDb = getVodFromDB(movie.id)
        vodDb ?: run { insertVod(movie); return@updateOrInsertMovie }

        if (favorite) {
            // A movie that is no longer a favorite, has no position (null or 0) and is not watched
            // has nothing left to keep, so its row is removed.
            if (!movie.isFavorite && (movie.latestPosition == null || movie.latestPosition == 0L) && !movie.watched) {
                deleteMovieFromDb(movie.id); return@updateOrInsertMovie
            }
            updateMovieFavoriteData(movie.isFavorite, movie.changeFavoriteStateDate, movie.id); return@updateOrInsertMovie
        }

        // This checks the stored row's favorite flag, not the incoming one. A null position or
        // duration counts as 0. So a movie with both missing (0 >= 0), or at position 5000 of
        // duration 4000, is deleted unless it is stored as a favorite or marked watched.
        if (!vodDb.isFavorite && (movie.latestPosition ?: 0) >= (movie.videoDuration
                ?: 0) && !movie.watched) {
            deleteMovieFromDb(movie.id); return@updateOrInsertMovie
        }
        // A missing watched date becomes the current time. The position is kept only when both
        // values are known and it is below the duration: 3000 of 5000 stays 3000, and anything
        // else is stored as 0.
        updateMovieWatchedData(
                movie.watched,
                movie.watched_date ?: System.currentTimeMillis(),
                if (movie.latestPosition != null && movie.videoDuration != null && movie.latestPosition!! < movie.videoDuration!!)
                    movie.latestPosition!!
                else
                    0,
                movie.videoDuration ?: 0,
                movie.id
        )
    }

    //tv show
    @Query("SELECT * FROM TvShowDbTable WHERE favoriteDate != 0 LIMIT :countTvShows")
    fun getTvShowFavoriteWithRestrictedCounts(countTvShows: Int): List<TvShowDb>

    /**
     * IS rather than = lets a null seasonId match episodes stored without a season.
     */
    @Query("SELECT * FROM TvShowDbEpisodeTable WHERE tvShowId = :tvShowId AND tvShowSeasonId IS :seasonId")
    fun getEpisodeByTvShowAndSeason(tvShowId: Int, seasonId: Int?): List<TvShowEpisodeDb>

    @Query("SELECT * FROM TvShowDbTable WHERE favoriteDate != 0")
    fun getAllFavoritesTvShowsFromDb(): List<TvShowDb>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTvShow(tvShow: TvShowDb)

    /**
     * Only favoriteDate is reset and isFavorite is left as it is. The TV show favorite queries
     * test favoriteDate alone, so the show drops out of them.
     */
    @Query("UPDATE TvShowDbTable SET favoriteDate ='0' WHERE tvShowId = :tvShowId")
    fun deleteTvShowFromFavorite(tvShowId: Int)

    @Query("DELETE FROM TvShowDbTable")
    fun clearAllTvShows()

    @Query("UPDATE TvShowDbTable SET favoriteDate = :changeFavoriteStateDate ,isFavorite = :favorite " +
            "WHERE tvShowId = :tvShowId")
    fun updateTvShowsFavoriteData(favorite: Boolean, changeFavoriteStateDate: Long, tvShowId: Int)

    // season

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTvShowSeason(season: TvShowSeasonDb)

    @Query("DELETE FROM TvShowDbSeasonTable")
    fun clearAllSeasons()

    // episodes

    @Query("SELECT DISTINCT * FROM TvShowDbTable INNER JOIN TvShowDbEpisodeTable ON " +
            "TvShowDbTable.tvShowId = TvShowDbEpisodeTable.tvShowId LEFT JOIN TvShowDbSeasonTable ON " +
            "TvShowDbSeasonTable.seasonId = TvShowDbEpisodeTable.tvShowSeasonId  GROUP BY TvShowDbEpisodeTable.tvShowId " +
            "HAVING MAX(TvShowDbEpisodeTable.episodeLatestPosition) ")
    /**
     * Episodes are inner-joined to their show, so an episode without a stored show is skipped.
     * They are left-joined to their season, which may be absent. Grouping gives one row per show,
     * and HAVING drops shows whose highest episode position is zero or null.
     */
    fun getContinueWatchingTvShows(): List<TvShowDashboardEpisodeDb>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertTvShowEpisode(episode: TvShowEpisodeDb)

    @Query("DELETE FROM TvShowDbEpisodeTable")
    fun clearAllEpisodes()

    @Transaction
    fun clearAll() {
        clearAllVods()
        clearAllTvShows()
        clearAllSeasons()
        clearAllEpisodes()
    }

    /**
     * Show, optional season and episode are written in one transaction, each replacing any row
     * with the same key.
     */
    @Transaction
    fun insertContinueWatchingEpisode(dbObjectEpisode: TvShowEpisodeDb, dbObjectSeason: TvShowSeasonDb?, dbObjectTvShow: TvShowDb) {
        insertTvShow(dbObjectTvShow)
        dbObjectSeason?.let {
            insertTvShowSeason(it)
        }
        insertTvShowEpisode(dbObjectEpisode)
    }
}
