/*
 * Builds a VodRepositoryImpl whose network source uses the API client of a BackendForTests server,
 * after logging in with fixed device and account values. The database, preferences, carousel and
 * bundle parts are plain() objects. The field initializer builds the repository at once inside
 * runBlocking, so constructing VodForTests already performs the login.
 */
package com.tordanor.android.vod_core

import com.tordanor.android.base_core.domain.SpecialCategoryHelper
import com.tordanor.android.base_core.domain.TestDispatchers
import com.tordanor.android.base_core.domain.bundles.BundleRepository
import com.tordanor.android.base_core.domain.carousels.CarouselsRepository
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectHelper
import com.tordanor.android.data_db.db.vod.VodDao
import com.tordanor.android.data_db.db.vod.VodDbSourceImpl
import com.tordanor.android.data_net.BackendForTests
import com.tordanor.android.data_net.plain
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.repository.vod.data_source.VodNetDataSource
import com.tordanor.android.repository.vod.repository.VodRepositoryImpl
import com.tordanor.android.vod_core.movies.MoviesUseCase
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/**
 * The movie and TV show repository over the app's API client, signed in to the backend stand-in as Ben, whose packages
 * open the basic and premium titles; the special categories are named by their keys. stop() after each test.
 */
class VodForTests {
    /**
     * The server's settings make isApiVersionV3 and isSessionValid report true.
     */
    private val backend = BackendForTests(plain("isApiVersionV3" to true), "isSessionValid" to true)

    val repository: VodRepositoryImpl = runBlocking {
        // A dynamic proxy answers getStringForDomain with its first argument and answers every
        // other I18nEngine call with null.
        SpecialCategoryHelper.initialize(Proxy.newProxyInstance(I18nEngine::class.java.classLoader, arrayOf(I18nEngine::class.java)) { _, method, args ->
            if (method.name == "getStringForDomain") args[0] else null
        } as I18nEngine)
        backend.api.login("00:11:22:33:44:55", "SERIAL1", "1001", "ben", "ben-pass", "", "", "", "", "android", "", false, "")
        VodRepositoryImpl(VodNetDataSource().also { it.api = backend.api }, VodDbSourceImpl(plain<VodDao>()), plain<SharedPreferencesGet>(),
            plain<CarouselsRepository>(), plain<BundleRepository>())
    }

    /**
     * Each call makes a new MoviesUseCase on the shared repository, with a new MasterBrain and
     * Unconfined dispatchers, so its coroutines run on the calling thread until their first
     * suspension.
     */
    fun moviesUseCase() = MoviesUseCase(repository, MasterBrain(), plain<MediaObjectHelper>(), TestDispatchers(Dispatchers.Unconfined))

    fun stop() = backend.stop()
}
