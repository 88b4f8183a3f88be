/*
 * Opens the app's Room SQLite database and upgrades stored copies from older schema versions to
 * version 19. getInstance first builds the database with a chain of hand-written migrations and
 * makes one read to force it open. If that throws, it builds it again with no migrations, so Room
 * drops and recreates every table. Each migration either drops and recreates a table or adds
 * columns to an existing one. The DAO accessors give the rest of the app its only entry points to
 * the listed tables.
 */
package com.tordanor.android.data_db.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.tordanor.android.data_db.db.catchup.CatchupDao
import com.tordanor.android.data_db.db.catchup.entity.CatchupProgrammeDb
import com.tordanor.android.data_db.db.drmlicense.DrmPersistentLicenseDao
import com.tordanor.android.data_db.db.drmlicense.entity.DrmPersistentLicenseDb
import com.tordanor.android.data_db.db.i18n.I18nDao
import com.tordanor.android.data_db.db.i18n.entity.I18nLanguagesDb
import com.tordanor.android.data_db.db.i18n.entity.I18nTranslationsDb
import com.tordanor.android.data_db.db.tv.TvDao
import com.tordanor.android.data_db.db.tv.entity.AssignedChannelsAndCategoriesIds
import com.tordanor.android.data_db.db.tv.entity.BaseChannelDb
import com.tordanor.android.data_db.db.tv.entity.TvCategoryDb
import com.tordanor.android.data_db.db.vod.VodDao
import com.tordanor.android.data_db.db.vod.entity.TvShowDb
import com.tordanor.android.data_db.db.vod.entity.TvShowEpisodeDb
import com.tordanor.android.data_db.db.vod.entity.TvShowSeasonDb
import com.tordanor.android.data_db.db.vod.entity.VodDb

/**
 * Every entity in this list becomes a table. The version must equal the end point of the last
 * migration (18 to 19). Raising it without a matching migration sends existing installs into the
 * destructive fallback, which wipes all cached rows.
 */
@Database(
    entities = [
        CatchupProgrammeDb::class,
        BaseChannelDb::class,
        TvCategoryDb::class,
        AssignedChannelsAndCategoriesIds::class,
        VodDb::class,
        TvShowDb::class,
        TvShowSeasonDb::class,
        TvShowEpisodeDb::class,
        DrmPersistentLicenseDb::class,
        I18nTranslationsDb::class,
        I18nLanguagesDb::class,
    ]
    , version = 19
    , exportSchema = false)
/**
 * Room supplies the concrete subclass and the bodies of the abstract DAO getters at build time.
 */
abstract class AppDataBase: RoomDatabase() {
    abstract fun getCatchupDao(): CatchupDao

    abstract fun getTvDao(): TvDao

    abstract fun getVodDao (): VodDao

    abstract fun getDrmPersistentLicenseDao (): DrmPersistentLicenseDao

    abstract fun getI18nDao(): I18nDao

    companion object {
        /**
         * Both builders in getInstance use this file name, so the fallback replaces the same
         * database file instead of creating a second one.
         */
        const val DATABASE_NAME = "TORDANOR_DB"

        /**
         * Any licenses stored before version 6 are discarded, because the table is dropped before
         * it is recreated with drmPsshKid as the primary key.
         */
        private val MIGRATION_5_6 = object: Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DROP TABLE IF EXISTS `drm_persistent_licenses`")
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `drm_persistent_licenses` (`drmPsshKid` TEXT NOT NULL, `keyId` BLOB NOT NULL, `expirationTime` INTEGER NOT NULL, PRIMARY KEY(`drmPsshKid`))"
                )
            }

        }

        /**
         * Repeats the license-table reset, so rows written at version 6 are discarded as well,
         * then adds the season and episode tables.
         */
        private val MIGRATION_6_7 = object: Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("DROP TABLE IF EXISTS `drm_persistent_licenses`")
                database.execSQL(
                    "CREATE TABLE IF NOT EXISTS `drm_persistent_licenses` (`drmPsshKid` TEXT NOT NULL, `keyId` BLOB NOT NULL, `expirationTime` INTEGER NOT NULL, PRIMARY KEY(`drmPsshKid`))"
                )
                // Season rows are keyed by id, and each must carry a non-null seasonParentShowId.
                database.execSQL("CREATE TABLE IF NOT EXISTS `tv_shows_seasons` (`seasonDisplayNumber` TEXT, `seasonYear` INTEGER, `seasonDirectors` TEXT, `seasonSortOrder` INTEGER, `seasonName` TEXT NOT NULL, `seasonDescription` TEXT, `id` INTEGER NOT NULL, `seasonStars` TEXT, `seasonParentShowId` INTEGER NOT NULL, PRIMARY KEY(`id`))")
                database.execSQL("CREATE TABLE IF NOT EXISTS `tv_shows_episodes` (`episodeDisplayNumber` TEXT, `episodeWatched` INTEGER, `episodeReleaseTime` INTEGER, `episodeDirectors` TEXT, `episodeSortOrder` INTEGER, `episodeLength` TEXT, `episodeName` TEXT, `episodeDescription` TEXT, `episodeId` INTEGER NOT NULL, `episodeStars` TEXT, `episodeResolution` TEXT, `episodeLandscapeImageUrl` TEXT, `episodePortraitImageUrl` TEXT, `episodeBackgroundImageUrl` TEXT, `episodeParentTvShowId` INTEGER NOT NULL, `episodeParentSeasonId` INTEGER, `episodeWatchedTime` INTEGER, `episodeVideoDuration` INTEGER, `episodeLatestPosition` INTEGER, PRIMARY KEY(`episodeId`))")

            }
        }

        private val MIGRATION_7_8 = object: Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite only accepts an added NOT NULL column when it has a default, so existing
                // shows get -1 for both counts.
                database.execSQL("ALTER TABLE tvshows ADD COLUMN seasonCount INTEGER DEFAULT -1 NOT NULL ")
                database.execSQL("ALTER TABLE tvshows ADD COLUMN episodeCount INTEGER DEFAULT -1 NOT NULL ")

            }
        }

        private val MIGRATION_8_9 = object: Migration(8, 9) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing channels start with chat allowed (1) and a lastUpdatedTime of 0.
                database.execSQL("ALTER TABLE channels ADD COLUMN isChatAllowed INTEGER DEFAULT 1 NOT NULL")
                database.execSQL("ALTER TABLE channels ADD COLUMN lastUpdatedTime INTEGER DEFAULT 0 NOT NULL")
            }
        }

        private val MIGRATION_9_10 = object: Migration(9, 10) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Clears all stored licenses and drops the channels table, so every cached channel
                // row is lost. The recreated table declares isChatAllowed and lastUpdatedTime NOT
                // NULL without defaults, so every insert must supply them.
                database.execSQL("DELETE FROM `drm_persistent_licenses`")
                database.execSQL("DROP TABLE channels")
                database.execSQL("CREATE TABLE IF NOT EXISTS `channels` (`id` INTEGER NOT NULL, `orderType` TEXT, `epgId` TEXT, `channelNumber` INTEGER, `liveRewind` INTEGER, `name` TEXT, `locked` INTEGER, `resolution` TEXT, `logoUrl` TEXT, `watchEnd` INTEGER NOT NULL, `watchAllTime` INTEGER NOT NULL, `isChatAllowed` INTEGER  NOT NULL, `lastUpdatedTime` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            }
        }

        private val MIGRATION_10_11 = object: Migration(10, 11) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The column has no NOT NULL, so it stays nullable; only rows that already exist
                // receive 0.
                database.execSQL("ALTER TABLE channels ADD COLUMN isBlockedByAcl INTEGER DEFAULT 0")
            }
        }

        private val MIGRATION_11_12 = object: Migration(11, 12) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Price and purchase data start as NULL, and existing channels are marked free
                // (1).
                database.execSQL("ALTER TABLE channels ADD COLUMN priceSettings TEXT DEFAULT NULL")
                database.execSQL("ALTER TABLE channels ADD COLUMN purchaseInfo TEXT DEFAULT NULL")
                database.execSQL("ALTER TABLE channels ADD COLUMN free INTEGER DEFAULT 1 NOT NULL")
            }
        }

        private val MIGRATION_12_13 = object: Migration(12, 13) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE channels ADD COLUMN isFavorite INTEGER DEFAULT 0 NOT NULL")
            }
        }

        private val MIGRATION_13_14 = object: Migration(13, 14) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Fills the channelNumber column that CatchupDao_Impl binds at position 10. Older
                // programmes read back as channel 0.
                database.execSQL("ALTER TABLE catchups_programmes ADD COLUMN channelNumber INTEGER DEFAULT 0 NOT NULL")
            }
        }

        private val MIGRATION_14_15 = object: Migration(14, 15) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE channels ADD COLUMN externalId TEXT DEFAULT NULL")
            }
        }

        private val MIGRATION_15_16 = object: Migration(15, 16) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE tv_shows_episodes ADD COLUMN episodeExternalId TEXT DEFAULT NULL")
            }
        }

        private val MIGRATION_16_17 = object: Migration(16, 17) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The composite key allows one value per key per language; a second row with the
                // same pair conflicts.
                database.execSQL("CREATE TABLE IF NOT EXISTS `i18n_translations`(`key` TEXT NOT NULL, `value` TEXT NOT NULL, `langCode` TEXT NOT NULL, PRIMARY KEY(`key`,`langCode`))")
                database.execSQL("CREATE TABLE IF NOT EXISTS `i18n_languages`(`langCode` TEXT NOT NULL, PRIMARY KEY(`langCode`))")
            }
        }

        /**
         * Runs the same CREATE TABLE IF NOT EXISTS statements as 16 to 17. Where both tables exist
         * nothing changes; where they are missing they are created.
         */
        private val MIGRATION_17_18 = object: Migration(17, 18) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE IF NOT EXISTS `i18n_translations`(`key` TEXT NOT NULL, `value` TEXT NOT NULL, `langCode` TEXT NOT NULL, PRIMARY KEY(`key`,`langCode`))")
                database.execSQL("CREATE TABLE IF NOT EXISTS `i18n_languages`(`langCode` TEXT NOT NULL, PRIMARY KEY(`langCode`))")
            }
        }

        private val MIGRATION_18_19 = object: Migration(18, 19) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing channel rows receive the declared default, which satisfies the NOT NULL
                // constraint.
                database.execSQL("ALTER TABLE channels ADD COLUMN lastUpdatedTimeString TEXT NOT NULL DEFAULT ''")
            }
        }

        /**
         * Each call builds a new database object; nothing shown here caches it. The result comes
         * from the first builder unless building or the forced read throws, and then from the
         * second.
         */
        fun getInstance(context: Context): AppDataBase {
            return try {
                Room.databaseBuilder(context, AppDataBase::class.java,
                    DATABASE_NAME
                )
                    .allowMainThreadQueries() // Allows room to do operation on main thread
                    .addMigrations(MIGRATION_5_6)
                    .addMigrations(MIGRATION_6_7)
                    .addMigrations(MIGRATION_7_8)
                    .addMigrations(MIGRATION_8_9)
                    .addMigrations(MIGRATION_9_10)
                    .addMigrations(MIGRATION_10_11)
                    .addMigrations(MIGRATION_11_12)
                    .addMigrations(MIGRATION_12_13)
                    .addMigrations(MIGRATION_13_14)
                    .addMigrations(MIGRATION_14_15)
                    .addMigrations(MIGRATION_15_16)
                    .addMigrations(MIGRATION_16_17)
                    .addMigrations(MIGRATION_17_18)
                    .addMigrations(MIGRATION_18_19)
                    .fallbackToDestructiveMigration()
                    .build().apply {
                        // Room opens and migrates lazily, on the first query. This read makes a
                        // failing migration or schema check throw inside the try, rather than
                        // later in some caller.
                        getDrmPersistentLicenseDao().getLicensesList() // hack to check if error occurs
                    }
            } catch (ex: Exception) {
                // Has no migrations, so any stored version other than 19 is wiped and recreated.
                // No read is forced here, so an error in this build appears only at first use.
                Room.databaseBuilder(context, AppDataBase::class.java,
                    DATABASE_NAME
                )
                    .allowMainThreadQueries() // Allows room to do operation on main thread
                    .fallbackToDestructiveMigration()
                    .build()
            }
        }
    }
}
