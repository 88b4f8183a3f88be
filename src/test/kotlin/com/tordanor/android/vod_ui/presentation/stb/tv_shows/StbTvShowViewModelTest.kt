package com.tordanor.android.vod_ui.presentation.stb.tv_shows

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import backend.Backend
import com.tordanor.android.base_core.AnnouncementsProcessing
import com.tordanor.android.base_core.MagicDevicesUtilsProvider
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.SpecialCategoryHelper
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.paging.row_paging.RowsContent
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.bundles.BundleRepository
import com.tordanor.android.base_core.domain.carousels.CarouselsRepository
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectHelper
import com.tordanor.android.base_core.request_policy.RequestPolicyEngine
import com.tordanor.android.base_core.request_policy.RequestPolicyProvider
import com.tordanor.android.data_db.db.vod.VodDao
import com.tordanor.android.data_db.db.vod.VodDbSourceImpl
import com.tordanor.android.data_net.ApiGetImpl
import com.tordanor.android.data_net.ApiProvider
import com.tordanor.android.repository.gateways.db.SharedPreferencesGet
import com.tordanor.android.repository.vod.data_source.VodNetDataSource
import com.tordanor.android.repository.vod.repository.VodRepositoryImpl
import com.tordanor.android.utils.device.MagicDevicesUtilsImpl
import com.tordanor.android.vod_core.tv_show.TvShowUseCase
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowMainUiState
import org.robolectric.shadows.ShadowLooper
import java.lang.reflect.Proxy
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StbTvShowViewModelTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val backend = Backend().start()

    private val dispatchers = object : DispatcherProvider {
        override val main = Dispatchers.Unconfined
        override val io = Dispatchers.Unconfined
        override val default = Dispatchers.Unconfined
        override val unconfined = Dispatchers.Unconfined
    }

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
        AppConfigProvider.initialize(plain<AppConfig>("getSystemProvider" to systemProvider, "isSessionValid" to true))
        RequestPolicyProvider.initialize(plain<RequestPolicyEngine>())
        MagicDevicesUtilsProvider.initialize(MagicDevicesUtilsImpl(app))
        ApiProvider.clearCookie()
        val url = "http://localhost:${backend.port}/wbs/"
        val api = ApiGetImpl(app, url, systemProvider, AnnouncementsProcessing()).apply { reCreateApiMechanism(url) }
        api.login("00:11:22:33:44:55", "SERIAL1", "1001", "ben", "ben-pass", "", "", "", "", "android", "", false, "")
        VodRepositoryImpl(VodNetDataSource().also { it.api = api }, VodDbSourceImpl(plain<VodDao>()), plain<SharedPreferencesGet>(),
            plain<CarouselsRepository>(), plain<BundleRepository>())
    }

    @After
    fun stop() = backend.stop()

    private fun waitUntil(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!check() && System.currentTimeMillis() < end) {
            // The view model's state is shared on the main looper.
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        assertTrue(check())
    }

    // The TV shows page opens on its main page: the state becomes the rows page, whose rows are
    // the backend's show categories.
    @Test
    fun theMainPageBecomesTheRowsOfTheBackendsCategories() {
        SpecialCategoryHelper.initialize(Proxy.newProxyInstance(I18nEngine::class.java.classLoader, arrayOf(I18nEngine::class.java)) { _, method, args ->
            if (method.name == "getStringForDomain") args[0] else null
        } as I18nEngine)
        val viewModel = StbTvShowViewModel(TvShowUseCase(repository, MasterBrain(), plain<MediaObjectHelper>(), dispatchers))
        viewModel.onCreateLogic()

        waitUntil { viewModel.uiState.value is TvShowMainUiState.Content }
        val rows = (viewModel.uiState.value as TvShowMainUiState.Content).pagingSourceCategory.dataProvider.data
        waitUntil { (rows.value as RowsContent).content.mapNotNull { it.name }.containsAll(listOf("Series", "Kids")) }
    }
}
