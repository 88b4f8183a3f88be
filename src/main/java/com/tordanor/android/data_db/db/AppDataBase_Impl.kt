/*
 * Implements AppDataBase as a Room database over eleven tables of channels, categories, VOD
 * titles, catch-up programmes, TV shows, seasons, episodes, DRM licenses and translations. Room
 * asks createOpenDelegate for a delegate when it opens the file; the delegate creates or drops the
 * tables, enables foreign keys on open, and checks the on-disk schema table by table before any
 * DAO runs a query. The same eleven table names appear in createAllTables, dropAllTables,
 * onValidateSchema, createInvalidationTracker and clearAllTables, so a table added or renamed in
 * one place has to be changed in all five. DAOs are built lazily and share this database instance.
 */
package com.tordanor.android.data_db.db

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.tordanor.android.data_db.db.catchup.CatchupDao
import com.tordanor.android.data_db.db.catchup.CatchupDao_Impl
import com.tordanor.android.data_db.db.drmlicense.DrmPersistentLicenseDao
import com.tordanor.android.data_db.db.drmlicense.DrmPersistentLicenseDao_Impl
import com.tordanor.android.data_db.db.i18n.I18nDao
import com.tordanor.android.data_db.db.i18n.I18nDao_Impl
import com.tordanor.android.data_db.db.tv.TvDao
import com.tordanor.android.data_db.db.tv.TvDao_Impl
import com.tordanor.android.data_db.db.vod.VodDao
import com.tordanor.android.data_db.db.vod.VodDao_Impl
import kotlin.reflect.KClass

/**
 * Room database class that holds one lazily built DAO per feature area and supplies Room with the
 * schema, the change tracker and the required converters.
 */
public class AppDataBase_Impl : AppDataBase() {
  /**
   * The Kotlin lazy delegate is synchronized by default, so at most one TvDao_Impl is built for
   * this database, even when threads race on the first getTvDao call; the DAO keeps a reference to
   * this database to run its queries.
   */
  private val _tvDao: Lazy<TvDao> = lazy {
    TvDao_Impl(this)
  }

  /**
   * Built on the first getVodDao call and reused afterwards, in the same way as the TV DAO.
   */
  private val _vodDao: Lazy<VodDao> = lazy {
    VodDao_Impl(this)
  }

  /**
   * Built on the first getCatchupDao call and reused afterwards.
   */
  private val _catchupDao: Lazy<CatchupDao> = lazy {
    CatchupDao_Impl(this)
  }

  /**
   * Built on the first getDrmPersistentLicenseDao call and reused afterwards.
   */
  private val _drmPersistentLicenseDao: Lazy<DrmPersistentLicenseDao> = lazy {
    DrmPersistentLicenseDao_Impl(this)
  }

  /**
   * Built on the first getI18nDao call and reused afterwards.
   */
  private val _i18nDao: Lazy<I18nDao> = lazy {
    I18nDao_Impl(this)
  }

  /**
   * Room calls this when it opens the database; the returned delegate drives table creation,
   * migration hooks and schema validation for the connection.
   */
  public override fun createOpenDelegate(): RoomOpenDelegate {
    // The first argument is the schema version, and the two strings are identity hashes that Room
    // compares with the value stored in room_master_table. A mismatch at the same version means
    // the entities changed without a version bump.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(19, "d374a48b429ac9a180dff6999596e4e1", "105eb49f40249c01c69041a4a5571e37") {
      // Runs only when the database file is new. Every statement uses IF NOT EXISTS, so a table
      // that already exists is left untouched instead of causing an error.
      public override fun createAllTables(connection: SQLiteConnection) {
        // Boolean and timestamp fields are stored as INTEGER. Columns declared NOT NULL here have
        // to match the notNull flags in onValidateSchema, otherwise the next open fails
        // validation.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `channels` (`id` INTEGER NOT NULL, `orderType` TEXT, `epgId` TEXT, `channelNumber` INTEGER, `liveRewind` INTEGER, `name` TEXT, `locked` INTEGER, `resolution` TEXT, `logoUrl` TEXT, `watchEnd` INTEGER NOT NULL, `watchAllTime` INTEGER NOT NULL, `isChatAllowed` INTEGER NOT NULL, `lastUpdatedTime` TEXT NOT NULL, `isBlockedByAcl` INTEGER NOT NULL, `free` INTEGER NOT NULL, `priceSettings` TEXT, `purchaseInfo` TEXT, `isFavorite` INTEGER NOT NULL, `externalId` TEXT, `lastUpdatedTimeString` TEXT NOT NULL, PRIMARY KEY(`id`))")
        // Categories keyed by id; sortOrder and name may be null.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`id` INTEGER NOT NULL, `sortOrder` INTEGER, `name` TEXT, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `channels_categories_junction` (`categoryId` INTEGER NOT NULL, `channelId` INTEGER NOT NULL, PRIMARY KEY(`categoryId`, `channelId`), FOREIGN KEY(`categoryId`) REFERENCES `categories`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE , FOREIGN KEY(`channelId`) REFERENCES `channels`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
        // The column named update is quoted with backticks like every other name, which lets it
        // share its name with the SQL keyword.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `vods` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `orderType` TEXT, `year` INTEGER, `directors` TEXT, `length` TEXT, `description` TEXT, `stars` TEXT, `resolution` TEXT, `watched` INTEGER NOT NULL, `price` REAL, `imageUrl` TEXT, `ageRatings` TEXT, `trailerPresent` INTEGER NOT NULL, `latestPosition` INTEGER, `videoDuration` INTEGER, `update` INTEGER, `watched_date` INTEGER, `isFavorite` INTEGER NOT NULL, `imageBackgroundUrl` TEXT, `imageHorisontalUrl` TEXT, `changeFavoriteStateDate` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Catch-up programmes keyed by id; the start and end times and the channel id and number
        // are all required.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `catchups_programmes` (`endSec` INTEGER NOT NULL, `startSec` INTEGER NOT NULL, `name` TEXT, `catchupChannelId` INTEGER NOT NULL, `catchupChannelLogo` TEXT, `catchupChannelName` TEXT, `catchupId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `lastWatchedTime` INTEGER NOT NULL, `channelNumber` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Shows keyed by id, with a required name and required favourite, season-count and
        // episode-count columns.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `tvshows` (`landscapeImageUrl` TEXT, `isTrailerExists` INTEGER, `year` INTEGER, `portraitImageUrl` TEXT, `directors` TEXT, `name` TEXT NOT NULL, `description` TEXT, `ageRatings` TEXT, `id` INTEGER NOT NULL, `stars` TEXT, `isWithSeason` INTEGER, `backgroundImageUrl` TEXT, `isFavorite` INTEGER NOT NULL, `changeFavoriteStateDate` INTEGER NOT NULL, `seasonCount` INTEGER NOT NULL, `episodeCount` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Licenses are keyed by the text column drmPsshKid, so there is at most one row per value;
        // keyId holds raw bytes as a BLOB.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `drm_persistent_licenses` (`drmPsshKid` TEXT NOT NULL, `keyId` BLOB NOT NULL, `expirationTime` INTEGER NOT NULL, PRIMARY KEY(`drmPsshKid`))")
        // Seasons point to their show through seasonParentShowId. No foreign key is declared, so
        // the database does not check or cascade that link.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `tv_shows_seasons` (`seasonDisplayNumber` TEXT, `seasonYear` INTEGER, `seasonDirectors` TEXT, `seasonSortOrder` INTEGER, `seasonName` TEXT NOT NULL, `seasonDescription` TEXT, `id` INTEGER NOT NULL, `seasonStars` TEXT, `seasonParentShowId` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // Unlike the other tables, the primary key here is episodeId, not id.
        // episodeParentSeasonId is nullable, so an episode can exist without a season.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `tv_shows_episodes` (`episodeDisplayNumber` TEXT, `episodeWatched` INTEGER, `episodeReleaseTime` INTEGER, `episodeDirectors` TEXT, `episodeSortOrder` INTEGER, `episodeLength` TEXT, `episodeName` TEXT, `episodeDescription` TEXT, `episodeId` INTEGER NOT NULL, `episodeStars` TEXT, `episodeResolution` TEXT, `episodeLandscapeImageUrl` TEXT, `episodePortraitImageUrl` TEXT, `episodeBackgroundImageUrl` TEXT, `episodeParentTvShowId` INTEGER NOT NULL, `episodeParentSeasonId` INTEGER, `episodeWatchedTime` INTEGER, `episodeVideoDuration` INTEGER, `episodeLatestPosition` INTEGER, `episodeExternalId` TEXT, PRIMARY KEY(`episodeId`))")
        // The composite key (key, langCode) stores one value per key per language. For example,
        // the same key can hold one row for each of two languages, but a second row for the same
        // key and language conflicts.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `i18n_translations` (`key` TEXT NOT NULL, `value` TEXT NOT NULL, `langCode` TEXT NOT NULL, PRIMARY KEY(`key`, `langCode`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `i18n_languages` (`langCode` TEXT NOT NULL, PRIMARY KEY(`langCode`))")
        // Room's own bookkeeping table that holds the schema identity hash. It is not among the
        // eleven entity tables and is not dropped by dropAllTables.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on a fixed id keeps exactly one row. The hash written here must equal
        // the one passed to the delegate, otherwise Room reports a changed schema on the next
        // open.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd374a48b429ac9a180dff6999596e4e1')")
      }

      // Drops every entity table but leaves room_master_table. Room uses this when it rebuilds the
      // schema destructively and then calls createAllTables.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `channels`")
        connection.execSQL("DROP TABLE IF EXISTS `categories`")
        connection.execSQL("DROP TABLE IF EXISTS `channels_categories_junction`")
        connection.execSQL("DROP TABLE IF EXISTS `vods`")
        connection.execSQL("DROP TABLE IF EXISTS `catchups_programmes`")
        connection.execSQL("DROP TABLE IF EXISTS `tvshows`")
        connection.execSQL("DROP TABLE IF EXISTS `drm_persistent_licenses`")
        connection.execSQL("DROP TABLE IF EXISTS `tv_shows_seasons`")
        connection.execSQL("DROP TABLE IF EXISTS `tv_shows_episodes`")
        connection.execSQL("DROP TABLE IF EXISTS `i18n_translations`")
        connection.execSQL("DROP TABLE IF EXISTS `i18n_languages`")
      }

      // Runs on every open, after creation or migration has finished.
      public override fun onOpen(connection: SQLiteConnection) {
        connection.execSQL("PRAGMA foreign_keys = ON")
        // Sets up the change-tracking state on this connection so that observers of the tables
        // listed in createInvalidationTracker are notified of writes.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // Removes full-text-search sync triggers before migrations run. None of the tables created
        // here is an FTS table, so this only matters for triggers already present in the file.
        dropFtsSyncTriggers(connection)
      }

      // Nothing extra is done after first creation.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Nothing extra is done after a migration; onValidateSchema still checks the result.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // For each table in turn, this builds the expected TableInfo, reads the actual one from the
      // connection and compares them. It returns a failure at the first mismatch, naming the
      // table, its entity class and both descriptions. It reaches the success result only if all
      // eleven tables match.
      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        // Maps each column name to its expected description. Map order does not matter because the
        // comparison is by name.
        val _columnsChannels: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The Column arguments are name, SQL type, notNull, position in the primary key (0 means
        // not part of the key), default value and origin. Here id is non-null and the first and
        // only key column.
        _columnsChannels.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("orderType", TableInfo.Column("orderType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("epgId", TableInfo.Column("epgId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("channelNumber", TableInfo.Column("channelNumber", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("liveRewind", TableInfo.Column("liveRewind", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("name", TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("locked", TableInfo.Column("locked", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("resolution", TableInfo.Column("resolution", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("logoUrl", TableInfo.Column("logoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("watchEnd", TableInfo.Column("watchEnd", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("watchAllTime", TableInfo.Column("watchAllTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("isChatAllowed", TableInfo.Column("isChatAllowed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("lastUpdatedTime", TableInfo.Column("lastUpdatedTime", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("isBlockedByAcl", TableInfo.Column("isBlockedByAcl", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("free", TableInfo.Column("free", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("priceSettings", TableInfo.Column("priceSettings", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("purchaseInfo", TableInfo.Column("purchaseInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("isFavorite", TableInfo.Column("isFavorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("externalId", TableInfo.Column("externalId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsChannels.put("lastUpdatedTimeString", TableInfo.Column("lastUpdatedTimeString", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // An empty set means the table must have no foreign keys. Adding one to the entity
        // requires a matching entry here and in the CREATE statement.
        val _foreignKeysChannels: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // An empty set means no indices are expected on channels.
        val _indicesChannels: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoChannels: TableInfo = TableInfo("channels", _columnsChannels, _foreignKeysChannels, _indicesChannels)
        // Reads the live column, foreign-key and index definitions of the table from the
        // connection.
        val _existingChannels: TableInfo = read(connection, "channels")
        // Any difference in column type, nullability or key position, or in foreign keys or
        // indices, makes the two descriptions unequal.
        if (!_infoChannels.equals(_existingChannels)) {
          // The message puts the expected and found descriptions side by side so the differing
          // column is easy to see in the failure Room reports.
          return RoomOpenDelegate.ValidationResult(false, """
              |channels(com.tordanor.android.data_db.db.tv.entity.BaseChannelDb).
              | Expected:
              |""".trimMargin() + _infoChannels + """
              |
              | Found:
              |""".trimMargin() + _existingChannels)
        }
        val _columnsCategories: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Single-column primary key on id; the other two columns are nullable.
        _columnsCategories.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategories.put("sortOrder", TableInfo.Column("sortOrder", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCategories.put("name", TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCategories: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCategories: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCategories: TableInfo = TableInfo("categories", _columnsCategories, _foreignKeysCategories, _indicesCategories)
        val _existingCategories: TableInfo = read(connection, "categories")
        if (!_infoCategories.equals(_existingCategories)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |categories(com.tordanor.android.data_db.db.tv.entity.TvCategoryDb).
              | Expected:
              |""".trimMargin() + _infoCategories + """
              |
              | Found:
              |""".trimMargin() + _existingCategories)
        }
        // The junction table is the only table here with expected foreign keys.
        val _columnsChannelsCategoriesJunction: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Position 1 comes first in PRIMARY KEY(categoryId, channelId); swapping the positions
        // would fail validation against tables built by createAllTables.
        _columnsChannelsCategoriesJunction.put("categoryId", TableInfo.Column("categoryId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // Second column of the composite key, as declared in createAllTables.
        _columnsChannelsCategoriesJunction.put("channelId", TableInfo.Column("channelId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysChannelsCategoriesJunction: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        // The ForeignKey arguments are referenced table, on-delete action, on-update action, local
        // columns and referenced columns. They mirror ON DELETE CASCADE and ON UPDATE NO ACTION in
        // the CREATE statement.
        _foreignKeysChannelsCategoriesJunction.add(TableInfo.ForeignKey("categories", "CASCADE", "NO ACTION", listOf("categoryId"), listOf("id")))
        // Same rule for the channel side: rows go away with their channel.
        _foreignKeysChannelsCategoriesJunction.add(TableInfo.ForeignKey("channels", "CASCADE", "NO ACTION", listOf("channelId"), listOf("id")))
        val _indicesChannelsCategoriesJunction: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoChannelsCategoriesJunction: TableInfo = TableInfo("channels_categories_junction", _columnsChannelsCategoriesJunction,
            _foreignKeysChannelsCategoriesJunction, _indicesChannelsCategoriesJunction)
        val _existingChannelsCategoriesJunction: TableInfo = read(connection, "channels_categories_junction")
        if (!_infoChannelsCategoriesJunction.equals(_existingChannelsCategoriesJunction)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |channels_categories_junction(com.tordanor.android.data_db.db.tv.entity.AssignedChannelsAndCategoriesIds).
              | Expected:
              |""".trimMargin() + _infoChannelsCategoriesJunction + """
              |
              | Found:
              |""".trimMargin() + _existingChannelsCategoriesJunction)
        }
        // Expected layout of vods. Only id, name, watched, trailerPresent, isFavorite and
        // changeFavoriteStateDate are non-null.
        val _columnsVods: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsVods.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // The name column is required here, unlike the nullable name on channels.
        _columnsVods.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVods.put("orderType", TableInfo.Column("orderType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVods.put("year", TableInfo.Column("year", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVods.put("directors", TableInfo.Column("directors", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVods.put("length", TableInfo.Column("length", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVods.put("description", TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVods.put("stars", TableInfo.Column("stars", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVods.put("resolution", TableInfo.Column("resolution", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVods.put("watched", TableInfo.Column("watched", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // price is the only REAL column in the schema.
        _columnsVods.put("price", TableInfo.Column("price", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVods.put("imageUrl", TableInfo.Column("imageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVods.put("ageRatings", TableInfo.Column("ageRatings", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVods.put("trailerPresent", TableInfo.Column("trailerPresent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVods.put("latestPosition", TableInfo.Column("latestPosition", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVods.put("videoDuration", TableInfo.Column("videoDuration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Matches the backtick-quoted update column; it is nullable.
        _columnsVods.put("update", TableInfo.Column("update", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVods.put("watched_date", TableInfo.Column("watched_date", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVods.put("isFavorite", TableInfo.Column("isFavorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVods.put("imageBackgroundUrl", TableInfo.Column("imageBackgroundUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsVods.put("imageHorisontalUrl", TableInfo.Column("imageHorisontalUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Non-null, so every inserted VOD row must supply a value.
        _columnsVods.put("changeFavoriteStateDate", TableInfo.Column("changeFavoriteStateDate", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysVods: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesVods: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoVods: TableInfo = TableInfo("vods", _columnsVods, _foreignKeysVods, _indicesVods)
        val _existingVods: TableInfo = read(connection, "vods")
        if (!_infoVods.equals(_existingVods)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |vods(com.tordanor.android.data_db.db.vod.entity.VodDb).
              | Expected:
              |""".trimMargin() + _infoVods + """
              |
              | Found:
              |""".trimMargin() + _existingVods)
        }
        // Columns are listed in entity order, not key-first; the id column further down still
        // carries key position 1.
        val _columnsCatchupsProgrammes: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCatchupsProgrammes.put("endSec", TableInfo.Column("endSec", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCatchupsProgrammes.put("startSec", TableInfo.Column("startSec", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCatchupsProgrammes.put("name", TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCatchupsProgrammes.put("catchupChannelId", TableInfo.Column("catchupChannelId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCatchupsProgrammes.put("catchupChannelLogo", TableInfo.Column("catchupChannelLogo", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCatchupsProgrammes.put("catchupChannelName", TableInfo.Column("catchupChannelName", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCatchupsProgrammes.put("catchupId", TableInfo.Column("catchupId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The primary key of catchups_programmes, despite appearing after the other columns.
        _columnsCatchupsProgrammes.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsCatchupsProgrammes.put("lastWatchedTime", TableInfo.Column("lastWatchedTime", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsCatchupsProgrammes.put("channelNumber", TableInfo.Column("channelNumber", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysCatchupsProgrammes: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCatchupsProgrammes: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCatchupsProgrammes: TableInfo = TableInfo("catchups_programmes", _columnsCatchupsProgrammes, _foreignKeysCatchupsProgrammes,
            _indicesCatchupsProgrammes)
        val _existingCatchupsProgrammes: TableInfo = read(connection, "catchups_programmes")
        if (!_infoCatchupsProgrammes.equals(_existingCatchupsProgrammes)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |catchups_programmes(com.tordanor.android.data_db.db.catchup.entity.CatchupProgrammeDb).
              | Expected:
              |""".trimMargin() + _infoCatchupsProgrammes + """
              |
              | Found:
              |""".trimMargin() + _existingCatchupsProgrammes)
        }
        // Expected layout of tvshows; the nullable integer flags isTrailerExists and isWithSeason
        // can be null, unlike isFavorite.
        val _columnsTvshows: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTvshows.put("landscapeImageUrl", TableInfo.Column("landscapeImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTvshows.put("isTrailerExists", TableInfo.Column("isTrailerExists", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTvshows.put("year", TableInfo.Column("year", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTvshows.put("portraitImageUrl", TableInfo.Column("portraitImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTvshows.put("directors", TableInfo.Column("directors", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTvshows.put("name", TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTvshows.put("description", TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTvshows.put("ageRatings", TableInfo.Column("ageRatings", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // The primary key, listed mid-table.
        _columnsTvshows.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTvshows.put("stars", TableInfo.Column("stars", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTvshows.put("isWithSeason", TableInfo.Column("isWithSeason", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTvshows.put("backgroundImageUrl", TableInfo.Column("backgroundImageUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTvshows.put("isFavorite", TableInfo.Column("isFavorite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTvshows.put("changeFavoriteStateDate", TableInfo.Column("changeFavoriteStateDate", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The season and episode counts are required on every row.
        _columnsTvshows.put("seasonCount", TableInfo.Column("seasonCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTvshows.put("episodeCount", TableInfo.Column("episodeCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTvshows: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTvshows: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTvshows: TableInfo = TableInfo("tvshows", _columnsTvshows, _foreignKeysTvshows, _indicesTvshows)
        val _existingTvshows: TableInfo = read(connection, "tvshows")
        if (!_infoTvshows.equals(_existingTvshows)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |tvshows(com.tordanor.android.data_db.db.vod.entity.TvShowDb).
              | Expected:
              |""".trimMargin() + _infoTvshows + """
              |
              | Found:
              |""".trimMargin() + _existingTvshows)
        }
        // Expected layout of drm_persistent_licenses: three non-null columns.
        val _columnsDrmPersistentLicenses: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The text primary key, so lookups and replacements go by this value.
        _columnsDrmPersistentLicenses.put("drmPsshKid", TableInfo.Column("drmPsshKid", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        // Must stay BLOB; storing the key as TEXT would fail validation.
        _columnsDrmPersistentLicenses.put("keyId", TableInfo.Column("keyId", "BLOB", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsDrmPersistentLicenses.put("expirationTime", TableInfo.Column("expirationTime", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysDrmPersistentLicenses: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesDrmPersistentLicenses: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoDrmPersistentLicenses: TableInfo = TableInfo("drm_persistent_licenses", _columnsDrmPersistentLicenses,
            _foreignKeysDrmPersistentLicenses, _indicesDrmPersistentLicenses)
        val _existingDrmPersistentLicenses: TableInfo = read(connection, "drm_persistent_licenses")
        if (!_infoDrmPersistentLicenses.equals(_existingDrmPersistentLicenses)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |drm_persistent_licenses(com.tordanor.android.data_db.db.drmlicense.entity.DrmPersistentLicenseDb).
              | Expected:
              |""".trimMargin() + _infoDrmPersistentLicenses + """
              |
              | Found:
              |""".trimMargin() + _existingDrmPersistentLicenses)
        }
        // Expected layout of tv_shows_seasons.
        val _columnsTvShowsSeasons: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTvShowsSeasons.put("seasonDisplayNumber", TableInfo.Column("seasonDisplayNumber", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTvShowsSeasons.put("seasonYear", TableInfo.Column("seasonYear", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTvShowsSeasons.put("seasonDirectors", TableInfo.Column("seasonDirectors", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTvShowsSeasons.put("seasonSortOrder", TableInfo.Column("seasonSortOrder", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Only the season name, id and parent show id are non-null.
        _columnsTvShowsSeasons.put("seasonName", TableInfo.Column("seasonName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTvShowsSeasons.put("seasonDescription", TableInfo.Column("seasonDescription", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTvShowsSeasons.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTvShowsSeasons.put("seasonStars", TableInfo.Column("seasonStars", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Required parent show id; the empty foreign-key set below confirms that no constraint is
        // expected.
        _columnsTvShowsSeasons.put("seasonParentShowId", TableInfo.Column("seasonParentShowId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTvShowsSeasons: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTvShowsSeasons: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTvShowsSeasons: TableInfo = TableInfo("tv_shows_seasons", _columnsTvShowsSeasons, _foreignKeysTvShowsSeasons,
            _indicesTvShowsSeasons)
        val _existingTvShowsSeasons: TableInfo = read(connection, "tv_shows_seasons")
        if (!_infoTvShowsSeasons.equals(_existingTvShowsSeasons)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |tv_shows_seasons(com.tordanor.android.data_db.db.vod.entity.TvShowSeasonDb).
              | Expected:
              |""".trimMargin() + _infoTvShowsSeasons + """
              |
              | Found:
              |""".trimMargin() + _existingTvShowsSeasons)
        }
        // Expected layout of tv_shows_episodes, keyed by episodeId.
        val _columnsTvShowsEpisodes: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTvShowsEpisodes.put("episodeDisplayNumber", TableInfo.Column("episodeDisplayNumber", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTvShowsEpisodes.put("episodeWatched", TableInfo.Column("episodeWatched", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTvShowsEpisodes.put("episodeReleaseTime", TableInfo.Column("episodeReleaseTime", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTvShowsEpisodes.put("episodeDirectors", TableInfo.Column("episodeDirectors", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTvShowsEpisodes.put("episodeSortOrder", TableInfo.Column("episodeSortOrder", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTvShowsEpisodes.put("episodeLength", TableInfo.Column("episodeLength", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTvShowsEpisodes.put("episodeName", TableInfo.Column("episodeName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTvShowsEpisodes.put("episodeDescription", TableInfo.Column("episodeDescription", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The only primary-key column of this table.
        _columnsTvShowsEpisodes.put("episodeId", TableInfo.Column("episodeId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTvShowsEpisodes.put("episodeStars", TableInfo.Column("episodeStars", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTvShowsEpisodes.put("episodeResolution", TableInfo.Column("episodeResolution", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTvShowsEpisodes.put("episodeLandscapeImageUrl", TableInfo.Column("episodeLandscapeImageUrl", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTvShowsEpisodes.put("episodePortraitImageUrl", TableInfo.Column("episodePortraitImageUrl", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTvShowsEpisodes.put("episodeBackgroundImageUrl", TableInfo.Column("episodeBackgroundImageUrl", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Every episode must name its show, while the season id below may be null.
        _columnsTvShowsEpisodes.put("episodeParentTvShowId", TableInfo.Column("episodeParentTvShowId", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Nullable so that episodes of shows without seasons can be stored.
        _columnsTvShowsEpisodes.put("episodeParentSeasonId", TableInfo.Column("episodeParentSeasonId", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTvShowsEpisodes.put("episodeWatchedTime", TableInfo.Column("episodeWatchedTime", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTvShowsEpisodes.put("episodeVideoDuration", TableInfo.Column("episodeVideoDuration", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTvShowsEpisodes.put("episodeLatestPosition", TableInfo.Column("episodeLatestPosition", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTvShowsEpisodes.put("episodeExternalId", TableInfo.Column("episodeExternalId", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTvShowsEpisodes: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTvShowsEpisodes: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTvShowsEpisodes: TableInfo = TableInfo("tv_shows_episodes", _columnsTvShowsEpisodes, _foreignKeysTvShowsEpisodes,
            _indicesTvShowsEpisodes)
        val _existingTvShowsEpisodes: TableInfo = read(connection, "tv_shows_episodes")
        if (!_infoTvShowsEpisodes.equals(_existingTvShowsEpisodes)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |tv_shows_episodes(com.tordanor.android.data_db.db.vod.entity.TvShowEpisodeDb).
              | Expected:
              |""".trimMargin() + _infoTvShowsEpisodes + """
              |
              | Found:
              |""".trimMargin() + _existingTvShowsEpisodes)
        }
        // Expected layout of i18n_translations with its two-column key.
        val _columnsI18nTranslations: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Key position 1, matching the first column in PRIMARY KEY(key, langCode).
        _columnsI18nTranslations.put("key", TableInfo.Column("key", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsI18nTranslations.put("value", TableInfo.Column("value", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        // Key position 2 completes the composite key.
        _columnsI18nTranslations.put("langCode", TableInfo.Column("langCode", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysI18nTranslations: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesI18nTranslations: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoI18nTranslations: TableInfo = TableInfo("i18n_translations", _columnsI18nTranslations, _foreignKeysI18nTranslations,
            _indicesI18nTranslations)
        val _existingI18nTranslations: TableInfo = read(connection, "i18n_translations")
        if (!_infoI18nTranslations.equals(_existingI18nTranslations)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |i18n_translations(com.tordanor.android.data_db.db.i18n.entity.I18nTranslationsDb).
              | Expected:
              |""".trimMargin() + _infoI18nTranslations + """
              |
              | Found:
              |""".trimMargin() + _existingI18nTranslations)
        }
        // Expected layout of i18n_languages: a single text key column.
        val _columnsI18nLanguages: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsI18nLanguages.put("langCode", TableInfo.Column("langCode", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysI18nLanguages: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesI18nLanguages: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoI18nLanguages: TableInfo = TableInfo("i18n_languages", _columnsI18nLanguages, _foreignKeysI18nLanguages, _indicesI18nLanguages)
        val _existingI18nLanguages: TableInfo = read(connection, "i18n_languages")
        if (!_infoI18nLanguages.equals(_existingI18nLanguages)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |i18n_languages(com.tordanor.android.data_db.db.i18n.entity.I18nLanguagesDb).
              | Expected:
              |""".trimMargin() + _infoI18nLanguages + """
              |
              | Found:
              |""".trimMargin() + _existingI18nLanguages)
        }
        // Reached only when all eleven tables matched their expected descriptions.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Lists the tables whose writes notify Room observers. A table left out here would never trigger
   * updates in queries that read it.
   */
  public override fun createInvalidationTracker(): InvalidationTracker {
    // Empty because no FTS tables are declared here.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    // Empty because no database views are declared here.
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "channels", "categories", "channels_categories_junction", "vods",
        "catchups_programmes", "tvshows", "drm_persistent_licenses", "tv_shows_seasons", "tv_shows_episodes", "i18n_translations",
        "i18n_languages")
  }

  /**
   * Deletes all rows from every listed table while keeping the tables. The first argument tells
   * the base class the schema uses foreign keys, which the junction table does.
   */
  public override fun clearAllTables() {
    super.performClear(true, "channels", "categories", "channels_categories_junction", "vods", "catchups_programmes", "tvshows",
        "drm_persistent_licenses", "tv_shows_seasons", "tv_shows_episodes", "i18n_translations", "i18n_languages")
  }

  /**
   * Lists, per DAO interface, the type-converter classes its queries need, so Room can check that
   * each one is available when the database is built.
   */
  public override fun getRequiredTypeConverterClasses(): Map<KClass<out Any>, List<KClass<out Any>>> {
    val _typeConvertersMap: MutableMap<KClass<out Any>, List<KClass<out Any>>> = mutableMapOf()
    // TvDao_Impl and VodDao_Impl return Java Class objects, so each is mapped to a KClass with
    // .kotlin to fit the map type.
    _typeConvertersMap.put(TvDao::class, TvDao_Impl.getRequiredConverters().map { it.kotlin })
    _typeConvertersMap.put(VodDao::class, VodDao_Impl.getRequiredConverters().map { it.kotlin })
    // The remaining DAOs already return KClass lists, so they are stored as they are.
    _typeConvertersMap.put(CatchupDao::class, CatchupDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(DrmPersistentLicenseDao::class, DrmPersistentLicenseDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(I18nDao::class, I18nDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * No auto-migration spec classes are declared, so Room is asked to instantiate none.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns no automatic migrations, so no version step is handled here automatically.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * The first call builds the DAO and later calls return the same instance; the same holds for the
   * getters below.
   */
  public override fun getTvDao(): TvDao = _tvDao.value

  public override fun getVodDao(): VodDao = _vodDao.value

  public override fun getCatchupDao(): CatchupDao = _catchupDao.value

  public override fun getDrmPersistentLicenseDao(): DrmPersistentLicenseDao = _drmPersistentLicenseDao.value

  public override fun getI18nDao(): I18nDao = _i18nDao.value
}
