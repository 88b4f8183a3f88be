package com.tordanor.android.repository

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.base_core.domain.SpecialCategoryHelper
import com.tordanor.android.data_db.db.AppDataBase
import com.tordanor.android.data_db.db.tv.TvDbSourceImpl
import com.tordanor.android.data_net.BackendForTests
import com.tordanor.android.data_net.plain
import com.tordanor.android.repository.catchup.CatchupRepositoryImpl
import com.tordanor.android.repository.epg.repository.EpgRepositoryImpl
import com.tordanor.android.repository.live_event.LiveEventNetSource
import com.tordanor.android.repository.tv.repository.LiveRepositoryImpl
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The TV repository over the app's API client on the backend stand-in, signed in as Anna, and a database of its own. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TVRepositoryImplTest {

    private val backend = BackendForTests(plain("isApiVersionV3" to true), "isSessionValid" to true)
    private val db = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext<Application>(), AppDataBase::class.java).build()

    @After
    fun stop() {
        db.close()
        backend.stop()
    }

    @Test
    fun theServersCategoriesAreListedWithTheirOwnChannelsOnceTheTvContentIsUpdated() = runBlocking {
        SpecialCategoryHelper.initialize(plain("getStringForDomain" to "All"))
        backend.api.login("00:11:22:33:44:55", "SERIAL1", "1001", "anna", "anna-pass", "", "", "", "", "stb", "", false, "")
        val net = LiveEventNetSource().also { it.api = backend.api }
        val repository = TVRepositoryImpl(LiveRepositoryImpl(net, TvDbSourceImpl(db.getTvDao(), plain())), EpgRepositoryImpl(net),
            CatchupRepositoryImpl(net, plain()), plain(), plain(), plain())

        repository.updateTvContent()

        val categories = repository.getTvCategoryList(false, false, false).data!!
        // The All category is built once per test sandbox, named by the first engine any test gave the helper.
        assertEquals(listOf(SpecialCategoryHelper.getAllCategory().name, "News", "Sports", "Kids", "Movies"), categories.map { it.name })
        assertEquals(listOf(3, 4), repository.getChannelsItemsForCategoryFromCache(categories.single { it.name == "Sports" })!!.map { it.id })
    }
}
