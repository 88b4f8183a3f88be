package com.tordanor.android.repository.vod.repository

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import backend.Backend
import com.tordanor.android.base_core.AnnouncementsProcessing
import com.tordanor.android.base_core.MagicDevicesUtilsProvider
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.bundles.BundleRepository
import com.tordanor.android.base_core.domain.carousels.CarouselsRepository
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.tv_show.TvShowRequestModel
import com.tordanor.android.base_core.domain.tv_show.TvShowSort
import com.tordanor.android.base_core.request_policy.RequestPolicyEngine
import com.tordanor.android.base_core.request_policy.RequestPolicyProvider
import com.tordanor.android.data_db.db.vod.VodDao
import com.tordanor.android.data_db.db.vod.VodDbSourceImpl
import com.tordanor.android.data_net.ApiGetImpl
import com.tordanor.android.data_net.ApiProvider
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.repository.vod.data_source.VodNetDataSource
import com.tordanor.android.utils.device.MagicDevicesUtilsImpl
import java.lang.reflect.Proxy
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The movie and TV show repository over the app's API client, signed in to the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VodRepositoryImplTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val backend = Backend().start()

    /** The interface with every getter answering its type's plain value, or the given one. */
    private inline fun <reified T> plain(vararg given: Pair<String, Any>): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            given.toMap()[method.name] ?: when (method.returnType) {
                java.lang.Boolean.TYPE -> false
                java.lang.Integer.TYPE -> 0
                java.lang.Long.TYPE -> 0L
                String::class.java -> ""
                Locale::class.java -> Locale.ENGLISH
                else -> null
            }
        } as T

    private val repository: VodRepositoryImpl = runBlocking {
        val systemProvider = plain<SystemProvider>("isApiVersionV3" to true)
        AppConfigProvider.initialize(plain<AppConfig>("getSystemProvider" to systemProvider))
        RequestPolicyProvider.initialize(plain<RequestPolicyEngine>())
        MagicDevicesUtilsProvider.initialize(MagicDevicesUtilsImpl(app))
        ApiProvider.clearCookie()
        val url = "http://localhost:${backend.port}/wbs/"
        val api = ApiGetImpl(app, url, systemProvider, AnnouncementsProcessing()).apply { reCreateApiMechanism(url) }
        // Ben's packages open the basic and premium titles.
        api.login("00:11:22:33:44:55", "SERIAL1", "1001", "ben", "ben-pass", "", "", "", "", "android", "", false, "")
        VodRepositoryImpl(VodNetDataSource().also { it.api = api }, VodDbSourceImpl(plain<VodDao>()), plain<SharedPreferencesGet>(),
            plain<CarouselsRepository>(), plain<BundleRepository>())
    }

    @After
    fun stop() = backend.stop()

    @Test
    fun moviePagesFollowEachOtherAndAFavouriteMarksTheCachedPage() = runBlocking {
        val first = repository.getMovieList(0, "5", 0).data!!
        val second = repository.getMovieList(1, "5", 0).data!!
        assertEquals(listOf(101, 102, 103, 104, 105), first.content!!.map { it.id })
        assertEquals(listOf(106, 107, 108), second.content!!.map { it.id })

        assertEquals("Quiet Streets", repository.getMovieSingleItem(102)!!.name)

        assertEquals(RequestStatus.SUCCESS, repository.addRemoveFavoritesWatchedStateMovie(104, true, false).requestStatus)
        assertTrue(repository.getMovieList(0, "5", 0).data!!.content!!.single { it.id == 104 }.isFavorite)
    }

    @Test
    fun aShowsSeasonsHoldTheirOwnEpisodes() = runBlocking {
        val model = TvShowRequestModel(20, 0, SearchData(null), TvShowSort("", ""))
        assertEquals(listOf(201, 202, 203), repository.getTvShows(model).data!!.content!!.map { it.id })
        assertEquals("Small Robots", repository.getTvShowSingleItem(202)!!.name)

        val seasons = repository.getTvShowSeasons(201, model).data!!.content!!
        assertEquals(listOf(211, 212), seasons.map { it.id })
        val episodes = repository.getTvShowEpisodes(212, 201, model).data!!.content!!
        assertEquals(listOf("Return", "Ice Road", "Aurora"), episodes.map { it.name })
        // A show without seasons lists its episodes for the whole series.
        assertEquals(3, repository.getTvShowEpisodes(null, 203, model).data!!.content!!.size)
    }
}
