/*
 * Implements VodDao on a RoomDatabase, keeping movies in the vods table and TV shows, seasons and
 * episodes in the tvshows, tv_shows_seasons and tv_shows_episodes tables. Writes go through two
 * kinds of helper. Insertion adapters bind every field of an entity into an INSERT OR REPLACE
 * statement, and reusable shared statements handle the fixed updates and deletes; every write runs
 * inside its own transaction. Reads bind their arguments into a pooled RoomSQLiteQuery, open a
 * cursor, resolve column indices by name, turn each row back into an entity, then close the cursor
 * and return the query to its pool. The continue-watching read also collects the parent show ids
 * of the matched episodes and loads those shows in batched IN queries, all inside one transaction.
 * Composite operations such as clearAll run VodDao's own default bodies, wrapped here in a
 * transaction.
 */
package com.tordanor.android.data_db.db.vod

import android.database.Cursor
import androidx.collection.LongSparseArray
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.RoomSQLiteQuery.Companion.acquire
import androidx.room.SharedSQLiteStatement
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import com.tordanor.android.data_db.db.vod.entity.TvShowDashboardEpisodeDb
import com.tordanor.android.data_db.db.vod.entity.TvShowDb
import com.tordanor.android.data_db.db.vod.entity.TvShowEpisodeDb
import com.tordanor.android.data_db.db.vod.entity.TvShowSeasonDb
import com.tordanor.android.data_db.db.vod.entity.VodDb

/**
 * Silences unchecked-cast warnings for the whole class; no method below performs an explicit
 * generic cast that depends on it.
 */
@Suppress("UNCHECKED_CAST")
public class VodDao_Impl(database: RoomDatabase) : VodDao {
  /**
   * Single handle used by every method for transactions, cursor queries and compiling ad hoc
   * statements; the helpers below are bound to the same instance through their constructors.
   */
  private val __db: RoomDatabase

  /**
   * Writes one VodDb row per insert call using the 22-column INSERT OR REPLACE built in init; bind
   * positions must stay in the same order as the column list in its SQL.
   */
  private val __insertionAdapterOfVodDb: EntityInsertionAdapter<VodDb>

  /**
   * Writes one TvShowDb row; its column order differs from the entity's usual field order, with id
   * at position 9, so any schema edit must update the SQL and the bind calls together.
   */
  private val __insertionAdapterOfTvShowDb: EntityInsertionAdapter<TvShowDb>

  /**
   * Writes one TvShowSeasonDb row into tv_shows_seasons; seasonParentShowId and id are the columns
   * the continue-watching join later matches episodes against.
   */
  private val __insertionAdapterOfTvShowSeasonDb: EntityInsertionAdapter<TvShowSeasonDb>

  /**
   * Writes one TvShowEpisodeDb row into tv_shows_episodes; its parent show and season ids feed
   * both getEpisodeByTvShowAndSeason and the continue-watching join.
   */
  private val __insertionAdapterOfTvShowEpisodeDb: EntityInsertionAdapter<TvShowEpisodeDb>

  /**
   * Shared UPDATE for a movie's favourite flag and the time of that change; acquired, bound,
   * executed and released in updateMovieFavoriteData.
   */
  private val __preparedStmtOfUpdateMovieFavoriteData: SharedSQLiteStatement

  /**
   * Shared UPDATE for a movie's watched state and playback progress; its WHERE clause also
   * compares the stored latestPosition and videoDuration, so it can leave the row untouched.
   */
  private val __preparedStmtOfUpdateMovieWatchedData: SharedSQLiteStatement

  /**
   * Shared DELETE of one vods row by id, used by deleteMovieFromDb.
   */
  private val __preparedStmtOfDeleteMovieFromDb: SharedSQLiteStatement

  /**
   * Shared unconditional DELETE that empties the vods table.
   */
  private val __preparedStmtOfClearAllVods: SharedSQLiteStatement

  /**
   * Shared unconditional DELETE that empties the tvshows table, leaving seasons and episodes in
   * their own tables untouched.
   */
  private val __preparedStmtOfClearAllTvShows: SharedSQLiteStatement

  /**
   * Shared DELETE on tvshows with a single placeholder inside IN, so each call removes at most the
   * rows with one id.
   */
  private val __preparedStmtOfDeleteTvShowFromFavorite: SharedSQLiteStatement

  /**
   * Shared unconditional DELETE that empties tv_shows_seasons.
   */
  private val __preparedStmtOfClearAllSeasons: SharedSQLiteStatement

  /**
   * Shared unconditional DELETE that empties tv_shows_episodes.
   */
  private val __preparedStmtOfClearAllEpisodes: SharedSQLiteStatement

  /**
   * Shared UPDATE for a show's favourite flag and change time, mirroring the movie version but on
   * the tvshows table.
   */
  private val __preparedStmtOfUpdateTvShowsFavoriteData: SharedSQLiteStatement

  /**
   * Only supplies SQL text and binding code here; the actual statements are compiled against the
   * database when an adapter or shared statement is first used.
   */
  init {
    this.__db = database
    // Binds VodDb fields to positions 1 through 22 in the order of the column list; nullable
    // fields become SQL NULL and booleans become 1 or 0. Because of OR REPLACE, a row that clashes
    // on a key is replaced with every column of the new object, not merged with the old one.
    this.__insertionAdapterOfVodDb = object : EntityInsertionAdapter<VodDb>(database) {
      override fun createQuery(): String =
          "INSERT OR REPLACE INTO `vods` (`id`,`name`,`orderType`,`year`,`directors`,`length`,`description`,`stars`,`resolution`,`watched`,`price`,`imageUrl`,`ageRatings`,`trailerPresent`,`latestPosition`,`videoDuration`,`update`,`watched_date`,`isFavorite`,`imageBackgroundUrl`,`imageHorisontalUrl`,`changeFavoriteStateDate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      override fun bind(statement: SupportSQLiteStatement, value: VodDb) {
        // id is non-null and bound first; an Int id such as 42 is widened to the long 42 for
        // SQLite's integer binding.
        statement.bindLong(1, value.id.toLong())
        // Each nullable text field follows the same rule: a Kotlin null becomes SQL NULL, which
        // the read methods turn back into null through their isNull checks.
        if (value.name == null) {
          statement.bindNull(2)
        } else {
          statement.bindString(2, value.name)
        }
        if (value.orderType == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, value.orderType)
        }
        if (value.year == null) {
          statement.bindNull(4)
        } else {
          // year is a nullable Int widened to a long; readers get it back with getInt after an
          // isNull check.
          statement.bindLong(4, value.year.toLong())
        }
        if (value.directors == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, value.directors)
        }
        if (value.length == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, value.length)
        }
        if (value.description == null) {
          statement.bindNull(7)
        } else {
          statement.bindString(7, value.description)
        }
        if (value.stars == null) {
          statement.bindNull(8)
        } else {
          statement.bindString(8, value.stars)
        }
        if (value.resolution == null) {
          statement.bindNull(9)
        } else {
          statement.bindString(9, value.resolution)
        }
        // watched is a non-null Boolean stored as 1 for true and 0 for false; the readers rebuild
        // it as any non-zero value meaning true, and getWatchedMovies filters on this column
        // directly.
        val _tmp: Int = if (value.watched) 1 else 0
        statement.bindLong(10, _tmp.toLong())
        if (value.price == null) {
          statement.bindNull(11)
        } else {
          // price is the only floating-point column in vods, bound with bindDouble and read back
          // with getDouble.
          statement.bindDouble(11, value.price)
        }
        if (value.imageUrl == null) {
          statement.bindNull(12)
        } else {
          statement.bindString(12, value.imageUrl)
        }
        if (value.ageRatings == null) {
          statement.bindNull(13)
        } else {
          statement.bindString(13, value.ageRatings)
        }
        // trailerPresent uses the same 1/0 encoding as watched, so a stored 1 reads back as true.
        val _tmp_1: Int = if (value.trailerPresent) 1 else 0
        statement.bindLong(14, _tmp_1.toLong())
        if (value.latestPosition == null) {
          statement.bindNull(15)
        } else {
          // latestPosition and videoDuration are nullable longs; getLastWatchedVods and the
          // watched-data update compare these two columns, and a NULL in either makes those
          // comparisons fail for that row.
          statement.bindLong(15, value.latestPosition)
        }
        if (value.videoDuration == null) {
          statement.bindNull(16)
        } else {
          statement.bindLong(16, value.videoDuration)
        }
        if (value.update == null) {
          statement.bindNull(17)
        } else {
          statement.bindLong(17, value.update)
        }
        // watched_date is the sort key for getWatchedMovies and getLastWatchedVods, newest first;
        // a NULL here sorts after all non-null dates in a DESC order in SQLite.
        if (value.watched_date == null) {
          statement.bindNull(18)
        } else {
          statement.bindLong(18, value.watched_date)
        }
        // isFavorite is non-null and stored as 1/0; both favourite queries match on the literal
        // isFavorite = 1.
        val _tmp_2: Int = if (value.isFavorite) 1 else 0
        statement.bindLong(19, _tmp_2.toLong())
        if (value.imageBackgroundUrl == null) {
          statement.bindNull(20)
        } else {
          statement.bindString(20, value.imageBackgroundUrl)
        }
        if (value.imageHorisontalUrl == null) {
          statement.bindNull(21)
        } else {
          statement.bindString(21, value.imageHorisontalUrl)
        }
        // changeFavoriteStateDate is a non-null long and the DESC sort key of
        // getMoviesFavoriteWithRestrictedCounts, so the most recently favourited movie is returned
        // first.
        statement.bindLong(22, value.changeFavoriteStateDate)
      }
    }
    // Binds TvShowDb to 16 positions in the column order of its SQL, where landscapeImageUrl comes
    // first and id is ninth; OR REPLACE overwrites a clashing row completely.
    this.__insertionAdapterOfTvShowDb = object : EntityInsertionAdapter<TvShowDb>(database) {
      override fun createQuery(): String =
          "INSERT OR REPLACE INTO `tvshows` (`landscapeImageUrl`,`isTrailerExists`,`year`,`portraitImageUrl`,`directors`,`name`,`description`,`ageRatings`,`id`,`stars`,`isWithSeason`,`backgroundImageUrl`,`isFavorite`,`changeFavoriteStateDate`,`seasonCount`,`episodeCount`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      override fun bind(statement: SupportSQLiteStatement, value: TvShowDb) {
        if (value.landscapeImageUrl == null) {
          statement.bindNull(1)
        } else {
          statement.bindString(1, value.landscapeImageUrl)
        }
        // isTrailerExists is a nullable Boolean, kept three-valued: null becomes SQL NULL, true
        // becomes 1, false becomes 0, and reading reverses it through the same null check.
        val _tmp: Int?
        val _tmp_1: Boolean? = value.isTrailerExists
        if (_tmp_1 == null) {
          _tmp = null
        } else {
          _tmp = if (_tmp_1) 1 else 0
        }
        if (_tmp == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmp.toLong())
        }
        if (value.year == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, value.year.toLong())
        }
        if (value.portraitImageUrl == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, value.portraitImageUrl)
        }
        if (value.directors == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, value.directors)
        }
        if (value.name == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, value.name)
        }
        if (value.description == null) {
          statement.bindNull(7)
        } else {
          statement.bindString(7, value.description)
        }
        if (value.ageRatings == null) {
          statement.bindNull(8)
        } else {
          statement.bindString(8, value.ageRatings)
        }
        // id is the non-null show id; the relationship loader later matches episodes'
        // episodeParentTvShowId against this column.
        statement.bindLong(9, value.id.toLong())
        if (value.stars == null) {
          statement.bindNull(10)
        } else {
          statement.bindString(10, value.stars)
        }
        // isWithSeason uses the same three-valued encoding as isTrailerExists, so a show whose
        // value is unknown keeps NULL rather than being stored as false.
        val _tmp_2: Int?
        val _tmp_3: Boolean? = value.isWithSeason
        if (_tmp_3 == null) {
          _tmp_2 = null
        } else {
          _tmp_2 = if (_tmp_3) 1 else 0
        }
        if (_tmp_2 == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmp_2.toLong())
        }
        if (value.backgroundImageUrl == null) {
          statement.bindNull(12)
        } else {
          statement.bindString(12, value.backgroundImageUrl)
        }
        // isFavorite is non-null here, unlike the two optional flags above, and is stored as 1 or
        // 0 for the favourite queries.
        val _tmp_4: Int = if (value.isFavorite) 1 else 0
        statement.bindLong(13, _tmp_4.toLong())
        // The change time, season count and episode count are non-null numbers bound without null
        // checks; seasonCount and episodeCount are Ints widened to long.
        statement.bindLong(14, value.changeFavoriteStateDate)
        statement.bindLong(15, value.seasonCount.toLong())
        statement.bindLong(16, value.episodeCount.toLong())
      }
    }
    // Binds TvShowSeasonDb to nine positions; id sits at position 7 and seasonParentShowId at 9,
    // the two columns the continue-watching LEFT JOIN matches on.
    this.__insertionAdapterOfTvShowSeasonDb = object : EntityInsertionAdapter<TvShowSeasonDb>(database) {
      override fun createQuery(): String =
          "INSERT OR REPLACE INTO `tv_shows_seasons` (`seasonDisplayNumber`,`seasonYear`,`seasonDirectors`,`seasonSortOrder`,`seasonName`,`seasonDescription`,`id`,`seasonStars`,`seasonParentShowId`) VALUES (?,?,?,?,?,?,?,?,?)"

      override fun bind(statement: SupportSQLiteStatement, value: TvShowSeasonDb) {
        // seasonDisplayNumber is stored as text, not as a number, so ordering by it would be
        // lexical; the season's numeric order lives in seasonSortOrder instead.
        if (value.seasonDisplayNumber == null) {
          statement.bindNull(1)
        } else {
          statement.bindString(1, value.seasonDisplayNumber)
        }
        if (value.seasonYear == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, value.seasonYear.toLong())
        }
        if (value.seasonDirectors == null) {
          statement.bindNull(3)
        } else {
          statement.bindString(3, value.seasonDirectors)
        }
        if (value.seasonSortOrder == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, value.seasonSortOrder.toLong())
        }
        if (value.seasonName == null) {
          statement.bindNull(5)
        } else {
          statement.bindString(5, value.seasonName)
        }
        if (value.seasonDescription == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, value.seasonDescription)
        }
        // The season id is non-null; in the joined continue-watching result it is the only column
        // named plain id, since episodes use episodeId.
        statement.bindLong(7, value.id.toLong())
        if (value.seasonStars == null) {
          statement.bindNull(8)
        } else {
          statement.bindString(8, value.seasonStars)
        }
        // seasonParentShowId is non-null, so every stored season belongs to some show id, even if
        // that show is not in tvshows.
        statement.bindLong(9, value.seasonParentShowId.toLong())
      }
    }
    // Binds TvShowEpisodeDb to 20 positions; episodeId sits at position 9 and the parent ids at 15
    // and 16, matching the column list in the SQL.
    this.__insertionAdapterOfTvShowEpisodeDb = object : EntityInsertionAdapter<TvShowEpisodeDb>(database) {
      override fun createQuery(): String =
          "INSERT OR REPLACE INTO `tv_shows_episodes` (`episodeDisplayNumber`,`episodeWatched`,`episodeReleaseTime`,`episodeDirectors`,`episodeSortOrder`,`episodeLength`,`episodeName`,`episodeDescription`,`episodeId`,`episodeStars`,`episodeResolution`,`episodeLandscapeImageUrl`,`episodePortraitImageUrl`,`episodeBackgroundImageUrl`,`episodeParentTvShowId`,`episodeParentSeasonId`,`episodeWatchedTime`,`episodeVideoDuration`,`episodeLatestPosition`,`episodeExternalId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      override fun bind(statement: SupportSQLiteStatement, value: TvShowEpisodeDb) {
        if (value.episodeDisplayNumber == null) {
          statement.bindNull(1)
        } else {
          statement.bindString(1, value.episodeDisplayNumber)
        }
        // episodeWatched is a nullable Boolean using the null, 1, 0 encoding, so an unknown state
        // survives a round trip as null.
        val _tmp: Int?
        val _tmp_1: Boolean? = value.episodeWatched
        if (_tmp_1 == null) {
          _tmp = null
        } else {
          _tmp = if (_tmp_1) 1 else 0
        }
        if (_tmp == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmp.toLong())
        }
        // episodeReleaseTime is a nullable Int, not a Long, so it is read back with getInt.
        if (value.episodeReleaseTime == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, value.episodeReleaseTime.toLong())
        }
        if (value.episodeDirectors == null) {
          statement.bindNull(4)
        } else {
          statement.bindString(4, value.episodeDirectors)
        }
        if (value.episodeSortOrder == null) {
          statement.bindNull(5)
        } else {
          statement.bindLong(5, value.episodeSortOrder.toLong())
        }
        if (value.episodeLength == null) {
          statement.bindNull(6)
        } else {
          statement.bindString(6, value.episodeLength)
        }
        if (value.episodeName == null) {
          statement.bindNull(7)
        } else {
          statement.bindString(7, value.episodeName)
        }
        if (value.episodeDescription == null) {
          statement.bindNull(8)
        } else {
          statement.bindString(8, value.episodeDescription)
        }
        // episodeId is non-null and is the field whose clash triggers replacement if it is the
        // table's key.
        statement.bindLong(9, value.episodeId.toLong())
        if (value.episodeStars == null) {
          statement.bindNull(10)
        } else {
          statement.bindString(10, value.episodeStars)
        }
        if (value.episodeResolution == null) {
          statement.bindNull(11)
        } else {
          statement.bindString(11, value.episodeResolution)
        }
        if (value.episodeLandscapeImageUrl == null) {
          statement.bindNull(12)
        } else {
          statement.bindString(12, value.episodeLandscapeImageUrl)
        }
        if (value.episodePortraitImageUrl == null) {
          statement.bindNull(13)
        } else {
          statement.bindString(13, value.episodePortraitImageUrl)
        }
        if (value.episodeBackgroundImageUrl == null) {
          statement.bindNull(14)
        } else {
          statement.bindString(14, value.episodeBackgroundImageUrl)
        }
        // episodeParentTvShowId is non-null; getContinueWatchingTvShows reads it as a long key to
        // load the parent TvShowDb for each episode.
        statement.bindLong(15, value.episodeParentTvShowId.toLong())
        // episodeParentSeasonId may be null for episodes not attached to a season; such rows get
        // no season in the LEFT JOIN and cannot be found by getEpisodeByTvShowAndSeason.
        if (value.episodeParentSeasonId == null) {
          statement.bindNull(16)
        } else {
          statement.bindLong(16, value.episodeParentSeasonId.toLong())
        }
        // Watched time, duration and latest position are nullable longs; the continue-watching
        // query sorts on episodeWatchedTime and keeps only rows where duration exceeds a non-zero
        // position.
        if (value.episodeWatchedTime == null) {
          statement.bindNull(17)
        } else {
          statement.bindLong(17, value.episodeWatchedTime)
        }
        if (value.episodeVideoDuration == null) {
          statement.bindNull(18)
        } else {
          statement.bindLong(18, value.episodeVideoDuration)
        }
        if (value.episodeLatestPosition == null) {
          statement.bindNull(19)
        } else {
          statement.bindLong(19, value.episodeLatestPosition)
        }
        // episodeExternalId is the last bound value and the only text column after the numeric
        // progress fields.
        if (value.episodeExternalId == null) {
          statement.bindNull(20)
        } else {
          statement.bindString(20, value.episodeExternalId)
        }
      }
    }
    // Three parameters in order: favourite flag as 1/0, change time, then the movie id in the
    // WHERE clause.
    this.__preparedStmtOfUpdateMovieFavoriteData = object : SharedSQLiteStatement(database) {
      override fun createQuery(): String = "UPDATE vods Set isFavorite = ? ,changeFavoriteStateDate = ? WHERE id = ?"
    }
    // The final condition compares stored values before the update: a row whose latestPosition
    // already equals its videoDuration is skipped, and so is any row where either column is NULL,
    // because the comparison then yields NULL instead of true.
    this.__preparedStmtOfUpdateMovieWatchedData = object : SharedSQLiteStatement(database) {
      override fun createQuery(): String =
          "UPDATE vods Set watched = ? ,watched_date = ? , latestPosition = ? , videoDuration = ? WHERE id = ? AND latestPosition!=videoDuration"
    }
    // One parameter, the movie id; a missing id deletes nothing and raises no error.
    this.__preparedStmtOfDeleteMovieFromDb = object : SharedSQLiteStatement(database) {
      override fun createQuery(): String = " DELETE FROM vods WHERE id =?"
    }
    this.__preparedStmtOfClearAllVods = object : SharedSQLiteStatement(database) {
      override fun createQuery(): String = "DELETE FROM vods"
    }
    this.__preparedStmtOfClearAllTvShows = object : SharedSQLiteStatement(database) {
      override fun createQuery(): String = "DELETE FROM tvshows"
    }
    this.__preparedStmtOfDeleteTvShowFromFavorite = object : SharedSQLiteStatement(database) {
      // With one placeholder inside IN this behaves like id = ?, removing the whole tvshows row
      // for that id rather than only clearing its favourite flag.
      override fun createQuery(): String = " DELETE FROM tvshows WHERE id IN (?)"
    }
    this.__preparedStmtOfClearAllSeasons = object : SharedSQLiteStatement(database) {
      override fun createQuery(): String = "DELETE FROM tv_shows_seasons"
    }
    this.__preparedStmtOfClearAllEpisodes = object : SharedSQLiteStatement(database) {
      override fun createQuery(): String = "DELETE FROM tv_shows_episodes"
    }
    this.__preparedStmtOfUpdateTvShowsFavoriteData = object : SharedSQLiteStatement(database) {
      // Same three-parameter shape as the movie favourite update, applied to tvshows by show id.
      override fun createQuery(): String = "UPDATE tvshows Set isFavorite = ? ,changeFavoriteStateDate = ? WHERE id = ?"
    }
  }

  /**
   * Inserts or replaces one movie inside its own transaction, so a failing bind or insert leaves
   * the table unchanged.
   */
  public override fun insertVod(db: VodDb) {
    // Rejects a blocking call made from a coroutine context inherited from a suspending
    // transaction, which would otherwise deadlock against that transaction.
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      // The adapter compiles or reuses its INSERT OR REPLACE statement, binds the VodDb fields and
      // executes it.
      __insertionAdapterOfVodDb.insert(db)
      // Marks the transaction to commit; if insert threw, this line is skipped and endTransaction
      // rolls back.
      __db.setTransactionSuccessful()
    } finally {
      // Runs on every path, ending the transaction as a commit after setTransactionSuccessful or
      // as a rollback otherwise.
      __db.endTransaction()
    }
  }

  /**
   * Runs VodDao's own default body for this operation inside one transaction, so all the reads and
   * writes it performs either commit together or roll back together if it throws.
   */
  public override fun updateOrInsertMovie(isFavorite: Boolean, db: VodDb) {
    __db.beginTransaction()
    try {
      // Calls the interface's default implementation; this class adds only the transaction around
      // it, so the actual update-or-insert logic lives in VodDao.
      super@VodDao_Impl.updateOrInsertMovie(isFavorite, db)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Inserts or replaces one show row in its own transaction, following the same commit and
   * rollback pattern as insertVod.
   */
  public override fun insertTvShow(db: TvShowDb) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfTvShowDb.insert(db)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Inserts or replaces one season row in its own transaction; no check is made that the parent
   * show exists.
   */
  public override fun insertTvShowSeason(db: TvShowSeasonDb) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfTvShowSeasonDb.insert(db)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Inserts or replaces one episode row in its own transaction; its progress fields decide whether
   * the episode appears in getContinueWatchingTvShows.
   */
  public override fun insertTvShowEpisode(db: TvShowEpisodeDb) {
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfTvShowEpisodeDb.insert(db)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Wraps VodDao's default implementation in one transaction so the episode, the optional season
   * and the show are stored together or not at all; season may be null for episodes without one.
   */
  public override fun insertContinueWatchingEpisode(
    episode: TvShowEpisodeDb,
    season: TvShowSeasonDb?,
    tvShow: TvShowDb,
  ) {
    __db.beginTransaction()
    try {
      super@VodDao_Impl.insertContinueWatchingEpisode(episode, season, tvShow)
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Runs VodDao's default clearAll inside one transaction, so the table clears it performs become
   * visible together, and a failure part way rolls them all back.
   */
  public override fun clearAll() {
    __db.beginTransaction()
    try {
      super@VodDao_Impl.clearAll()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Sets a movie's favourite flag and records when it changed; for example isFavorite = true,
   * changeFavoriteStateDate = 1000, id = 5 binds 1, 1000, 5 and updates only the row with id 5.
   */
  public override fun updateMovieFavoriteData(
    isFavorite: Boolean,
    changeFavoriteStateDate: Long,
    id: Int,
  ) {
    __db.assertNotSuspendingTransaction()
    // Takes the shared compiled statement; if another caller currently holds it, a separate
    // statement is compiled for this call.
    val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateMovieFavoriteData.acquire()
    var _argIndex: Int = 1
    // The flag is turned into 1 or 0 before binding, matching how the insertion adapter stores
    // isFavorite.
    val _tmp: Int = if (isFavorite) 1 else 0
    _stmt.bindLong(_argIndex, _tmp.toLong())
    _argIndex = 2
    _stmt.bindLong(_argIndex, changeFavoriteStateDate)
    _argIndex = 3
    _stmt.bindLong(_argIndex, id.toLong())
    // Parameters are bound before the transaction starts; only the execution itself runs inside
    // it.
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      // Returns the statement for reuse even when execution throws, so the next caller can acquire
      // it again.
      __preparedStmtOfUpdateMovieFavoriteData.release(_stmt)
    }
  }

  /**
   * Records playback progress for a movie. With watched = true, watchedDate = 900, latestPosition
   * = 1200, videoDuration = 3000 and id = 8, row 8 is updated only if its stored latestPosition
   * differs from its stored videoDuration; once those two stored values are equal, later calls
   * leave the row alone.
   */
  public override fun updateMovieWatchedData(
    watched: Boolean,
    watchedDate: Long,
    latestPosition: Long,
    videoDuration: Long,
    id: Int,
  ) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateMovieWatchedData.acquire()
    var _argIndex: Int = 1
    val _tmp: Int = if (watched) 1 else 0
    // Binding order follows the SQL: watched, watched_date, latestPosition, videoDuration and
    // finally the id in the WHERE clause.
    _stmt.bindLong(_argIndex, _tmp.toLong())
    _argIndex = 2
    _stmt.bindLong(_argIndex, watchedDate)
    _argIndex = 3
    _stmt.bindLong(_argIndex, latestPosition)
    _argIndex = 4
    _stmt.bindLong(_argIndex, videoDuration)
    _argIndex = 5
    _stmt.bindLong(_argIndex, id.toLong())
    __db.beginTransaction()
    try {
      // The affected-row count is ignored, so a call skipped by the progress guard or aimed at a
      // missing id completes silently.
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __preparedStmtOfUpdateMovieWatchedData.release(_stmt)
    }
  }

  /**
   * Deletes a single movie by id in a transaction; deleting an absent id affects no rows and does
   * not fail.
   */
  public override fun deleteMovieFromDb(id: Int) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteMovieFromDb.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, id.toLong())
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __preparedStmtOfDeleteMovieFromDb.release(_stmt)
    }
  }

  /**
   * Removes every movie row in one statement; the tv show tables are untouched.
   */
  public override fun clearAllVods() {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfClearAllVods.acquire()
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __preparedStmtOfClearAllVods.release(_stmt)
    }
  }

  /**
   * Removes every show row; seasons and episodes stay, so continue-watching rows may then load
   * with a null show.
   */
  public override fun clearAllTvShows() {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfClearAllTvShows.acquire()
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __preparedStmtOfClearAllTvShows.release(_stmt)
    }
  }

  /**
   * Binds the id into the single IN placeholder; the row is deleted outright, so a later favourite
   * read will not return it at all.
   */
  public override fun deleteTvShowFromFavorite(id: Int) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteTvShowFromFavorite.acquire()
    var _argIndex: Int = 1
    _stmt.bindLong(_argIndex, id.toLong())
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __preparedStmtOfDeleteTvShowFromFavorite.release(_stmt)
    }
  }

  /**
   * Empties the season table; continue-watching results then come back with a null season for
   * every episode.
   */
  public override fun clearAllSeasons() {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfClearAllSeasons.acquire()
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __preparedStmtOfClearAllSeasons.release(_stmt)
    }
  }

  /**
   * Empties the episode table, which leaves getContinueWatchingTvShows and
   * getEpisodeByTvShowAndSeason returning empty lists.
   */
  public override fun clearAllEpisodes() {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfClearAllEpisodes.acquire()
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __preparedStmtOfClearAllEpisodes.release(_stmt)
    }
  }

  /**
   * Deletes every movie whose id appears in the list. The SQL is built per call because the number
   * of placeholders depends on the list size.
   */
  public override fun deleteNotValidVods(list: List<Int>) {
    __db.assertNotSuspendingTransaction()
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append(" DELETE FROM vods WHERE id IN (")
    val _inputSize: Int = list.size
    // Adds one comma-separated placeholder per element; a list [4, 9, 15] yields IN (?,?,?). An
    // empty list yields IN (), which SQLite accepts and which matches no row.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // Compiled directly rather than through a shared statement, since the SQL text changes with
    // each list length.
    val _stmt: SupportSQLiteStatement = __db.compileStatement(_sql)
    var _argIndex: Int = 1
    // Binds elements in list order to placeholders 1, 2, 3 and so on; a null element binds NULL,
    // and id IN containing NULL never matches on that value.
    for (_item: Int? in list) {
      if (_item == null) {
        _stmt.bindNull(_argIndex)
      } else {
        _stmt.bindLong(_argIndex, _item.toLong())
      }
      _argIndex++
    }
    // The single DELETE runs inside a transaction, so either all listed ids are removed or, on
    // failure, none.
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Same pattern as updateMovieFavoriteData on the tvshows table: flag as 1/0, change time, then
   * show id; an absent id updates nothing.
   */
  public override fun updateTvShowsFavoriteData(
    isFavorite: Boolean,
    changeFavoriteStateDate: Long,
    id: Int,
  ) {
    __db.assertNotSuspendingTransaction()
    val _stmt: SupportSQLiteStatement = __preparedStmtOfUpdateTvShowsFavoriteData.acquire()
    var _argIndex: Int = 1
    val _tmp: Int = if (isFavorite) 1 else 0
    _stmt.bindLong(_argIndex, _tmp.toLong())
    _argIndex = 2
    _stmt.bindLong(_argIndex, changeFavoriteStateDate)
    _argIndex = 3
    _stmt.bindLong(_argIndex, id.toLong())
    __db.beginTransaction()
    try {
      _stmt.executeUpdateDelete()
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
      __preparedStmtOfUpdateTvShowsFavoriteData.release(_stmt)
    }
  }

  /**
   * Returns every episode row whose parent show and parent season both equal the arguments, in
   * whatever order SQLite yields, since the query has no ORDER BY.
   */
  public override fun getEpisodeByTvShowAndSeason(tvShowId: Int, seasonId: Int?):
      List<TvShowEpisodeDb> {
    val _sql: String = "SELECT * from tv_shows_episodes WHERE episodeParentTvShowId =? AND episodeParentSeasonId = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 2)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, tvShowId.toLong())
    _argIndex = 2
    // A null seasonId binds SQL NULL, and episodeParentSeasonId = NULL is never true, so a null
    // argument always returns an empty list even for episodes stored without a season.
    if (seasonId == null) {
      _statement.bindNull(_argIndex)
    } else {
      _statement.bindLong(_argIndex, seasonId.toLong())
    }
    __db.assertNotSuspendingTransaction()
    // Runs the query without copying the cursor and without a cancellation signal; the cursor is
    // read here and closed in finally.
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      // Each column index is resolved by name once before the loop; a missing column throws at
      // this point instead of during row reading.
      val _cursorIndexOfEpisodeDisplayNumber: Int = getColumnIndexOrThrow(_cursor, "episodeDisplayNumber")
      val _cursorIndexOfEpisodeWatched: Int = getColumnIndexOrThrow(_cursor, "episodeWatched")
      val _cursorIndexOfEpisodeReleaseTime: Int = getColumnIndexOrThrow(_cursor, "episodeReleaseTime")
      val _cursorIndexOfEpisodeDirectors: Int = getColumnIndexOrThrow(_cursor, "episodeDirectors")
      val _cursorIndexOfEpisodeSortOrder: Int = getColumnIndexOrThrow(_cursor, "episodeSortOrder")
      val _cursorIndexOfEpisodeLength: Int = getColumnIndexOrThrow(_cursor, "episodeLength")
      val _cursorIndexOfEpisodeName: Int = getColumnIndexOrThrow(_cursor, "episodeName")
      val _cursorIndexOfEpisodeDescription: Int = getColumnIndexOrThrow(_cursor, "episodeDescription")
      val _cursorIndexOfEpisodeId: Int = getColumnIndexOrThrow(_cursor, "episodeId")
      val _cursorIndexOfEpisodeStars: Int = getColumnIndexOrThrow(_cursor, "episodeStars")
      val _cursorIndexOfEpisodeResolution: Int = getColumnIndexOrThrow(_cursor, "episodeResolution")
      val _cursorIndexOfEpisodeLandscapeImageUrl: Int = getColumnIndexOrThrow(_cursor, "episodeLandscapeImageUrl")
      val _cursorIndexOfEpisodePortraitImageUrl: Int = getColumnIndexOrThrow(_cursor, "episodePortraitImageUrl")
      val _cursorIndexOfEpisodeBackgroundImageUrl: Int = getColumnIndexOrThrow(_cursor, "episodeBackgroundImageUrl")
      val _cursorIndexOfEpisodeParentTvShowId: Int = getColumnIndexOrThrow(_cursor, "episodeParentTvShowId")
      val _cursorIndexOfEpisodeParentSeasonId: Int = getColumnIndexOrThrow(_cursor, "episodeParentSeasonId")
      val _cursorIndexOfEpisodeWatchedTime: Int = getColumnIndexOrThrow(_cursor, "episodeWatchedTime")
      val _cursorIndexOfEpisodeVideoDuration: Int = getColumnIndexOrThrow(_cursor, "episodeVideoDuration")
      val _cursorIndexOfEpisodeLatestPosition: Int = getColumnIndexOrThrow(_cursor, "episodeLatestPosition")
      val _cursorIndexOfEpisodeExternalId: Int = getColumnIndexOrThrow(_cursor, "episodeExternalId")
      // The list is pre-sized to the row count, so it does not grow while rows are added.
      val _result: MutableList<TvShowEpisodeDb> = ArrayList<TvShowEpisodeDb>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: TvShowEpisodeDb
        val _tmpEpisodeDisplayNumber: String?
        if (_cursor.isNull(_cursorIndexOfEpisodeDisplayNumber)) {
          _tmpEpisodeDisplayNumber = null
        } else {
          _tmpEpisodeDisplayNumber = _cursor.getString(_cursorIndexOfEpisodeDisplayNumber)
        }
        // A NULL episodeWatched stays null; a stored 0 becomes false and any other integer becomes
        // true.
        val _tmpEpisodeWatched: Boolean?
        val _tmp: Int?
        if (_cursor.isNull(_cursorIndexOfEpisodeWatched)) {
          _tmp = null
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfEpisodeWatched)
        }
        _tmpEpisodeWatched = _tmp?.let { it != 0 }
        val _tmpEpisodeReleaseTime: Int?
        if (_cursor.isNull(_cursorIndexOfEpisodeReleaseTime)) {
          _tmpEpisodeReleaseTime = null
        } else {
          _tmpEpisodeReleaseTime = _cursor.getInt(_cursorIndexOfEpisodeReleaseTime)
        }
        val _tmpEpisodeDirectors: String?
        if (_cursor.isNull(_cursorIndexOfEpisodeDirectors)) {
          _tmpEpisodeDirectors = null
        } else {
          _tmpEpisodeDirectors = _cursor.getString(_cursorIndexOfEpisodeDirectors)
        }
        val _tmpEpisodeSortOrder: Int?
        if (_cursor.isNull(_cursorIndexOfEpisodeSortOrder)) {
          _tmpEpisodeSortOrder = null
        } else {
          _tmpEpisodeSortOrder = _cursor.getInt(_cursorIndexOfEpisodeSortOrder)
        }
        val _tmpEpisodeLength: String?
        if (_cursor.isNull(_cursorIndexOfEpisodeLength)) {
          _tmpEpisodeLength = null
        } else {
          _tmpEpisodeLength = _cursor.getString(_cursorIndexOfEpisodeLength)
        }
        val _tmpEpisodeName: String?
        if (_cursor.isNull(_cursorIndexOfEpisodeName)) {
          _tmpEpisodeName = null
        } else {
          _tmpEpisodeName = _cursor.getString(_cursorIndexOfEpisodeName)
        }
        val _tmpEpisodeDescription: String?
        if (_cursor.isNull(_cursorIndexOfEpisodeDescription)) {
          _tmpEpisodeDescription = null
        } else {
          _tmpEpisodeDescription = _cursor.getString(_cursorIndexOfEpisodeDescription)
        }
        // episodeId is read without a null check because the entity field is non-null.
        val _tmpEpisodeId: Int
        _tmpEpisodeId = _cursor.getInt(_cursorIndexOfEpisodeId)
        val _tmpEpisodeStars: String?
        if (_cursor.isNull(_cursorIndexOfEpisodeStars)) {
          _tmpEpisodeStars = null
        } else {
          _tmpEpisodeStars = _cursor.getString(_cursorIndexOfEpisodeStars)
        }
        val _tmpEpisodeResolution: String?
        if (_cursor.isNull(_cursorIndexOfEpisodeResolution)) {
          _tmpEpisodeResolution = null
        } else {
          _tmpEpisodeResolution = _cursor.getString(_cursorIndexOfEpisodeResolution)
        }
        val _tmpEpisodeLandscapeImageUrl: String?
        if (_cursor.isNull(_cursorIndexOfEpisodeLandscapeImageUrl)) {
          _tmpEpisodeLandscapeImageUrl = null
        } else {
          _tmpEpisodeLandscapeImageUrl = _cursor.getString(_cursorIndexOfEpisodeLandscapeImageUrl)
        }
        val _tmpEpisodePortraitImageUrl: String?
        if (_cursor.isNull(_cursorIndexOfEpisodePortraitImageUrl)) {
          _tmpEpisodePortraitImageUrl = null
        } else {
          _tmpEpisodePortraitImageUrl = _cursor.getString(_cursorIndexOfEpisodePortraitImageUrl)
        }
        val _tmpEpisodeBackgroundImageUrl: String?
        if (_cursor.isNull(_cursorIndexOfEpisodeBackgroundImageUrl)) {
          _tmpEpisodeBackgroundImageUrl = null
        } else {
          _tmpEpisodeBackgroundImageUrl = _cursor.getString(_cursorIndexOfEpisodeBackgroundImageUrl)
        }
        // The parent show id is likewise non-null and read directly with getInt.
        val _tmpEpisodeParentTvShowId: Int
        _tmpEpisodeParentTvShowId = _cursor.getInt(_cursorIndexOfEpisodeParentTvShowId)
        val _tmpEpisodeParentSeasonId: Int?
        if (_cursor.isNull(_cursorIndexOfEpisodeParentSeasonId)) {
          _tmpEpisodeParentSeasonId = null
        } else {
          _tmpEpisodeParentSeasonId = _cursor.getInt(_cursorIndexOfEpisodeParentSeasonId)
        }
        val _tmpEpisodeWatchedTime: Long?
        if (_cursor.isNull(_cursorIndexOfEpisodeWatchedTime)) {
          _tmpEpisodeWatchedTime = null
        } else {
          _tmpEpisodeWatchedTime = _cursor.getLong(_cursorIndexOfEpisodeWatchedTime)
        }
        val _tmpEpisodeVideoDuration: Long?
        if (_cursor.isNull(_cursorIndexOfEpisodeVideoDuration)) {
          _tmpEpisodeVideoDuration = null
        } else {
          _tmpEpisodeVideoDuration = _cursor.getLong(_cursorIndexOfEpisodeVideoDuration)
        }
        val _tmpEpisodeLatestPosition: Long?
        if (_cursor.isNull(_cursorIndexOfEpisodeLatestPosition)) {
          _tmpEpisodeLatestPosition = null
        } else {
          _tmpEpisodeLatestPosition = _cursor.getLong(_cursorIndexOfEpisodeLatestPosition)
        }
        val _tmpEpisodeExternalId: String?
        if (_cursor.isNull(_cursorIndexOfEpisodeExternalId)) {
          _tmpEpisodeExternalId = null
        } else {
          _tmpEpisodeExternalId = _cursor.getString(_cursorIndexOfEpisodeExternalId)
        }
        // Arguments are passed positionally, so their order must match the TvShowEpisodeDb
        // constructor exactly.
        _item = TvShowEpisodeDb(_tmpEpisodeDisplayNumber,_tmpEpisodeWatched,_tmpEpisodeReleaseTime,_tmpEpisodeDirectors,_tmpEpisodeSortOrder,_tmpEpisodeLength,_tmpEpisodeName,_tmpEpisodeDescription,_tmpEpisodeId,_tmpEpisodeStars,_tmpEpisodeResolution,_tmpEpisodeLandscapeImageUrl,_tmpEpisodePortraitImageUrl,_tmpEpisodeBackgroundImageUrl,_tmpEpisodeParentTvShowId,_tmpEpisodeParentSeasonId,_tmpEpisodeWatchedTime,_tmpEpisodeVideoDuration,_tmpEpisodeLatestPosition,_tmpEpisodeExternalId)
        _result.add(_item)
      }
      return _result
    } finally {
      // Closes the cursor and returns the pooled query on every path, including when row
      // conversion throws.
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Returns up to limit favourite shows, most recently favourited first. With limit = 3 and
   * favourites changed at times 10, 40, 25 and 5, the result is the shows from 40, 25 and 10; a
   * limit of 0 returns an empty list, and a negative limit imposes no cap in SQLite.
   */
  public override fun getTvShowFavoriteWithRestrictedCounts(limit: Int): List<TvShowDb> {
    val _sql: String = "SELECT * FROM tvshows WHERE tvshows.isFavorite = 1 ORDER BY changeFavoriteStateDate DESC LIMIT ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    // limit is the only parameter and is bound as a long into the LIMIT clause.
    _statement.bindLong(_argIndex, limit.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfLandscapeImageUrl: Int = getColumnIndexOrThrow(_cursor, "landscapeImageUrl")
      val _cursorIndexOfIsTrailerExists: Int = getColumnIndexOrThrow(_cursor, "isTrailerExists")
      val _cursorIndexOfYear: Int = getColumnIndexOrThrow(_cursor, "year")
      val _cursorIndexOfPortraitImageUrl: Int = getColumnIndexOrThrow(_cursor, "portraitImageUrl")
      val _cursorIndexOfDirectors: Int = getColumnIndexOrThrow(_cursor, "directors")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
      val _cursorIndexOfAgeRatings: Int = getColumnIndexOrThrow(_cursor, "ageRatings")
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfStars: Int = getColumnIndexOrThrow(_cursor, "stars")
      val _cursorIndexOfIsWithSeason: Int = getColumnIndexOrThrow(_cursor, "isWithSeason")
      val _cursorIndexOfBackgroundImageUrl: Int = getColumnIndexOrThrow(_cursor, "backgroundImageUrl")
      val _cursorIndexOfIsFavorite: Int = getColumnIndexOrThrow(_cursor, "isFavorite")
      val _cursorIndexOfChangeFavoriteStateDate: Int = getColumnIndexOrThrow(_cursor, "changeFavoriteStateDate")
      val _cursorIndexOfSeasonCount: Int = getColumnIndexOrThrow(_cursor, "seasonCount")
      val _cursorIndexOfEpisodeCount: Int = getColumnIndexOrThrow(_cursor, "episodeCount")
      val _result: MutableList<TvShowDb> = ArrayList<TvShowDb>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: TvShowDb
        val _tmpLandscapeImageUrl: String?
        if (_cursor.isNull(_cursorIndexOfLandscapeImageUrl)) {
          _tmpLandscapeImageUrl = null
        } else {
          _tmpLandscapeImageUrl = _cursor.getString(_cursorIndexOfLandscapeImageUrl)
        }
        val _tmpIsTrailerExists: Boolean?
        val _tmp: Int?
        if (_cursor.isNull(_cursorIndexOfIsTrailerExists)) {
          _tmp = null
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsTrailerExists)
        }
        // isTrailerExists keeps three states: NULL reads back as null, 0 as false and any other
        // value as true.
        _tmpIsTrailerExists = _tmp?.let { it != 0 }
        val _tmpYear: Int?
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _tmpYear = null
        } else {
          _tmpYear = _cursor.getInt(_cursorIndexOfYear)
        }
        val _tmpPortraitImageUrl: String?
        if (_cursor.isNull(_cursorIndexOfPortraitImageUrl)) {
          _tmpPortraitImageUrl = null
        } else {
          _tmpPortraitImageUrl = _cursor.getString(_cursorIndexOfPortraitImageUrl)
        }
        val _tmpDirectors: String?
        if (_cursor.isNull(_cursorIndexOfDirectors)) {
          _tmpDirectors = null
        } else {
          _tmpDirectors = _cursor.getString(_cursorIndexOfDirectors)
        }
        val _tmpName: String?
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName)
        }
        val _tmpDescription: String?
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
        }
        val _tmpAgeRatings: String?
        if (_cursor.isNull(_cursorIndexOfAgeRatings)) {
          _tmpAgeRatings = null
        } else {
          _tmpAgeRatings = _cursor.getString(_cursorIndexOfAgeRatings)
        }
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpStars: String?
        if (_cursor.isNull(_cursorIndexOfStars)) {
          _tmpStars = null
        } else {
          _tmpStars = _cursor.getString(_cursorIndexOfStars)
        }
        val _tmpIsWithSeason: Boolean?
        val _tmp_1: Int?
        if (_cursor.isNull(_cursorIndexOfIsWithSeason)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsWithSeason)
        }
        // isWithSeason uses the same three-state conversion as isTrailerExists.
        _tmpIsWithSeason = _tmp_1?.let { it != 0 }
        val _tmpBackgroundImageUrl: String?
        if (_cursor.isNull(_cursorIndexOfBackgroundImageUrl)) {
          _tmpBackgroundImageUrl = null
        } else {
          _tmpBackgroundImageUrl = _cursor.getString(_cursorIndexOfBackgroundImageUrl)
        }
        // isFavorite is non-null, so it is read directly with getInt; every row here has 1 because
        // of the WHERE clause.
        val _tmpIsFavorite: Boolean
        val _tmp_2: Int
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite)
        _tmpIsFavorite = _tmp_2 != 0
        val _tmpChangeFavoriteStateDate: Long
        _tmpChangeFavoriteStateDate = _cursor.getLong(_cursorIndexOfChangeFavoriteStateDate)
        val _tmpSeasonCount: Int
        _tmpSeasonCount = _cursor.getInt(_cursorIndexOfSeasonCount)
        val _tmpEpisodeCount: Int
        _tmpEpisodeCount = _cursor.getInt(_cursorIndexOfEpisodeCount)
        // TvShowDb takes a non-null name, so a row whose name column is NULL makes this line throw
        // a NullPointerException and the whole call fails.
        _item = TvShowDb(_tmpLandscapeImageUrl,_tmpIsTrailerExists,_tmpYear,_tmpPortraitImageUrl,_tmpDirectors,_tmpName!!,_tmpDescription,_tmpAgeRatings,_tmpId,_tmpStars,_tmpIsWithSeason,_tmpBackgroundImageUrl,_tmpIsFavorite,_tmpChangeFavoriteStateDate,_tmpSeasonCount,_tmpEpisodeCount)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Returns up to limit favourite movies, ordered by changeFavoriteStateDate with the newest
   * first; limit handling matches the show version above.
   */
  public override fun getMoviesFavoriteWithRestrictedCounts(limit: Int): List<VodDb> {
    val _sql: String = "SELECT * FROM vods WHERE isFavorite = 1  ORDER BY changeFavoriteStateDate DESC LIMIT ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, limit.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfOrderType: Int = getColumnIndexOrThrow(_cursor, "orderType")
      val _cursorIndexOfYear: Int = getColumnIndexOrThrow(_cursor, "year")
      val _cursorIndexOfDirectors: Int = getColumnIndexOrThrow(_cursor, "directors")
      val _cursorIndexOfLength: Int = getColumnIndexOrThrow(_cursor, "length")
      val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
      val _cursorIndexOfStars: Int = getColumnIndexOrThrow(_cursor, "stars")
      val _cursorIndexOfResolution: Int = getColumnIndexOrThrow(_cursor, "resolution")
      val _cursorIndexOfWatched: Int = getColumnIndexOrThrow(_cursor, "watched")
      val _cursorIndexOfPrice: Int = getColumnIndexOrThrow(_cursor, "price")
      val _cursorIndexOfImageUrl: Int = getColumnIndexOrThrow(_cursor, "imageUrl")
      val _cursorIndexOfAgeRatings: Int = getColumnIndexOrThrow(_cursor, "ageRatings")
      val _cursorIndexOfTrailerPresent: Int = getColumnIndexOrThrow(_cursor, "trailerPresent")
      val _cursorIndexOfLatestPosition: Int = getColumnIndexOrThrow(_cursor, "latestPosition")
      val _cursorIndexOfVideoDuration: Int = getColumnIndexOrThrow(_cursor, "videoDuration")
      val _cursorIndexOfUpdate: Int = getColumnIndexOrThrow(_cursor, "update")
      val _cursorIndexOfWatchedDate: Int = getColumnIndexOrThrow(_cursor, "watched_date")
      val _cursorIndexOfIsFavorite: Int = getColumnIndexOrThrow(_cursor, "isFavorite")
      val _cursorIndexOfImageBackgroundUrl: Int = getColumnIndexOrThrow(_cursor, "imageBackgroundUrl")
      val _cursorIndexOfImageHorisontalUrl: Int = getColumnIndexOrThrow(_cursor, "imageHorisontalUrl")
      val _cursorIndexOfChangeFavoriteStateDate: Int = getColumnIndexOrThrow(_cursor, "changeFavoriteStateDate")
      val _result: MutableList<VodDb> = ArrayList<VodDb>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: VodDb
        val _tmpId: Int
        // id is non-null in VodDb and read without a null check.
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpName: String?
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName)
        }
        val _tmpOrderType: String?
        if (_cursor.isNull(_cursorIndexOfOrderType)) {
          _tmpOrderType = null
        } else {
          _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType)
        }
        val _tmpYear: Int?
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _tmpYear = null
        } else {
          _tmpYear = _cursor.getInt(_cursorIndexOfYear)
        }
        val _tmpDirectors: String?
        if (_cursor.isNull(_cursorIndexOfDirectors)) {
          _tmpDirectors = null
        } else {
          _tmpDirectors = _cursor.getString(_cursorIndexOfDirectors)
        }
        val _tmpLength: String?
        if (_cursor.isNull(_cursorIndexOfLength)) {
          _tmpLength = null
        } else {
          _tmpLength = _cursor.getString(_cursorIndexOfLength)
        }
        val _tmpDescription: String?
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
        }
        val _tmpStars: String?
        if (_cursor.isNull(_cursorIndexOfStars)) {
          _tmpStars = null
        } else {
          _tmpStars = _cursor.getString(_cursorIndexOfStars)
        }
        val _tmpResolution: String?
        if (_cursor.isNull(_cursorIndexOfResolution)) {
          _tmpResolution = null
        } else {
          _tmpResolution = _cursor.getString(_cursorIndexOfResolution)
        }
        // watched comes from a non-null column: 0 reads as false, anything else as true.
        val _tmpWatched: Boolean
        val _tmp: Int
        _tmp = _cursor.getInt(_cursorIndexOfWatched)
        _tmpWatched = _tmp != 0
        // price is read with getDouble only when the column holds a value; a NULL stays null.
        val _tmpPrice: Double?
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null
        } else {
          _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice)
        }
        val _tmpImageUrl: String?
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl)
        }
        val _tmpAgeRatings: String?
        if (_cursor.isNull(_cursorIndexOfAgeRatings)) {
          _tmpAgeRatings = null
        } else {
          _tmpAgeRatings = _cursor.getString(_cursorIndexOfAgeRatings)
        }
        // trailerPresent uses the same non-null 1/0 reading as watched.
        val _tmpTrailerPresent: Boolean
        val _tmp_1: Int
        _tmp_1 = _cursor.getInt(_cursorIndexOfTrailerPresent)
        _tmpTrailerPresent = _tmp_1 != 0
        val _tmpLatestPosition: Long?
        if (_cursor.isNull(_cursorIndexOfLatestPosition)) {
          _tmpLatestPosition = null
        } else {
          _tmpLatestPosition = _cursor.getLong(_cursorIndexOfLatestPosition)
        }
        val _tmpVideoDuration: Long?
        if (_cursor.isNull(_cursorIndexOfVideoDuration)) {
          _tmpVideoDuration = null
        } else {
          _tmpVideoDuration = _cursor.getLong(_cursorIndexOfVideoDuration)
        }
        val _tmpUpdate: Long?
        if (_cursor.isNull(_cursorIndexOfUpdate)) {
          _tmpUpdate = null
        } else {
          _tmpUpdate = _cursor.getLong(_cursorIndexOfUpdate)
        }
        val _tmpWatched_date: Long?
        if (_cursor.isNull(_cursorIndexOfWatchedDate)) {
          _tmpWatched_date = null
        } else {
          _tmpWatched_date = _cursor.getLong(_cursorIndexOfWatchedDate)
        }
        // isFavorite is read the same way; rows here all carry 1 because of the WHERE clause.
        val _tmpIsFavorite: Boolean
        val _tmp_2: Int
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite)
        _tmpIsFavorite = _tmp_2 != 0
        val _tmpImageBackgroundUrl: String?
        if (_cursor.isNull(_cursorIndexOfImageBackgroundUrl)) {
          _tmpImageBackgroundUrl = null
        } else {
          _tmpImageBackgroundUrl = _cursor.getString(_cursorIndexOfImageBackgroundUrl)
        }
        val _tmpImageHorisontalUrl: String?
        if (_cursor.isNull(_cursorIndexOfImageHorisontalUrl)) {
          _tmpImageHorisontalUrl = null
        } else {
          _tmpImageHorisontalUrl = _cursor.getString(_cursorIndexOfImageHorisontalUrl)
        }
        val _tmpChangeFavoriteStateDate: Long
        _tmpChangeFavoriteStateDate = _cursor.getLong(_cursorIndexOfChangeFavoriteStateDate)
        // VodDb requires a non-null name, so a stored NULL name throws a NullPointerException and
        // aborts the whole list.
        _item = VodDb(_tmpId,_tmpName!!,_tmpOrderType,_tmpYear,_tmpDirectors,_tmpLength,_tmpDescription,_tmpStars,_tmpResolution,_tmpWatched,_tmpPrice,_tmpImageUrl,_tmpAgeRatings,_tmpTrailerPresent,_tmpLatestPosition,_tmpVideoDuration,_tmpUpdate,_tmpWatched_date,_tmpIsFavorite,_tmpImageBackgroundUrl,_tmpImageHorisontalUrl,_tmpChangeFavoriteStateDate)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Returns every favourite movie with no ordering and no cap; the SQL takes no parameters, so the
   * pooled query is acquired with an argument count of 0.
   */
  public override fun getAllFavoriteVods(): List<VodDb> {
    val _sql: String = "SELECT * FROM vods WHERE isFavorite = 1"
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfOrderType: Int = getColumnIndexOrThrow(_cursor, "orderType")
      val _cursorIndexOfYear: Int = getColumnIndexOrThrow(_cursor, "year")
      val _cursorIndexOfDirectors: Int = getColumnIndexOrThrow(_cursor, "directors")
      val _cursorIndexOfLength: Int = getColumnIndexOrThrow(_cursor, "length")
      val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
      val _cursorIndexOfStars: Int = getColumnIndexOrThrow(_cursor, "stars")
      val _cursorIndexOfResolution: Int = getColumnIndexOrThrow(_cursor, "resolution")
      val _cursorIndexOfWatched: Int = getColumnIndexOrThrow(_cursor, "watched")
      val _cursorIndexOfPrice: Int = getColumnIndexOrThrow(_cursor, "price")
      val _cursorIndexOfImageUrl: Int = getColumnIndexOrThrow(_cursor, "imageUrl")
      val _cursorIndexOfAgeRatings: Int = getColumnIndexOrThrow(_cursor, "ageRatings")
      val _cursorIndexOfTrailerPresent: Int = getColumnIndexOrThrow(_cursor, "trailerPresent")
      val _cursorIndexOfLatestPosition: Int = getColumnIndexOrThrow(_cursor, "latestPosition")
      val _cursorIndexOfVideoDuration: Int = getColumnIndexOrThrow(_cursor, "videoDuration")
      val _cursorIndexOfUpdate: Int = getColumnIndexOrThrow(_cursor, "update")
      val _cursorIndexOfWatchedDate: Int = getColumnIndexOrThrow(_cursor, "watched_date")
      val _cursorIndexOfIsFavorite: Int = getColumnIndexOrThrow(_cursor, "isFavorite")
      val _cursorIndexOfImageBackgroundUrl: Int = getColumnIndexOrThrow(_cursor, "imageBackgroundUrl")
      val _cursorIndexOfImageHorisontalUrl: Int = getColumnIndexOrThrow(_cursor, "imageHorisontalUrl")
      val _cursorIndexOfChangeFavoriteStateDate: Int = getColumnIndexOrThrow(_cursor, "changeFavoriteStateDate")
      val _result: MutableList<VodDb> = ArrayList<VodDb>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: VodDb
        val _tmpId: Int
        // The conversion below is the same per-column mapping as
        // getMoviesFavoriteWithRestrictedCounts; only the SQL differs.
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpName: String?
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName)
        }
        val _tmpOrderType: String?
        if (_cursor.isNull(_cursorIndexOfOrderType)) {
          _tmpOrderType = null
        } else {
          _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType)
        }
        val _tmpYear: Int?
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _tmpYear = null
        } else {
          _tmpYear = _cursor.getInt(_cursorIndexOfYear)
        }
        val _tmpDirectors: String?
        if (_cursor.isNull(_cursorIndexOfDirectors)) {
          _tmpDirectors = null
        } else {
          _tmpDirectors = _cursor.getString(_cursorIndexOfDirectors)
        }
        val _tmpLength: String?
        if (_cursor.isNull(_cursorIndexOfLength)) {
          _tmpLength = null
        } else {
          _tmpLength = _cursor.getString(_cursorIndexOfLength)
        }
        val _tmpDescription: String?
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
        }
        val _tmpStars: String?
        if (_cursor.isNull(_cursorIndexOfStars)) {
          _tmpStars = null
        } else {
          _tmpStars = _cursor.getString(_cursorIndexOfStars)
        }
        val _tmpResolution: String?
        if (_cursor.isNull(_cursorIndexOfResolution)) {
          _tmpResolution = null
        } else {
          _tmpResolution = _cursor.getString(_cursorIndexOfResolution)
        }
        val _tmpWatched: Boolean
        val _tmp: Int
        _tmp = _cursor.getInt(_cursorIndexOfWatched)
        _tmpWatched = _tmp != 0
        val _tmpPrice: Double?
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null
        } else {
          _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice)
        }
        val _tmpImageUrl: String?
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl)
        }
        val _tmpAgeRatings: String?
        if (_cursor.isNull(_cursorIndexOfAgeRatings)) {
          _tmpAgeRatings = null
        } else {
          _tmpAgeRatings = _cursor.getString(_cursorIndexOfAgeRatings)
        }
        val _tmpTrailerPresent: Boolean
        val _tmp_1: Int
        _tmp_1 = _cursor.getInt(_cursorIndexOfTrailerPresent)
        _tmpTrailerPresent = _tmp_1 != 0
        val _tmpLatestPosition: Long?
        if (_cursor.isNull(_cursorIndexOfLatestPosition)) {
          _tmpLatestPosition = null
        } else {
          _tmpLatestPosition = _cursor.getLong(_cursorIndexOfLatestPosition)
        }
        val _tmpVideoDuration: Long?
        if (_cursor.isNull(_cursorIndexOfVideoDuration)) {
          _tmpVideoDuration = null
        } else {
          _tmpVideoDuration = _cursor.getLong(_cursorIndexOfVideoDuration)
        }
        val _tmpUpdate: Long?
        if (_cursor.isNull(_cursorIndexOfUpdate)) {
          _tmpUpdate = null
        } else {
          _tmpUpdate = _cursor.getLong(_cursorIndexOfUpdate)
        }
        val _tmpWatched_date: Long?
        if (_cursor.isNull(_cursorIndexOfWatchedDate)) {
          _tmpWatched_date = null
        } else {
          _tmpWatched_date = _cursor.getLong(_cursorIndexOfWatchedDate)
        }
        val _tmpIsFavorite: Boolean
        val _tmp_2: Int
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite)
        _tmpIsFavorite = _tmp_2 != 0
        val _tmpImageBackgroundUrl: String?
        if (_cursor.isNull(_cursorIndexOfImageBackgroundUrl)) {
          _tmpImageBackgroundUrl = null
        } else {
          _tmpImageBackgroundUrl = _cursor.getString(_cursorIndexOfImageBackgroundUrl)
        }
        val _tmpImageHorisontalUrl: String?
        if (_cursor.isNull(_cursorIndexOfImageHorisontalUrl)) {
          _tmpImageHorisontalUrl = null
        } else {
          _tmpImageHorisontalUrl = _cursor.getString(_cursorIndexOfImageHorisontalUrl)
        }
        val _tmpChangeFavoriteStateDate: Long
        _tmpChangeFavoriteStateDate = _cursor.getLong(_cursorIndexOfChangeFavoriteStateDate)
        // The same non-null name requirement applies here: one row with a NULL name makes the call
        // throw.
        _item = VodDb(_tmpId,_tmpName!!,_tmpOrderType,_tmpYear,_tmpDirectors,_tmpLength,_tmpDescription,_tmpStars,_tmpResolution,_tmpWatched,_tmpPrice,_tmpImageUrl,_tmpAgeRatings,_tmpTrailerPresent,_tmpLatestPosition,_tmpVideoDuration,_tmpUpdate,_tmpWatched_date,_tmpIsFavorite,_tmpImageBackgroundUrl,_tmpImageHorisontalUrl,_tmpChangeFavoriteStateDate)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Returns every favourite show with no ordering and no cap, using the same row conversion as
   * getTvShowFavoriteWithRestrictedCounts.
   */
  public override fun getAllFavoritesTvShowsFromDb(): List<TvShowDb> {
    val _sql: String = "SELECT * FROM tvshows WHERE tvshows.isFavorite=1 "
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfLandscapeImageUrl: Int = getColumnIndexOrThrow(_cursor, "landscapeImageUrl")
      val _cursorIndexOfIsTrailerExists: Int = getColumnIndexOrThrow(_cursor, "isTrailerExists")
      val _cursorIndexOfYear: Int = getColumnIndexOrThrow(_cursor, "year")
      val _cursorIndexOfPortraitImageUrl: Int = getColumnIndexOrThrow(_cursor, "portraitImageUrl")
      val _cursorIndexOfDirectors: Int = getColumnIndexOrThrow(_cursor, "directors")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
      val _cursorIndexOfAgeRatings: Int = getColumnIndexOrThrow(_cursor, "ageRatings")
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfStars: Int = getColumnIndexOrThrow(_cursor, "stars")
      val _cursorIndexOfIsWithSeason: Int = getColumnIndexOrThrow(_cursor, "isWithSeason")
      val _cursorIndexOfBackgroundImageUrl: Int = getColumnIndexOrThrow(_cursor, "backgroundImageUrl")
      val _cursorIndexOfIsFavorite: Int = getColumnIndexOrThrow(_cursor, "isFavorite")
      val _cursorIndexOfChangeFavoriteStateDate: Int = getColumnIndexOrThrow(_cursor, "changeFavoriteStateDate")
      val _cursorIndexOfSeasonCount: Int = getColumnIndexOrThrow(_cursor, "seasonCount")
      val _cursorIndexOfEpisodeCount: Int = getColumnIndexOrThrow(_cursor, "episodeCount")
      val _result: MutableList<TvShowDb> = ArrayList<TvShowDb>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: TvShowDb
        val _tmpLandscapeImageUrl: String?
        if (_cursor.isNull(_cursorIndexOfLandscapeImageUrl)) {
          _tmpLandscapeImageUrl = null
        } else {
          _tmpLandscapeImageUrl = _cursor.getString(_cursorIndexOfLandscapeImageUrl)
        }
        val _tmpIsTrailerExists: Boolean?
        val _tmp: Int?
        if (_cursor.isNull(_cursorIndexOfIsTrailerExists)) {
          _tmp = null
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfIsTrailerExists)
        }
        _tmpIsTrailerExists = _tmp?.let { it != 0 }
        val _tmpYear: Int?
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _tmpYear = null
        } else {
          _tmpYear = _cursor.getInt(_cursorIndexOfYear)
        }
        val _tmpPortraitImageUrl: String?
        if (_cursor.isNull(_cursorIndexOfPortraitImageUrl)) {
          _tmpPortraitImageUrl = null
        } else {
          _tmpPortraitImageUrl = _cursor.getString(_cursorIndexOfPortraitImageUrl)
        }
        val _tmpDirectors: String?
        if (_cursor.isNull(_cursorIndexOfDirectors)) {
          _tmpDirectors = null
        } else {
          _tmpDirectors = _cursor.getString(_cursorIndexOfDirectors)
        }
        val _tmpName: String?
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName)
        }
        val _tmpDescription: String?
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
        }
        val _tmpAgeRatings: String?
        if (_cursor.isNull(_cursorIndexOfAgeRatings)) {
          _tmpAgeRatings = null
        } else {
          _tmpAgeRatings = _cursor.getString(_cursorIndexOfAgeRatings)
        }
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpStars: String?
        if (_cursor.isNull(_cursorIndexOfStars)) {
          _tmpStars = null
        } else {
          _tmpStars = _cursor.getString(_cursorIndexOfStars)
        }
        val _tmpIsWithSeason: Boolean?
        val _tmp_1: Int?
        if (_cursor.isNull(_cursorIndexOfIsWithSeason)) {
          _tmp_1 = null
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfIsWithSeason)
        }
        _tmpIsWithSeason = _tmp_1?.let { it != 0 }
        val _tmpBackgroundImageUrl: String?
        if (_cursor.isNull(_cursorIndexOfBackgroundImageUrl)) {
          _tmpBackgroundImageUrl = null
        } else {
          _tmpBackgroundImageUrl = _cursor.getString(_cursorIndexOfBackgroundImageUrl)
        }
        val _tmpIsFavorite: Boolean
        val _tmp_2: Int
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite)
        _tmpIsFavorite = _tmp_2 != 0
        val _tmpChangeFavoriteStateDate: Long
        _tmpChangeFavoriteStateDate = _cursor.getLong(_cursorIndexOfChangeFavoriteStateDate)
        val _tmpSeasonCount: Int
        _tmpSeasonCount = _cursor.getInt(_cursorIndexOfSeasonCount)
        val _tmpEpisodeCount: Int
        _tmpEpisodeCount = _cursor.getInt(_cursorIndexOfEpisodeCount)
        // A show row with a NULL name throws here, as in the other show reads.
        _item = TvShowDb(_tmpLandscapeImageUrl,_tmpIsTrailerExists,_tmpYear,_tmpPortraitImageUrl,_tmpDirectors,_tmpName!!,_tmpDescription,_tmpAgeRatings,_tmpId,_tmpStars,_tmpIsWithSeason,_tmpBackgroundImageUrl,_tmpIsFavorite,_tmpChangeFavoriteStateDate,_tmpSeasonCount,_tmpEpisodeCount)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Builds continue-watching entries by pairing each in-progress episode with its season through
   * the SQL join, and with its show through a separate batched lookup.
   */
  public override fun getContinueWatchingTvShows(): List<TvShowDashboardEpisodeDb> {
    // Keeps episodes whose duration exceeds a non-zero latest position, newest watched first, at
    // most 36 rows. Duration 3000 with position 1200 qualifies; position 0 or 3000 does not, nor
    // does a NULL in either column. The season must match both the show id and the season id, so
    // an episode with a null season id gets no season.
    val _sql: String = "SELECT tv_shows_episodes.* , tv_shows_seasons.* FROM tv_shows_episodes LEFT JOIN tv_shows_seasons ON tv_shows_episodes.episodeParentTvShowId =tv_shows_seasons.seasonParentShowId AND tv_shows_episodes.episodeParentSeasonId =tv_shows_seasons.id WHERE episodeVideoDuration>episodeLatestPosition AND episodeLatestPosition!=0 ORDER BY episodeWatchedTime DESC LIMIT 36 "
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    // The main query and the show lookup run in one transaction so both see the same database
    // state.
    __db.beginTransaction()
    try {
      // The true flag lets the query helper copy the cursor into memory, which matters because the
      // rows are walked twice below.
      val _cursor: Cursor = query(__db, _statement, true, null)
      try {
        val _cursorIndexOfEpisodeDisplayNumber: Int = getColumnIndexOrThrow(_cursor, "episodeDisplayNumber")
        val _cursorIndexOfEpisodeWatched: Int = getColumnIndexOrThrow(_cursor, "episodeWatched")
        val _cursorIndexOfEpisodeReleaseTime: Int = getColumnIndexOrThrow(_cursor, "episodeReleaseTime")
        val _cursorIndexOfEpisodeDirectors: Int = getColumnIndexOrThrow(_cursor, "episodeDirectors")
        val _cursorIndexOfEpisodeSortOrder: Int = getColumnIndexOrThrow(_cursor, "episodeSortOrder")
        val _cursorIndexOfEpisodeLength: Int = getColumnIndexOrThrow(_cursor, "episodeLength")
        val _cursorIndexOfEpisodeName: Int = getColumnIndexOrThrow(_cursor, "episodeName")
        val _cursorIndexOfEpisodeDescription: Int = getColumnIndexOrThrow(_cursor, "episodeDescription")
        val _cursorIndexOfEpisodeId: Int = getColumnIndexOrThrow(_cursor, "episodeId")
        val _cursorIndexOfEpisodeStars: Int = getColumnIndexOrThrow(_cursor, "episodeStars")
        val _cursorIndexOfEpisodeResolution: Int = getColumnIndexOrThrow(_cursor, "episodeResolution")
        val _cursorIndexOfEpisodeLandscapeImageUrl: Int = getColumnIndexOrThrow(_cursor, "episodeLandscapeImageUrl")
        val _cursorIndexOfEpisodePortraitImageUrl: Int = getColumnIndexOrThrow(_cursor, "episodePortraitImageUrl")
        val _cursorIndexOfEpisodeBackgroundImageUrl: Int = getColumnIndexOrThrow(_cursor, "episodeBackgroundImageUrl")
        val _cursorIndexOfEpisodeParentTvShowId: Int = getColumnIndexOrThrow(_cursor, "episodeParentTvShowId")
        val _cursorIndexOfEpisodeParentSeasonId: Int = getColumnIndexOrThrow(_cursor, "episodeParentSeasonId")
        val _cursorIndexOfEpisodeWatchedTime: Int = getColumnIndexOrThrow(_cursor, "episodeWatchedTime")
        val _cursorIndexOfEpisodeVideoDuration: Int = getColumnIndexOrThrow(_cursor, "episodeVideoDuration")
        val _cursorIndexOfEpisodeLatestPosition: Int = getColumnIndexOrThrow(_cursor, "episodeLatestPosition")
        val _cursorIndexOfEpisodeExternalId: Int = getColumnIndexOrThrow(_cursor, "episodeExternalId")
        val _cursorIndexOfSeasonDisplayNumber: Int = getColumnIndexOrThrow(_cursor, "seasonDisplayNumber")
        val _cursorIndexOfSeasonYear: Int = getColumnIndexOrThrow(_cursor, "seasonYear")
        val _cursorIndexOfSeasonDirectors: Int = getColumnIndexOrThrow(_cursor, "seasonDirectors")
        val _cursorIndexOfSeasonSortOrder: Int = getColumnIndexOrThrow(_cursor, "seasonSortOrder")
        val _cursorIndexOfSeasonName: Int = getColumnIndexOrThrow(_cursor, "seasonName")
        val _cursorIndexOfSeasonDescription: Int = getColumnIndexOrThrow(_cursor, "seasonDescription")
        // In the joined row only the season table has a column literally named id, since episode
        // ids are under episodeId, so this index always refers to the season id.
        val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
        val _cursorIndexOfSeasonStars: Int = getColumnIndexOrThrow(_cursor, "seasonStars")
        val _cursorIndexOfSeasonParentShowId: Int = getColumnIndexOrThrow(_cursor, "seasonParentShowId")
        // Maps each parent show id to its loaded show; values start as null and are filled by the
        // relationship loader.
        val _collectionTvShow: LongSparseArray<TvShowDb?> = LongSparseArray<TvShowDb?>()
        while (_cursor.moveToNext()) {
          val _tmpKey: Long
          _tmpKey = _cursor.getLong(_cursorIndexOfEpisodeParentTvShowId)
          // Putting the same key again just overwrites it, so episodes from shows 7, 7 and 12
          // leave two keys, 7 and 12, and each show is fetched once.
          _collectionTvShow.put(_tmpKey, null)
        }
        // Rewinds to before the first row so the second loop starts from the beginning.
        _cursor.moveToPosition(-1)
        // Fills the map values for every show id found in tvshows; ids with no show row keep a
        // null value.
        __fetchRelationshiptvshowsAscomTordanorAndroidDataDbDbVodEntityTvShowDb(_collectionTvShow)
        // Pre-sized to the row count, which the query caps at 36.
        val _result: MutableList<TvShowDashboardEpisodeDb> = ArrayList<TvShowDashboardEpisodeDb>(_cursor.getCount())
        while (_cursor.moveToNext()) {
          val _item: TvShowDashboardEpisodeDb
          val _tmpEpisode: TvShowEpisodeDb
          val _tmpEpisodeDisplayNumber: String?
          if (_cursor.isNull(_cursorIndexOfEpisodeDisplayNumber)) {
            _tmpEpisodeDisplayNumber = null
          } else {
            _tmpEpisodeDisplayNumber = _cursor.getString(_cursorIndexOfEpisodeDisplayNumber)
          }
          val _tmpEpisodeWatched: Boolean?
          val _tmp: Int?
          if (_cursor.isNull(_cursorIndexOfEpisodeWatched)) {
            _tmp = null
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfEpisodeWatched)
          }
          // Same three-state conversion for episodeWatched as in getEpisodeByTvShowAndSeason.
          _tmpEpisodeWatched = _tmp?.let { it != 0 }
          val _tmpEpisodeReleaseTime: Int?
          if (_cursor.isNull(_cursorIndexOfEpisodeReleaseTime)) {
            _tmpEpisodeReleaseTime = null
          } else {
            _tmpEpisodeReleaseTime = _cursor.getInt(_cursorIndexOfEpisodeReleaseTime)
          }
          val _tmpEpisodeDirectors: String?
          if (_cursor.isNull(_cursorIndexOfEpisodeDirectors)) {
            _tmpEpisodeDirectors = null
          } else {
            _tmpEpisodeDirectors = _cursor.getString(_cursorIndexOfEpisodeDirectors)
          }
          val _tmpEpisodeSortOrder: Int?
          if (_cursor.isNull(_cursorIndexOfEpisodeSortOrder)) {
            _tmpEpisodeSortOrder = null
          } else {
            _tmpEpisodeSortOrder = _cursor.getInt(_cursorIndexOfEpisodeSortOrder)
          }
          val _tmpEpisodeLength: String?
          if (_cursor.isNull(_cursorIndexOfEpisodeLength)) {
            _tmpEpisodeLength = null
          } else {
            _tmpEpisodeLength = _cursor.getString(_cursorIndexOfEpisodeLength)
          }
          val _tmpEpisodeName: String?
          if (_cursor.isNull(_cursorIndexOfEpisodeName)) {
            _tmpEpisodeName = null
          } else {
            _tmpEpisodeName = _cursor.getString(_cursorIndexOfEpisodeName)
          }
          val _tmpEpisodeDescription: String?
          if (_cursor.isNull(_cursorIndexOfEpisodeDescription)) {
            _tmpEpisodeDescription = null
          } else {
            _tmpEpisodeDescription = _cursor.getString(_cursorIndexOfEpisodeDescription)
          }
          val _tmpEpisodeId: Int
          _tmpEpisodeId = _cursor.getInt(_cursorIndexOfEpisodeId)
          val _tmpEpisodeStars: String?
          if (_cursor.isNull(_cursorIndexOfEpisodeStars)) {
            _tmpEpisodeStars = null
          } else {
            _tmpEpisodeStars = _cursor.getString(_cursorIndexOfEpisodeStars)
          }
          val _tmpEpisodeResolution: String?
          if (_cursor.isNull(_cursorIndexOfEpisodeResolution)) {
            _tmpEpisodeResolution = null
          } else {
            _tmpEpisodeResolution = _cursor.getString(_cursorIndexOfEpisodeResolution)
          }
          val _tmpEpisodeLandscapeImageUrl: String?
          if (_cursor.isNull(_cursorIndexOfEpisodeLandscapeImageUrl)) {
            _tmpEpisodeLandscapeImageUrl = null
          } else {
            _tmpEpisodeLandscapeImageUrl = _cursor.getString(_cursorIndexOfEpisodeLandscapeImageUrl)
          }
          val _tmpEpisodePortraitImageUrl: String?
          if (_cursor.isNull(_cursorIndexOfEpisodePortraitImageUrl)) {
            _tmpEpisodePortraitImageUrl = null
          } else {
            _tmpEpisodePortraitImageUrl = _cursor.getString(_cursorIndexOfEpisodePortraitImageUrl)
          }
          val _tmpEpisodeBackgroundImageUrl: String?
          if (_cursor.isNull(_cursorIndexOfEpisodeBackgroundImageUrl)) {
            _tmpEpisodeBackgroundImageUrl = null
          } else {
            _tmpEpisodeBackgroundImageUrl = _cursor.getString(_cursorIndexOfEpisodeBackgroundImageUrl)
          }
          val _tmpEpisodeParentTvShowId: Int
          _tmpEpisodeParentTvShowId = _cursor.getInt(_cursorIndexOfEpisodeParentTvShowId)
          val _tmpEpisodeParentSeasonId: Int?
          if (_cursor.isNull(_cursorIndexOfEpisodeParentSeasonId)) {
            _tmpEpisodeParentSeasonId = null
          } else {
            _tmpEpisodeParentSeasonId = _cursor.getInt(_cursorIndexOfEpisodeParentSeasonId)
          }
          val _tmpEpisodeWatchedTime: Long?
          if (_cursor.isNull(_cursorIndexOfEpisodeWatchedTime)) {
            _tmpEpisodeWatchedTime = null
          } else {
            _tmpEpisodeWatchedTime = _cursor.getLong(_cursorIndexOfEpisodeWatchedTime)
          }
          val _tmpEpisodeVideoDuration: Long?
          if (_cursor.isNull(_cursorIndexOfEpisodeVideoDuration)) {
            _tmpEpisodeVideoDuration = null
          } else {
            _tmpEpisodeVideoDuration = _cursor.getLong(_cursorIndexOfEpisodeVideoDuration)
          }
          val _tmpEpisodeLatestPosition: Long?
          if (_cursor.isNull(_cursorIndexOfEpisodeLatestPosition)) {
            _tmpEpisodeLatestPosition = null
          } else {
            _tmpEpisodeLatestPosition = _cursor.getLong(_cursorIndexOfEpisodeLatestPosition)
          }
          val _tmpEpisodeExternalId: String?
          if (_cursor.isNull(_cursorIndexOfEpisodeExternalId)) {
            _tmpEpisodeExternalId = null
          } else {
            _tmpEpisodeExternalId = _cursor.getString(_cursorIndexOfEpisodeExternalId)
          }
          // The episode is built from its own columns exactly as in getEpisodeByTvShowAndSeason.
          _tmpEpisode = TvShowEpisodeDb(_tmpEpisodeDisplayNumber,_tmpEpisodeWatched,_tmpEpisodeReleaseTime,_tmpEpisodeDirectors,_tmpEpisodeSortOrder,_tmpEpisodeLength,_tmpEpisodeName,_tmpEpisodeDescription,_tmpEpisodeId,_tmpEpisodeStars,_tmpEpisodeResolution,_tmpEpisodeLandscapeImageUrl,_tmpEpisodePortraitImageUrl,_tmpEpisodeBackgroundImageUrl,_tmpEpisodeParentTvShowId,_tmpEpisodeParentSeasonId,_tmpEpisodeWatchedTime,_tmpEpisodeVideoDuration,_tmpEpisodeLatestPosition,_tmpEpisodeExternalId)
          val _tmpTvShow: TvShowDb?
          val _tmpKey_1: Long
          // The same parent id column used as the key in the first pass, so the lookup always hits
          // a key that was put.
          _tmpKey_1 = _cursor.getLong(_cursorIndexOfEpisodeParentTvShowId)
          // Null when the show was not found in tvshows, so callers must allow a missing show in
          // each entry.
          _tmpTvShow = _collectionTvShow.get(_tmpKey_1)
          // Becomes null or a full TvShowSeasonDb depending on whether the join found a season.
          val _tmpSeason: TvShowSeasonDb?
          // All season columns are null when the LEFT JOIN matched no season
          if (_cursor.isNull(_cursorIndexOfSeasonDisplayNumber) && _cursor.isNull(_cursorIndexOfSeasonYear) &&
              _cursor.isNull(_cursorIndexOfSeasonDirectors) && _cursor.isNull(_cursorIndexOfSeasonSortOrder) &&
              _cursor.isNull(_cursorIndexOfSeasonName) && _cursor.isNull(_cursorIndexOfSeasonDescription) &&
              _cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfSeasonStars) &&
              _cursor.isNull(_cursorIndexOfSeasonParentShowId)) {
            _tmpSeason = null
          } else {
            val _tmpSeasonDisplayNumber: String?
            if (_cursor.isNull(_cursorIndexOfSeasonDisplayNumber)) {
              _tmpSeasonDisplayNumber = null
            } else {
              _tmpSeasonDisplayNumber = _cursor.getString(_cursorIndexOfSeasonDisplayNumber)
            }
            val _tmpSeasonYear: Int?
            if (_cursor.isNull(_cursorIndexOfSeasonYear)) {
              _tmpSeasonYear = null
            } else {
              _tmpSeasonYear = _cursor.getInt(_cursorIndexOfSeasonYear)
            }
            val _tmpSeasonDirectors: String?
            if (_cursor.isNull(_cursorIndexOfSeasonDirectors)) {
              _tmpSeasonDirectors = null
            } else {
              _tmpSeasonDirectors = _cursor.getString(_cursorIndexOfSeasonDirectors)
            }
            val _tmpSeasonSortOrder: Int?
            if (_cursor.isNull(_cursorIndexOfSeasonSortOrder)) {
              _tmpSeasonSortOrder = null
            } else {
              _tmpSeasonSortOrder = _cursor.getInt(_cursorIndexOfSeasonSortOrder)
            }
            val _tmpSeasonName: String?
            if (_cursor.isNull(_cursorIndexOfSeasonName)) {
              _tmpSeasonName = null
            } else {
              _tmpSeasonName = _cursor.getString(_cursorIndexOfSeasonName)
            }
            val _tmpSeasonDescription: String?
            if (_cursor.isNull(_cursorIndexOfSeasonDescription)) {
              _tmpSeasonDescription = null
            } else {
              _tmpSeasonDescription = _cursor.getString(_cursorIndexOfSeasonDescription)
            }
            // Season id read without a null check; this branch runs only when at least one season
            // column is non-null.
            val _tmpId: Int
            _tmpId = _cursor.getInt(_cursorIndexOfId)
            val _tmpSeasonStars: String?
            if (_cursor.isNull(_cursorIndexOfSeasonStars)) {
              _tmpSeasonStars = null
            } else {
              _tmpSeasonStars = _cursor.getString(_cursorIndexOfSeasonStars)
            }
            val _tmpSeasonParentShowId: Int
            _tmpSeasonParentShowId = _cursor.getInt(_cursorIndexOfSeasonParentShowId)
            // TvShowSeasonDb needs a non-null seasonName, so a matched season stored with a NULL
            // name throws here, and the transaction ends without being marked successful.
            _tmpSeason = TvShowSeasonDb(_tmpSeasonDisplayNumber,_tmpSeasonYear,_tmpSeasonDirectors,_tmpSeasonSortOrder,_tmpSeasonName!!,_tmpSeasonDescription,_tmpId,_tmpSeasonStars,_tmpSeasonParentShowId)
          }
          // Each entry holds the episode, the possibly null show and the possibly null season.
          _item = TvShowDashboardEpisodeDb(_tmpEpisode,_tmpTvShow,_tmpSeason)
          _result.add(_item)
        }
        // Marked successful only after every row has been converted, so a failure part way through
        // ends the read transaction as a rollback.
        __db.setTransactionSuccessful()
        return _result
      } finally {
        _cursor.close()
        _statement.release()
      }
    } finally {
      // Ends the transaction after the inner finally has closed the cursor and released the query.
      __db.endTransaction()
    }
  }

  /**
   * Returns every movie in the table with no filter and no ordering, converted row by row as in
   * the other movie reads.
   */
  public override fun getAllVodsFromDb(): List<VodDb> {
    val _sql: String = "SELECT * FROM vods "
    val _statement: RoomSQLiteQuery = acquire(_sql, 0)
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfOrderType: Int = getColumnIndexOrThrow(_cursor, "orderType")
      val _cursorIndexOfYear: Int = getColumnIndexOrThrow(_cursor, "year")
      val _cursorIndexOfDirectors: Int = getColumnIndexOrThrow(_cursor, "directors")
      val _cursorIndexOfLength: Int = getColumnIndexOrThrow(_cursor, "length")
      val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
      val _cursorIndexOfStars: Int = getColumnIndexOrThrow(_cursor, "stars")
      val _cursorIndexOfResolution: Int = getColumnIndexOrThrow(_cursor, "resolution")
      val _cursorIndexOfWatched: Int = getColumnIndexOrThrow(_cursor, "watched")
      val _cursorIndexOfPrice: Int = getColumnIndexOrThrow(_cursor, "price")
      val _cursorIndexOfImageUrl: Int = getColumnIndexOrThrow(_cursor, "imageUrl")
      val _cursorIndexOfAgeRatings: Int = getColumnIndexOrThrow(_cursor, "ageRatings")
      val _cursorIndexOfTrailerPresent: Int = getColumnIndexOrThrow(_cursor, "trailerPresent")
      val _cursorIndexOfLatestPosition: Int = getColumnIndexOrThrow(_cursor, "latestPosition")
      val _cursorIndexOfVideoDuration: Int = getColumnIndexOrThrow(_cursor, "videoDuration")
      val _cursorIndexOfUpdate: Int = getColumnIndexOrThrow(_cursor, "update")
      val _cursorIndexOfWatchedDate: Int = getColumnIndexOrThrow(_cursor, "watched_date")
      val _cursorIndexOfIsFavorite: Int = getColumnIndexOrThrow(_cursor, "isFavorite")
      val _cursorIndexOfImageBackgroundUrl: Int = getColumnIndexOrThrow(_cursor, "imageBackgroundUrl")
      val _cursorIndexOfImageHorisontalUrl: Int = getColumnIndexOrThrow(_cursor, "imageHorisontalUrl")
      val _cursorIndexOfChangeFavoriteStateDate: Int = getColumnIndexOrThrow(_cursor, "changeFavoriteStateDate")
      val _result: MutableList<VodDb> = ArrayList<VodDb>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: VodDb
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpName: String?
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName)
        }
        val _tmpOrderType: String?
        if (_cursor.isNull(_cursorIndexOfOrderType)) {
          _tmpOrderType = null
        } else {
          _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType)
        }
        val _tmpYear: Int?
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _tmpYear = null
        } else {
          _tmpYear = _cursor.getInt(_cursorIndexOfYear)
        }
        val _tmpDirectors: String?
        if (_cursor.isNull(_cursorIndexOfDirectors)) {
          _tmpDirectors = null
        } else {
          _tmpDirectors = _cursor.getString(_cursorIndexOfDirectors)
        }
        val _tmpLength: String?
        if (_cursor.isNull(_cursorIndexOfLength)) {
          _tmpLength = null
        } else {
          _tmpLength = _cursor.getString(_cursorIndexOfLength)
        }
        val _tmpDescription: String?
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
        }
        val _tmpStars: String?
        if (_cursor.isNull(_cursorIndexOfStars)) {
          _tmpStars = null
        } else {
          _tmpStars = _cursor.getString(_cursorIndexOfStars)
        }
        val _tmpResolution: String?
        if (_cursor.isNull(_cursorIndexOfResolution)) {
          _tmpResolution = null
        } else {
          _tmpResolution = _cursor.getString(_cursorIndexOfResolution)
        }
        val _tmpWatched: Boolean
        val _tmp: Int
        _tmp = _cursor.getInt(_cursorIndexOfWatched)
        _tmpWatched = _tmp != 0
        val _tmpPrice: Double?
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null
        } else {
          _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice)
        }
        val _tmpImageUrl: String?
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl)
        }
        val _tmpAgeRatings: String?
        if (_cursor.isNull(_cursorIndexOfAgeRatings)) {
          _tmpAgeRatings = null
        } else {
          _tmpAgeRatings = _cursor.getString(_cursorIndexOfAgeRatings)
        }
        val _tmpTrailerPresent: Boolean
        val _tmp_1: Int
        _tmp_1 = _cursor.getInt(_cursorIndexOfTrailerPresent)
        _tmpTrailerPresent = _tmp_1 != 0
        val _tmpLatestPosition: Long?
        if (_cursor.isNull(_cursorIndexOfLatestPosition)) {
          _tmpLatestPosition = null
        } else {
          _tmpLatestPosition = _cursor.getLong(_cursorIndexOfLatestPosition)
        }
        val _tmpVideoDuration: Long?
        if (_cursor.isNull(_cursorIndexOfVideoDuration)) {
          _tmpVideoDuration = null
        } else {
          _tmpVideoDuration = _cursor.getLong(_cursorIndexOfVideoDuration)
        }
        val _tmpUpdate: Long?
        if (_cursor.isNull(_cursorIndexOfUpdate)) {
          _tmpUpdate = null
        } else {
          _tmpUpdate = _cursor.getLong(_cursorIndexOfUpdate)
        }
        val _tmpWatched_date: Long?
        if (_cursor.isNull(_cursorIndexOfWatchedDate)) {
          _tmpWatched_date = null
        } else {
          _tmpWatched_date = _cursor.getLong(_cursorIndexOfWatchedDate)
        }
        val _tmpIsFavorite: Boolean
        val _tmp_2: Int
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite)
        _tmpIsFavorite = _tmp_2 != 0
        val _tmpImageBackgroundUrl: String?
        if (_cursor.isNull(_cursorIndexOfImageBackgroundUrl)) {
          _tmpImageBackgroundUrl = null
        } else {
          _tmpImageBackgroundUrl = _cursor.getString(_cursorIndexOfImageBackgroundUrl)
        }
        val _tmpImageHorisontalUrl: String?
        if (_cursor.isNull(_cursorIndexOfImageHorisontalUrl)) {
          _tmpImageHorisontalUrl = null
        } else {
          _tmpImageHorisontalUrl = _cursor.getString(_cursorIndexOfImageHorisontalUrl)
        }
        val _tmpChangeFavoriteStateDate: Long
        _tmpChangeFavoriteStateDate = _cursor.getLong(_cursorIndexOfChangeFavoriteStateDate)
        // A single row with a NULL name makes this throw, so the call returns nothing in that
        // case.
        _item = VodDb(_tmpId,_tmpName!!,_tmpOrderType,_tmpYear,_tmpDirectors,_tmpLength,_tmpDescription,_tmpStars,_tmpResolution,_tmpWatched,_tmpPrice,_tmpImageUrl,_tmpAgeRatings,_tmpTrailerPresent,_tmpLatestPosition,_tmpVideoDuration,_tmpUpdate,_tmpWatched_date,_tmpIsFavorite,_tmpImageBackgroundUrl,_tmpImageHorisontalUrl,_tmpChangeFavoriteStateDate)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Looks up one movie by id and returns null when no row matches.
   */
  public override fun getVodFromDB(id: Int): VodDb? {
    val _sql: String = "SELECT * FROM vods WHERE id = ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, id.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfOrderType: Int = getColumnIndexOrThrow(_cursor, "orderType")
      val _cursorIndexOfYear: Int = getColumnIndexOrThrow(_cursor, "year")
      val _cursorIndexOfDirectors: Int = getColumnIndexOrThrow(_cursor, "directors")
      val _cursorIndexOfLength: Int = getColumnIndexOrThrow(_cursor, "length")
      val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
      val _cursorIndexOfStars: Int = getColumnIndexOrThrow(_cursor, "stars")
      val _cursorIndexOfResolution: Int = getColumnIndexOrThrow(_cursor, "resolution")
      val _cursorIndexOfWatched: Int = getColumnIndexOrThrow(_cursor, "watched")
      val _cursorIndexOfPrice: Int = getColumnIndexOrThrow(_cursor, "price")
      val _cursorIndexOfImageUrl: Int = getColumnIndexOrThrow(_cursor, "imageUrl")
      val _cursorIndexOfAgeRatings: Int = getColumnIndexOrThrow(_cursor, "ageRatings")
      val _cursorIndexOfTrailerPresent: Int = getColumnIndexOrThrow(_cursor, "trailerPresent")
      val _cursorIndexOfLatestPosition: Int = getColumnIndexOrThrow(_cursor, "latestPosition")
      val _cursorIndexOfVideoDuration: Int = getColumnIndexOrThrow(_cursor, "videoDuration")
      val _cursorIndexOfUpdate: Int = getColumnIndexOrThrow(_cursor, "update")
      val _cursorIndexOfWatchedDate: Int = getColumnIndexOrThrow(_cursor, "watched_date")
      val _cursorIndexOfIsFavorite: Int = getColumnIndexOrThrow(_cursor, "isFavorite")
      val _cursorIndexOfImageBackgroundUrl: Int = getColumnIndexOrThrow(_cursor, "imageBackgroundUrl")
      val _cursorIndexOfImageHorisontalUrl: Int = getColumnIndexOrThrow(_cursor, "imageHorisontalUrl")
      val _cursorIndexOfChangeFavoriteStateDate: Int = getColumnIndexOrThrow(_cursor, "changeFavoriteStateDate")
      // Only the first row is read; moveToFirst returns false on an empty result, which leads to
      // the null branch.
      val _result: VodDb?
      if (_cursor.moveToFirst()) {
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpName: String?
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName)
        }
        val _tmpOrderType: String?
        if (_cursor.isNull(_cursorIndexOfOrderType)) {
          _tmpOrderType = null
        } else {
          _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType)
        }
        val _tmpYear: Int?
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _tmpYear = null
        } else {
          _tmpYear = _cursor.getInt(_cursorIndexOfYear)
        }
        val _tmpDirectors: String?
        if (_cursor.isNull(_cursorIndexOfDirectors)) {
          _tmpDirectors = null
        } else {
          _tmpDirectors = _cursor.getString(_cursorIndexOfDirectors)
        }
        val _tmpLength: String?
        if (_cursor.isNull(_cursorIndexOfLength)) {
          _tmpLength = null
        } else {
          _tmpLength = _cursor.getString(_cursorIndexOfLength)
        }
        val _tmpDescription: String?
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
        }
        val _tmpStars: String?
        if (_cursor.isNull(_cursorIndexOfStars)) {
          _tmpStars = null
        } else {
          _tmpStars = _cursor.getString(_cursorIndexOfStars)
        }
        val _tmpResolution: String?
        if (_cursor.isNull(_cursorIndexOfResolution)) {
          _tmpResolution = null
        } else {
          _tmpResolution = _cursor.getString(_cursorIndexOfResolution)
        }
        val _tmpWatched: Boolean
        val _tmp: Int
        _tmp = _cursor.getInt(_cursorIndexOfWatched)
        _tmpWatched = _tmp != 0
        val _tmpPrice: Double?
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null
        } else {
          _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice)
        }
        val _tmpImageUrl: String?
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl)
        }
        val _tmpAgeRatings: String?
        if (_cursor.isNull(_cursorIndexOfAgeRatings)) {
          _tmpAgeRatings = null
        } else {
          _tmpAgeRatings = _cursor.getString(_cursorIndexOfAgeRatings)
        }
        val _tmpTrailerPresent: Boolean
        val _tmp_1: Int
        _tmp_1 = _cursor.getInt(_cursorIndexOfTrailerPresent)
        _tmpTrailerPresent = _tmp_1 != 0
        val _tmpLatestPosition: Long?
        if (_cursor.isNull(_cursorIndexOfLatestPosition)) {
          _tmpLatestPosition = null
        } else {
          _tmpLatestPosition = _cursor.getLong(_cursorIndexOfLatestPosition)
        }
        val _tmpVideoDuration: Long?
        if (_cursor.isNull(_cursorIndexOfVideoDuration)) {
          _tmpVideoDuration = null
        } else {
          _tmpVideoDuration = _cursor.getLong(_cursorIndexOfVideoDuration)
        }
        val _tmpUpdate: Long?
        if (_cursor.isNull(_cursorIndexOfUpdate)) {
          _tmpUpdate = null
        } else {
          _tmpUpdate = _cursor.getLong(_cursorIndexOfUpdate)
        }
        val _tmpWatched_date: Long?
        if (_cursor.isNull(_cursorIndexOfWatchedDate)) {
          _tmpWatched_date = null
        } else {
          _tmpWatched_date = _cursor.getLong(_cursorIndexOfWatchedDate)
        }
        val _tmpIsFavorite: Boolean
        val _tmp_2: Int
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite)
        _tmpIsFavorite = _tmp_2 != 0
        val _tmpImageBackgroundUrl: String?
        if (_cursor.isNull(_cursorIndexOfImageBackgroundUrl)) {
          _tmpImageBackgroundUrl = null
        } else {
          _tmpImageBackgroundUrl = _cursor.getString(_cursorIndexOfImageBackgroundUrl)
        }
        val _tmpImageHorisontalUrl: String?
        if (_cursor.isNull(_cursorIndexOfImageHorisontalUrl)) {
          _tmpImageHorisontalUrl = null
        } else {
          _tmpImageHorisontalUrl = _cursor.getString(_cursorIndexOfImageHorisontalUrl)
        }
        val _tmpChangeFavoriteStateDate: Long
        _tmpChangeFavoriteStateDate = _cursor.getLong(_cursorIndexOfChangeFavoriteStateDate)
        // A matching row with a NULL name throws instead of returning null.
        _result = VodDb(_tmpId,_tmpName!!,_tmpOrderType,_tmpYear,_tmpDirectors,_tmpLength,_tmpDescription,_tmpStars,_tmpResolution,_tmpWatched,_tmpPrice,_tmpImageUrl,_tmpAgeRatings,_tmpTrailerPresent,_tmpLatestPosition,_tmpVideoDuration,_tmpUpdate,_tmpWatched_date,_tmpIsFavorite,_tmpImageBackgroundUrl,_tmpImageHorisontalUrl,_tmpChangeFavoriteStateDate)
      } else {
        // No row for this id: the caller receives null rather than an exception.
        _result = null
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Returns up to limit movies whose watched column is non-zero, the newest watched_date first; a
   * bare WHERE watched treats any non-zero integer as true and NULL or 0 as false.
   */
  public override fun getWatchedMovies(limit: Int): List<VodDb> {
    val _sql: String = "SELECT * FROM vods WHERE watched ORDER BY watched_date DESC LIMIT ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, limit.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfOrderType: Int = getColumnIndexOrThrow(_cursor, "orderType")
      val _cursorIndexOfYear: Int = getColumnIndexOrThrow(_cursor, "year")
      val _cursorIndexOfDirectors: Int = getColumnIndexOrThrow(_cursor, "directors")
      val _cursorIndexOfLength: Int = getColumnIndexOrThrow(_cursor, "length")
      val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
      val _cursorIndexOfStars: Int = getColumnIndexOrThrow(_cursor, "stars")
      val _cursorIndexOfResolution: Int = getColumnIndexOrThrow(_cursor, "resolution")
      val _cursorIndexOfWatched: Int = getColumnIndexOrThrow(_cursor, "watched")
      val _cursorIndexOfPrice: Int = getColumnIndexOrThrow(_cursor, "price")
      val _cursorIndexOfImageUrl: Int = getColumnIndexOrThrow(_cursor, "imageUrl")
      val _cursorIndexOfAgeRatings: Int = getColumnIndexOrThrow(_cursor, "ageRatings")
      val _cursorIndexOfTrailerPresent: Int = getColumnIndexOrThrow(_cursor, "trailerPresent")
      val _cursorIndexOfLatestPosition: Int = getColumnIndexOrThrow(_cursor, "latestPosition")
      val _cursorIndexOfVideoDuration: Int = getColumnIndexOrThrow(_cursor, "videoDuration")
      val _cursorIndexOfUpdate: Int = getColumnIndexOrThrow(_cursor, "update")
      val _cursorIndexOfWatchedDate: Int = getColumnIndexOrThrow(_cursor, "watched_date")
      val _cursorIndexOfIsFavorite: Int = getColumnIndexOrThrow(_cursor, "isFavorite")
      val _cursorIndexOfImageBackgroundUrl: Int = getColumnIndexOrThrow(_cursor, "imageBackgroundUrl")
      val _cursorIndexOfImageHorisontalUrl: Int = getColumnIndexOrThrow(_cursor, "imageHorisontalUrl")
      val _cursorIndexOfChangeFavoriteStateDate: Int = getColumnIndexOrThrow(_cursor, "changeFavoriteStateDate")
      val _result: MutableList<VodDb> = ArrayList<VodDb>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: VodDb
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpName: String?
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName)
        }
        val _tmpOrderType: String?
        if (_cursor.isNull(_cursorIndexOfOrderType)) {
          _tmpOrderType = null
        } else {
          _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType)
        }
        val _tmpYear: Int?
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _tmpYear = null
        } else {
          _tmpYear = _cursor.getInt(_cursorIndexOfYear)
        }
        val _tmpDirectors: String?
        if (_cursor.isNull(_cursorIndexOfDirectors)) {
          _tmpDirectors = null
        } else {
          _tmpDirectors = _cursor.getString(_cursorIndexOfDirectors)
        }
        val _tmpLength: String?
        if (_cursor.isNull(_cursorIndexOfLength)) {
          _tmpLength = null
        } else {
          _tmpLength = _cursor.getString(_cursorIndexOfLength)
        }
        val _tmpDescription: String?
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
        }
        val _tmpStars: String?
        if (_cursor.isNull(_cursorIndexOfStars)) {
          _tmpStars = null
        } else {
          _tmpStars = _cursor.getString(_cursorIndexOfStars)
        }
        val _tmpResolution: String?
        if (_cursor.isNull(_cursorIndexOfResolution)) {
          _tmpResolution = null
        } else {
          _tmpResolution = _cursor.getString(_cursorIndexOfResolution)
        }
        val _tmpWatched: Boolean
        val _tmp: Int
        _tmp = _cursor.getInt(_cursorIndexOfWatched)
        _tmpWatched = _tmp != 0
        val _tmpPrice: Double?
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null
        } else {
          _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice)
        }
        val _tmpImageUrl: String?
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl)
        }
        val _tmpAgeRatings: String?
        if (_cursor.isNull(_cursorIndexOfAgeRatings)) {
          _tmpAgeRatings = null
        } else {
          _tmpAgeRatings = _cursor.getString(_cursorIndexOfAgeRatings)
        }
        val _tmpTrailerPresent: Boolean
        val _tmp_1: Int
        _tmp_1 = _cursor.getInt(_cursorIndexOfTrailerPresent)
        _tmpTrailerPresent = _tmp_1 != 0
        val _tmpLatestPosition: Long?
        if (_cursor.isNull(_cursorIndexOfLatestPosition)) {
          _tmpLatestPosition = null
        } else {
          _tmpLatestPosition = _cursor.getLong(_cursorIndexOfLatestPosition)
        }
        val _tmpVideoDuration: Long?
        if (_cursor.isNull(_cursorIndexOfVideoDuration)) {
          _tmpVideoDuration = null
        } else {
          _tmpVideoDuration = _cursor.getLong(_cursorIndexOfVideoDuration)
        }
        val _tmpUpdate: Long?
        if (_cursor.isNull(_cursorIndexOfUpdate)) {
          _tmpUpdate = null
        } else {
          _tmpUpdate = _cursor.getLong(_cursorIndexOfUpdate)
        }
        val _tmpWatched_date: Long?
        if (_cursor.isNull(_cursorIndexOfWatchedDate)) {
          _tmpWatched_date = null
        } else {
          _tmpWatched_date = _cursor.getLong(_cursorIndexOfWatchedDate)
        }
        val _tmpIsFavorite: Boolean
        val _tmp_2: Int
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite)
        _tmpIsFavorite = _tmp_2 != 0
        val _tmpImageBackgroundUrl: String?
        if (_cursor.isNull(_cursorIndexOfImageBackgroundUrl)) {
          _tmpImageBackgroundUrl = null
        } else {
          _tmpImageBackgroundUrl = _cursor.getString(_cursorIndexOfImageBackgroundUrl)
        }
        val _tmpImageHorisontalUrl: String?
        if (_cursor.isNull(_cursorIndexOfImageHorisontalUrl)) {
          _tmpImageHorisontalUrl = null
        } else {
          _tmpImageHorisontalUrl = _cursor.getString(_cursorIndexOfImageHorisontalUrl)
        }
        val _tmpChangeFavoriteStateDate: Long
        _tmpChangeFavoriteStateDate = _cursor.getLong(_cursorIndexOfChangeFavoriteStateDate)
        // Same non-null name rule as the other movie reads.
        _item = VodDb(_tmpId,_tmpName!!,_tmpOrderType,_tmpYear,_tmpDirectors,_tmpLength,_tmpDescription,_tmpStars,_tmpResolution,_tmpWatched,_tmpPrice,_tmpImageUrl,_tmpAgeRatings,_tmpTrailerPresent,_tmpLatestPosition,_tmpVideoDuration,_tmpUpdate,_tmpWatched_date,_tmpIsFavorite,_tmpImageBackgroundUrl,_tmpImageHorisontalUrl,_tmpChangeFavoriteStateDate)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Returns up to limit partly watched movies, newest watched_date first.
   */
  public override fun getLastWatchedVods(limit: Int): List<VodDb> {
    // A movie with position 600 and duration 5400 qualifies; position 0, a position equal to the
    // duration, or a NULL in either column excludes it.
    val _sql: String = "SELECT * FROM vods WHERE latestPosition > 0 AND videoDuration > latestPosition ORDER BY watched_date DESC LIMIT ?"
    val _statement: RoomSQLiteQuery = acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindLong(_argIndex, limit.toLong())
    __db.assertNotSuspendingTransaction()
    val _cursor: Cursor = query(__db, _statement, false, null)
    try {
      val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
      val _cursorIndexOfName: Int = getColumnIndexOrThrow(_cursor, "name")
      val _cursorIndexOfOrderType: Int = getColumnIndexOrThrow(_cursor, "orderType")
      val _cursorIndexOfYear: Int = getColumnIndexOrThrow(_cursor, "year")
      val _cursorIndexOfDirectors: Int = getColumnIndexOrThrow(_cursor, "directors")
      val _cursorIndexOfLength: Int = getColumnIndexOrThrow(_cursor, "length")
      val _cursorIndexOfDescription: Int = getColumnIndexOrThrow(_cursor, "description")
      val _cursorIndexOfStars: Int = getColumnIndexOrThrow(_cursor, "stars")
      val _cursorIndexOfResolution: Int = getColumnIndexOrThrow(_cursor, "resolution")
      val _cursorIndexOfWatched: Int = getColumnIndexOrThrow(_cursor, "watched")
      val _cursorIndexOfPrice: Int = getColumnIndexOrThrow(_cursor, "price")
      val _cursorIndexOfImageUrl: Int = getColumnIndexOrThrow(_cursor, "imageUrl")
      val _cursorIndexOfAgeRatings: Int = getColumnIndexOrThrow(_cursor, "ageRatings")
      val _cursorIndexOfTrailerPresent: Int = getColumnIndexOrThrow(_cursor, "trailerPresent")
      val _cursorIndexOfLatestPosition: Int = getColumnIndexOrThrow(_cursor, "latestPosition")
      val _cursorIndexOfVideoDuration: Int = getColumnIndexOrThrow(_cursor, "videoDuration")
      val _cursorIndexOfUpdate: Int = getColumnIndexOrThrow(_cursor, "update")
      val _cursorIndexOfWatchedDate: Int = getColumnIndexOrThrow(_cursor, "watched_date")
      val _cursorIndexOfIsFavorite: Int = getColumnIndexOrThrow(_cursor, "isFavorite")
      val _cursorIndexOfImageBackgroundUrl: Int = getColumnIndexOrThrow(_cursor, "imageBackgroundUrl")
      val _cursorIndexOfImageHorisontalUrl: Int = getColumnIndexOrThrow(_cursor, "imageHorisontalUrl")
      val _cursorIndexOfChangeFavoriteStateDate: Int = getColumnIndexOrThrow(_cursor, "changeFavoriteStateDate")
      val _result: MutableList<VodDb> = ArrayList<VodDb>(_cursor.getCount())
      while (_cursor.moveToNext()) {
        val _item: VodDb
        val _tmpId: Int
        _tmpId = _cursor.getInt(_cursorIndexOfId)
        val _tmpName: String?
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName)
        }
        val _tmpOrderType: String?
        if (_cursor.isNull(_cursorIndexOfOrderType)) {
          _tmpOrderType = null
        } else {
          _tmpOrderType = _cursor.getString(_cursorIndexOfOrderType)
        }
        val _tmpYear: Int?
        if (_cursor.isNull(_cursorIndexOfYear)) {
          _tmpYear = null
        } else {
          _tmpYear = _cursor.getInt(_cursorIndexOfYear)
        }
        val _tmpDirectors: String?
        if (_cursor.isNull(_cursorIndexOfDirectors)) {
          _tmpDirectors = null
        } else {
          _tmpDirectors = _cursor.getString(_cursorIndexOfDirectors)
        }
        val _tmpLength: String?
        if (_cursor.isNull(_cursorIndexOfLength)) {
          _tmpLength = null
        } else {
          _tmpLength = _cursor.getString(_cursorIndexOfLength)
        }
        val _tmpDescription: String?
        if (_cursor.isNull(_cursorIndexOfDescription)) {
          _tmpDescription = null
        } else {
          _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
        }
        val _tmpStars: String?
        if (_cursor.isNull(_cursorIndexOfStars)) {
          _tmpStars = null
        } else {
          _tmpStars = _cursor.getString(_cursorIndexOfStars)
        }
        val _tmpResolution: String?
        if (_cursor.isNull(_cursorIndexOfResolution)) {
          _tmpResolution = null
        } else {
          _tmpResolution = _cursor.getString(_cursorIndexOfResolution)
        }
        val _tmpWatched: Boolean
        val _tmp: Int
        _tmp = _cursor.getInt(_cursorIndexOfWatched)
        _tmpWatched = _tmp != 0
        val _tmpPrice: Double?
        if (_cursor.isNull(_cursorIndexOfPrice)) {
          _tmpPrice = null
        } else {
          _tmpPrice = _cursor.getDouble(_cursorIndexOfPrice)
        }
        val _tmpImageUrl: String?
        if (_cursor.isNull(_cursorIndexOfImageUrl)) {
          _tmpImageUrl = null
        } else {
          _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl)
        }
        val _tmpAgeRatings: String?
        if (_cursor.isNull(_cursorIndexOfAgeRatings)) {
          _tmpAgeRatings = null
        } else {
          _tmpAgeRatings = _cursor.getString(_cursorIndexOfAgeRatings)
        }
        val _tmpTrailerPresent: Boolean
        val _tmp_1: Int
        _tmp_1 = _cursor.getInt(_cursorIndexOfTrailerPresent)
        _tmpTrailerPresent = _tmp_1 != 0
        val _tmpLatestPosition: Long?
        if (_cursor.isNull(_cursorIndexOfLatestPosition)) {
          _tmpLatestPosition = null
        } else {
          _tmpLatestPosition = _cursor.getLong(_cursorIndexOfLatestPosition)
        }
        val _tmpVideoDuration: Long?
        if (_cursor.isNull(_cursorIndexOfVideoDuration)) {
          _tmpVideoDuration = null
        } else {
          _tmpVideoDuration = _cursor.getLong(_cursorIndexOfVideoDuration)
        }
        val _tmpUpdate: Long?
        if (_cursor.isNull(_cursorIndexOfUpdate)) {
          _tmpUpdate = null
        } else {
          _tmpUpdate = _cursor.getLong(_cursorIndexOfUpdate)
        }
        val _tmpWatched_date: Long?
        if (_cursor.isNull(_cursorIndexOfWatchedDate)) {
          _tmpWatched_date = null
        } else {
          _tmpWatched_date = _cursor.getLong(_cursorIndexOfWatchedDate)
        }
        val _tmpIsFavorite: Boolean
        val _tmp_2: Int
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite)
        _tmpIsFavorite = _tmp_2 != 0
        val _tmpImageBackgroundUrl: String?
        if (_cursor.isNull(_cursorIndexOfImageBackgroundUrl)) {
          _tmpImageBackgroundUrl = null
        } else {
          _tmpImageBackgroundUrl = _cursor.getString(_cursorIndexOfImageBackgroundUrl)
        }
        val _tmpImageHorisontalUrl: String?
        if (_cursor.isNull(_cursorIndexOfImageHorisontalUrl)) {
          _tmpImageHorisontalUrl = null
        } else {
          _tmpImageHorisontalUrl = _cursor.getString(_cursorIndexOfImageHorisontalUrl)
        }
        val _tmpChangeFavoriteStateDate: Long
        _tmpChangeFavoriteStateDate = _cursor.getLong(_cursorIndexOfChangeFavoriteStateDate)
        // Same non-null name rule as the other movie reads.
        _item = VodDb(_tmpId,_tmpName!!,_tmpOrderType,_tmpYear,_tmpDirectors,_tmpLength,_tmpDescription,_tmpStars,_tmpResolution,_tmpWatched,_tmpPrice,_tmpImageUrl,_tmpAgeRatings,_tmpTrailerPresent,_tmpLatestPosition,_tmpVideoDuration,_tmpUpdate,_tmpWatched_date,_tmpIsFavorite,_tmpImageBackgroundUrl,_tmpImageHorisontalUrl,_tmpChangeFavoriteStateDate)
        _result.add(_item)
      }
      return _result
    } finally {
      _cursor.close()
      _statement.release()
    }
  }

  /**
   * Fills the values of the given map with TvShowDb rows whose id equals each key, working in
   * place. Keys with no matching row keep their null value.
   */
  private fun __fetchRelationshiptvshowsAscomTordanorAndroidDataDbDbVodEntityTvShowDb(_map: LongSparseArray<TvShowDb?>) {
    // With no keys there is nothing to load, and running the query would produce an empty IN list.
    if (_map.isEmpty()) {
      return
    }
    // Too many keys for one query: fetch in chunks below the bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // Splits the keys into chunks no larger than the bind limit. If the limit were 999, 2,000
      // keys would be sent as chunks of 999, 999 and 2.
      var _tmpInnerMap: LongSparseArray<TvShowDb?> = LongSparseArray<TvShowDb?>(RoomDatabase.MAX_BIND_PARAMETER_CNT)
      var _tmpIndex: Int = 0
      var _mapIndex: Int = 0
      val _limit: Int = _map.size()
      while (_mapIndex < _limit) {
        // Copies keys with null values; the recursive call then fills these values.
        _tmpInnerMap.put(_map.keyAt(_mapIndex), null)
        _mapIndex++
        _tmpIndex++
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          // Each chunk is at or below the limit, so the recursive call goes straight to the
          // single-query path below.
          __fetchRelationshiptvshowsAscomTordanorAndroidDataDbDbVodEntityTvShowDb(_tmpInnerMap)
          // Copies the filled chunk back into the caller's map, overwriting the null placeholders
          // for those keys.
          _map.putAll(_tmpInnerMap)
          _tmpInnerMap = LongSparseArray<TvShowDb?>(RoomDatabase.MAX_BIND_PARAMETER_CNT)
          _tmpIndex = 0
        }
      }
      // Loads the final partial chunk, if any keys are left after the last full chunk.
      if (_tmpIndex > 0) {
        __fetchRelationshiptvshowsAscomTordanorAndroidDataDbDbVodEntityTvShowDb(_tmpInnerMap)
        _map.putAll(_tmpInnerMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    // The explicit column list fixes each column's position, which the hard-coded indices below
    // rely on; reordering it here requires changing those indices too.
    _stringBuilder.append("SELECT `landscapeImageUrl`,`isTrailerExists`,`year`,`portraitImageUrl`,`directors`,`name`,`description`,`ageRatings`,`id`,`stars`,`isWithSeason`,`backgroundImageUrl`,`isFavorite`,`changeFavoriteStateDate`,`seasonCount`,`episodeCount` FROM `tvshows` WHERE `id` IN (")
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // One bound argument per key, for example three keys give three placeholders and an argument
    // count of 3.
    val _argCount: Int = 0 + _map.size()
    val _stmt: RoomSQLiteQuery = acquire(_sql, _argCount)
    var _argIndex: Int = 1
    // Binds keys in the map's own key order; the result is matched back by key value, so that
    // order does not affect correctness.
    for (i in 0 until _map.size()) {
      val item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, item)
      _argIndex++
    }
    // use closes the cursor when the block ends, including on early return or exception.
    query(__db, _stmt, false, null).use { _cursor ->
      val _itemKeyIndex: Int = getColumnIndex(_cursor, "id")
      // Without an id column the rows cannot be matched to keys, so the method returns and leaves
      // every value null.
      if (_itemKeyIndex == -1) {
        return
      }
      // Positions follow the SELECT list above, so no name lookups are needed here.
      val _cursorIndexOfLandscapeImageUrl: Int = 0
      val _cursorIndexOfIsTrailerExists: Int = 1
      val _cursorIndexOfYear: Int = 2
      val _cursorIndexOfPortraitImageUrl: Int = 3
      val _cursorIndexOfDirectors: Int = 4
      val _cursorIndexOfName: Int = 5
      val _cursorIndexOfDescription: Int = 6
      val _cursorIndexOfAgeRatings: Int = 7
      val _cursorIndexOfId: Int = 8
      val _cursorIndexOfStars: Int = 9
      val _cursorIndexOfIsWithSeason: Int = 10
      val _cursorIndexOfBackgroundImageUrl: Int = 11
      val _cursorIndexOfIsFavorite: Int = 12
      val _cursorIndexOfChangeFavoriteStateDate: Int = 13
      val _cursorIndexOfSeasonCount: Int = 14
      val _cursorIndexOfEpisodeCount: Int = 15
      while (_cursor.moveToNext()) {
        val _tmpKey: Long
        _tmpKey = _cursor.getLong(_itemKeyIndex)
        // Skips any row whose id is not a requested key; with the IN filter this guards only
        // against unexpected rows.
        if (_map.containsKey(_tmpKey)) {
          val _item_1: TvShowDb?
          val _tmpLandscapeImageUrl: String?
          if (_cursor.isNull(_cursorIndexOfLandscapeImageUrl)) {
            _tmpLandscapeImageUrl = null
          } else {
            _tmpLandscapeImageUrl = _cursor.getString(_cursorIndexOfLandscapeImageUrl)
          }
          val _tmpIsTrailerExists: Boolean?
          val _tmp: Int?
          if (_cursor.isNull(_cursorIndexOfIsTrailerExists)) {
            _tmp = null
          } else {
            _tmp = _cursor.getInt(_cursorIndexOfIsTrailerExists)
          }
          _tmpIsTrailerExists = _tmp?.let { it != 0 }
          val _tmpYear: Int?
          if (_cursor.isNull(_cursorIndexOfYear)) {
            _tmpYear = null
          } else {
            _tmpYear = _cursor.getInt(_cursorIndexOfYear)
          }
          val _tmpPortraitImageUrl: String?
          if (_cursor.isNull(_cursorIndexOfPortraitImageUrl)) {
            _tmpPortraitImageUrl = null
          } else {
            _tmpPortraitImageUrl = _cursor.getString(_cursorIndexOfPortraitImageUrl)
          }
          val _tmpDirectors: String?
          if (_cursor.isNull(_cursorIndexOfDirectors)) {
            _tmpDirectors = null
          } else {
            _tmpDirectors = _cursor.getString(_cursorIndexOfDirectors)
          }
          val _tmpName: String?
          if (_cursor.isNull(_cursorIndexOfName)) {
            _tmpName = null
          } else {
            _tmpName = _cursor.getString(_cursorIndexOfName)
          }
          val _tmpDescription: String?
          if (_cursor.isNull(_cursorIndexOfDescription)) {
            _tmpDescription = null
          } else {
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription)
          }
          val _tmpAgeRatings: String?
          if (_cursor.isNull(_cursorIndexOfAgeRatings)) {
            _tmpAgeRatings = null
          } else {
            _tmpAgeRatings = _cursor.getString(_cursorIndexOfAgeRatings)
          }
          val _tmpId: Int
          _tmpId = _cursor.getInt(_cursorIndexOfId)
          val _tmpStars: String?
          if (_cursor.isNull(_cursorIndexOfStars)) {
            _tmpStars = null
          } else {
            _tmpStars = _cursor.getString(_cursorIndexOfStars)
          }
          val _tmpIsWithSeason: Boolean?
          val _tmp_1: Int?
          if (_cursor.isNull(_cursorIndexOfIsWithSeason)) {
            _tmp_1 = null
          } else {
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsWithSeason)
          }
          _tmpIsWithSeason = _tmp_1?.let { it != 0 }
          val _tmpBackgroundImageUrl: String?
          if (_cursor.isNull(_cursorIndexOfBackgroundImageUrl)) {
            _tmpBackgroundImageUrl = null
          } else {
            _tmpBackgroundImageUrl = _cursor.getString(_cursorIndexOfBackgroundImageUrl)
          }
          val _tmpIsFavorite: Boolean
          val _tmp_2: Int
          _tmp_2 = _cursor.getInt(_cursorIndexOfIsFavorite)
          _tmpIsFavorite = _tmp_2 != 0
          val _tmpChangeFavoriteStateDate: Long
          _tmpChangeFavoriteStateDate = _cursor.getLong(_cursorIndexOfChangeFavoriteStateDate)
          val _tmpSeasonCount: Int
          _tmpSeasonCount = _cursor.getInt(_cursorIndexOfSeasonCount)
          val _tmpEpisodeCount: Int
          _tmpEpisodeCount = _cursor.getInt(_cursorIndexOfEpisodeCount)
          // Shows with a NULL name throw here, which aborts the whole continue-watching read.
          _item_1 = TvShowDb(_tmpLandscapeImageUrl,_tmpIsTrailerExists,_tmpYear,_tmpPortraitImageUrl,_tmpDirectors,_tmpName!!,_tmpDescription,_tmpAgeRatings,_tmpId,_tmpStars,_tmpIsWithSeason,_tmpBackgroundImageUrl,_tmpIsFavorite,_tmpChangeFavoriteStateDate,_tmpSeasonCount,_tmpEpisodeCount)
          // Replaces the key's null placeholder with the loaded show.
          _map.put(_tmpKey, _item_1)
        }
      }
    }
  }

  /**
   * Exposes the list of type converter classes this DAO needs; it is empty because every column
   * maps to a primitive, string or boolean directly.
   */
  public companion object {
    @JvmStatic
    public fun getRequiredConverters(): List<Class<*>> = emptyList()
  }
}
