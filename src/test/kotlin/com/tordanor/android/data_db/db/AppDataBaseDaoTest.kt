/*
 * Each test takes one DAO from a Room in-memory AppDataBase, writes rows through it and reads them
 * back, so ordering, replacement of duplicates and deletion are checked against real queries. The
 * database is a property, and JUnit makes a new test-class instance for each test, so each test
 * starts with an empty database, which @After closes.
 */
package com.tordanor.android.data_db.db

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.base_core.domain.localization.I18n
import com.tordanor.android.base_core.domain.localization.I18nBundle
import com.tordanor.android.data_db.db.catchup.entity.CatchupProgrammeDb
import com.tordanor.android.data_db.db.drmlicense.entity.DrmPersistentLicenseDb
import com.tordanor.android.data_db.db.i18n.entity.I18nLanguagesDb
import com.tordanor.android.data_db.db.tv.entity.AssignedChannelsAndCategoriesIds
import com.tordanor.android.data_db.db.tv.entity.BaseChannelDb
import com.tordanor.android.data_db.db.tv.entity.TvCategoryDb
import com.tordanor.android.data_db.db.vod.entity.TvShowDb
import com.tordanor.android.data_db.db.vod.entity.TvShowEpisodeDb
import com.tordanor.android.data_db.db.vod.entity.TvShowSeasonDb
import com.tordanor.android.data_db.db.vod.entity.VodDb
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The queries of each DAO of TORDANOR_DB, run on a real SQLite database through the generated
 * AppDataBase_Impl.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppDataBaseDaoTest {

    /**
     * Room refuses queries on the main thread unless this is allowed, and under Robolectric the
     * test calls the DAOs on the main thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext<Application>(), AppDataBase::class.java)
        .allowMainThreadQueries()
        .build()

    @After
    fun close() = db.close()

    /**
     * Only id and lastWatchedTime vary between rows; every other field is the same for each row.
     */
    private fun programme(id: Int, lastWatched: Long) =
        CatchupProgrammeDb(endSec = 20, startSec = 10, name = "p$id", catchupChannelId = 1, catchupChannelLogo = null,
            catchupChannelName = "c", catchupId = 5, id = id, lastWatchedTime = lastWatched, channelNumber = 3)

    @Test
    fun catchupRecentlyWatchedIsNewestFirstOneRowPerProgrammeAndInvalidOnesGo() {
        val dao = db.getCatchupDao()
        dao.insertRecentlyWatchedCatchup(programme(1, 100))
        dao.insertRecentlyWatchedCatchup(programme(2, 300))
        // Programme 1 comes again, now at 500. It replaces the earlier row rather than adding one,
        // and newest-first order puts 1 (500) before 2 (300). Had both rows stayed, the ids would
        // read 1, 2, 1.
        dao.insertRecentlyWatchedCatchup(programme(1, 500))
        assertEquals(listOf(1, 2), dao.getRecentlyWatched().map { it.id })

        // Removes the rows whose ids are passed, here programme 1.
        dao.deleteNotValidProgramme(listOf(1))
        assertEquals(listOf(2), dao.getRecentlyWatched().map { it.id })
        dao.clearAll()
        assertEquals(emptyList<CatchupProgrammeDb>(), dao.getRecentlyWatched())
    }

    @Test
    fun drmLicensesAreKeyedByPsshAndOnlyThoseExpiredBeforeTheTimeAreCleared() {
        val dao = db.getDrmPersistentLicenseDao()
        dao.insertLicense(DrmPersistentLicenseDb("a", byteArrayOf(1, 2), 999))
        dao.insertLicense(DrmPersistentLicenseDb("b", byteArrayOf(3), 1000))
        // keyId is a ByteArray, and arrays compare by identity, so it is turned into a list before
        // comparing.
        assertEquals(listOf<Byte>(1, 2), dao.getLicense("a")!!.keyId.toList())

        // 999 is below the bound and is removed; 1000 equals the bound and stays, so only values
        // lower than the given one are cleared.
        dao.clearOldDrmLicensesKeyId(1000)
        assertNull(dao.getLicense("a"))
        assertEquals(listOf("b"), dao.getLicensesList().map { it.drmPsshKid })
        dao.deleteDrmLicensesKeyId("b")
        assertEquals(0, dao.getLicensesList().size)
    }

    @Test
    fun i18nTranslationsReplaceAllLanguagesAndAreReadPerLanguage() {
        val dao = db.getI18nDao()
        dao.insertTranslations(I18nBundle(arrayListOf(I18n(hashMapOf("old" to "x"), Locale("de"), 1, false, 0))))
        dao.insertTranslations(I18nBundle(arrayListOf(
            I18n(hashMapOf("hello" to "Hello", "bye" to "Bye"), Locale("en", "US"), 1, true, 0),
            I18n(hashMapOf("hello" to "Hola"), Locale("es"), 2, false, 0))))

        // The second insert dropped the German entries from the first, so a replace covers all
        // languages, not only those in the new bundle.
        assertEquals(emptyList<Any>(), dao.getI18nTranslations("de"))
        // Reading with "en" finds the entries inserted for Locale("en", "US"), so the language
        // code alone is the lookup key.
        assertEquals(mapOf("hello" to "Hello", "bye" to "Bye"), dao.getI18nTranslations("en").associate { it.key to it.value })
        assertEquals(listOf("Hola"), dao.getI18nTranslations("es").map { it.value })

        dao.insertLanguages(I18nLanguagesDb("en"))
        dao.insertLanguages(I18nLanguagesDb("en"))
        // The second insert of "en" still leaves a single language row.
        assertEquals(listOf("en"), dao.getI18nLanguages())
    }

    @Test
    fun tvContentRefreshLinksChannelsToCategoriesAndWatchingFillsTheRecentAndMostWatchedLists() {
        val dao = db.getTvDao()
        dao.refreshTvContent(emptyList(), listOf(TvCategoryDb(7, 1, "News")), emptyList(),
            listOf(BaseChannelDb(id = 1, name = "One", locked = false, channelNumber = 1),
                BaseChannelDb(id = 2, name = "Two", locked = false, channelNumber = 2)),
            null, listOf(AssignedChannelsAndCategoriesIds(7, 2)))
        // The link pairs category 7 with channel 2, so channel 1, though stored, is not listed
        // under it.
        assertEquals(listOf(2), dao.getChannelsForCategory(7).map { it.id })
        assertEquals(listOf("News"), dao.getCategories().map { it.name })

        dao.updateChannelWatchedData(60, 1000, 1)
        dao.updateChannelWatchedData(30, 2000, 2)
        dao.updateChannelWatchedData(60, 3000, 2)
        // Recent order follows the second argument: channel 2, last updated at 3000, comes before
        // channel 1 at 1000.
        assertEquals(listOf(2, 1), dao.getRecentlyWatched().map { it.id })
        // The first argument accumulates per channel: channel 2 has 30 + 60 = 90 against channel
        // 1's 60, so channel 2 leads this list too.
        assertEquals(listOf(2, 1), dao.getMostWatched().map { it.id })
        assertEquals(90L, dao.getChannelById(2)!!.watchAllTime)

        dao.removeChannelsByIds(listOf(1))
        assertEquals(1, dao.getChannelsCount())
    }

    @Test
    fun vodFavoritesAndContinueWatchingEpisodesComeBackFromTheirTables() {
        val dao = db.getVodDao()
        dao.insertVod(VodDb(id = 1, name = "M", isFavorite = true, changeFavoriteStateDate = 5))
        dao.insertVod(VodDb(id = 2, name = "N"))
        assertEquals(listOf(1), dao.getAllFavoriteVods().map { it.id })
        assertEquals("N", dao.getVodFromDB(2)!!.name)

        val show = TvShowDb(name = "S", id = 10, seasonCount = 1, episodeCount = 1)
        val season = TvShowSeasonDb(seasonName = "S1", id = 20, seasonParentShowId = 10)
        // Among these positional values, 30 is read back as episodeId. 10 and 20 are the show and
        // season ids under which getEpisodeByTvShowAndSeason finds the episode.
        val episode = TvShowEpisodeDb(null, false, null, null, 1, null, "E1", null, 30, null, null, null, null, null,
            10, 20, 100, 200, 50, null)
        dao.insertContinueWatchingEpisode(episode, season, show)

        // One insert stored all three rows, and this query returns the episode joined with its
        // show and season.
        val stored = dao.getContinueWatchingTvShows().single()
        assertEquals(30, stored.episode.episodeId)
        assertEquals("S", stored.tvShow!!.name)
        assertEquals("S1", stored.season!!.seasonName)
        assertEquals(listOf(30), dao.getEpisodeByTvShowAndSeason(10, 20).map { it.episodeId })
    }
}
