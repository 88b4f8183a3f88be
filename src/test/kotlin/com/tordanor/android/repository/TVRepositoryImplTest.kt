/*
 * Integration tests of TVRepositoryImpl, built from real live, EPG and catch-up repositories over
 * a LiveEventNetSource bound to BackendForTests' API, with an in-memory Room database. JUnit
 * creates a new instance for each test, so each test gets its own backend and database, and @After
 * closes both. The first test signs in, updates the TV content and reads categories and channels
 * from the cache. The second test does not sign in, so the catch-up fetch fails, and it checks
 * that rows already stored as recently watched are still there.
 */
package com.tordanor.android.repository

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.InternalRecordStatus
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SpecialCategoryHelper
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupChannel
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.data_db.db.AppDataBase
import com.tordanor.android.data_db.db.catchup.CatchupDbSourceImpl
import com.tordanor.android.data_db.db.tv.TvDbSourceImpl
import com.tordanor.android.data_net.BackendForTests
import com.tordanor.android.data_net.plain
import com.tordanor.android.repository.catchup.CatchupRepositoryImpl
import com.tordanor.android.repository.epg.repository.EpgRepositoryImpl
import com.tordanor.android.repository.live_event.LiveEventNetSource
import com.tordanor.android.repository.tv.repository.LiveRepositoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The TV repository over the app's API client on the backend stand-in, signed in as Anna, and a database of its own. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TVRepositoryImplTest {

    /**
     * The backend's config answers true for isApiVersionV3, and the session is reported valid.
     */
    private val backend = BackendForTests(plain("isApiVersionV3" to true), "isSessionValid" to true)
    /**
     * Exists only in memory and is gone once closed.
     */
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext<Application>(), AppDataBase::class.java).build()

    @After
    fun stop() {
        // The database is closed first, then the backend is stopped.
        db.close()
        backend.stop()
    }

    @Test
    fun theServersCategoriesAreListedWithTheirOwnChannelsOnceTheTvContentIsUpdated() = runBlocking {
        // The helper's engine answers "All" to getStringForDomain.
        SpecialCategoryHelper.initialize(plain("getStringForDomain" to "All"))
        // Signing in is the step the second test leaves out.
        backend.api.login("00:11:22:33:44:55", "SERIAL1", "1001", "anna", "anna-pass", "", "", "", "", "stb", "", false, "")
        val net = LiveEventNetSource().also { it.api = backend.api }
        val repository = TVRepositoryImpl(LiveRepositoryImpl(net, TvDbSourceImpl(db.getTvDao(), plain())), EpgRepositoryImpl(net),
            CatchupRepositoryImpl(net, plain()), plain(), plain(), plain())

        // The category and channel reads below come from what this update stored.
        repository.updateTvContent()

        // data!! fails the test if the request returned no data.
        val categories = repository.getTvCategoryList(false, false, false).data!!
        // The All category is built once per test sandbox, named by the first engine any test gave the helper.
        assertEquals(listOf(SpecialCategoryHelper.getAllCategory().name, "News", "Sports", "Kids", "Movies"), categories.map { it.name })
        // Sports holds channels 3 and 4 in that order.
        assertEquals(listOf(3, 4), repository.getChannelsItemsForCategoryFromCache(categories.single { it.name == "Sports" })!!.map { it.id })
    }

    @Test
    fun recentlyWatchedCatchupsStayWhenTheCatchupListCannotBeLoaded() = runBlocking(Dispatchers.IO) {
        // Not signed in, so the server refuses the catch-up list.
        AppConfigProvider.initialize(plain<AppConfig>("getSystemProvider" to backend.systemProvider, "isSessionValid" to true, "isCatchupEnable" to true))
        val recentlyWatched = CatchupDbSourceImpl(db.getCatchupDao())
        // end is one hour before now; the programme's other time is 30 minutes earlier still.
        val end = System.currentTimeMillis() - 3600000L
        // Stores programme 7 on channel 1 as recently watched before the repository is built.
        recentlyWatched.insertRecentlyWatchedProgramme(CatchupChannel("Harbor News", 1, false, number = 1), 1,
            CatchupProgramme(InternalRecordStatus.ABSENT, end, end - 1800000L, "Morning Brief", 7), System.currentTimeMillis())
        val net = LiveEventNetSource().also { it.api = backend.api }
        val repository = TVRepositoryImpl(LiveRepositoryImpl(net, TvDbSourceImpl(db.getTvDao(), plain())), EpgRepositoryImpl(net),
            CatchupRepositoryImpl(net, recentlyWatched), plain("isCatchUpAvailability" to true), plain(), plain())

        // The server refuses the list, so the result status is ERROR.
        assertTrue(fetchCatchupsDto(repository).requestStatus is RequestStatus.ERROR)
        // The failed fetch leaves the stored recently watched programme in place.
        assertEquals(listOf(7), recentlyWatched.getRecentlyWatched().map { it.programme.id })
    }
}
