package com.tordanor.android.mainscreen_ui.presentation

import android.os.Looper
import androidx.lifecycle.viewModelScope
import androidx.test.core.app.ApplicationProvider
import backend.Backend
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.DaggerApplicationTordanor_HiltComponents_SingletonC
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.TestDispatchers
import com.tordanor.android.base_core.domain.custom_module.CustomModuleUseCase
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.paging.row_paging.RowsContent
import com.tordanor.android.base_core.paging.row_paging.RowsPagingSource
import com.tordanor.android.data_net.ApiProvider
import com.tordanor.android.launcher.NoDrmEngines
import com.tordanor.android.launcher.NoPlayServicesAdId
import com.tordanor.android.launcher.ProvidersBeforeApplication
import com.tordanor.android.mainscreen_core.MainScreenUseCase
import com.tordanor.android.mainscreen_ui.presentation.atb.StbMainViewModel
import com.tordanor.android.mainscreen_ui.presentation.common.MainScreenUiStateMain
import com.tordanor.android.mainscreen_ui.presentation.mobile.custom_module.MobileCustomModuleUiStateMain
import com.tordanor.android.mainscreen_ui.presentation.mobile.custom_module.MobileCustomModuleViewModel
import com.tordanor.android.repository.gateways.net.ApiGet
import com.tordanor.android.settings_core.entity.SettingsAction
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The phone home and a server module, as their routes build them from the app's graph: a signed-in user gets the backend's rows. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [NoDrmEngines::class, ProvidersBeforeApplication::class, NoPlayServicesAdId::class])
class MainScreenViewModelTest {

    private val backend = Backend().start()

    @After
    fun stopBackend() = backend.stop()

    private fun waitUntil(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!check() && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        assertTrue(check())
    }

    private fun signedIn(user: String = "ben", password: String = "ben-pass"): DaggerApplicationTordanor_HiltComponents_SingletonC.SingletonCImpl {
        val app = ApplicationProvider.getApplicationContext<ApplicationTordanor>()
        val graph = app.entryPoint as DaggerApplicationTordanor_HiltComponents_SingletonC.SingletonCImpl
        // The app's API client, pointed at the stand-in and signed in as the login step leaves it.
        ApiProvider.clearCookie()
        val url = "http://localhost:${backend.port}/wbs/"
        val api = (graph.provideApiProvider.get() as ApiGet).apply { reCreateApiMechanism(url) }
        runBlocking {
            api.login("00:11:22:33:44:55", "SERIAL1", "1001", user, password, "", "", "", "", "android", "", false, "")
            // The login step stores the platform's features, among them the custom home rows.
            graph.provideLoginUseCase().setupIsFeaturesData()
        }
        return graph
    }

    private val RECENT = "Recently watched TV Channels"

    private fun rowNames(source: RowsPagingSource) = (source.dataProvider.data.value as? RowsContent)?.content?.mapNotNull { it.name }

    @Test
    fun aSignedInUserGetsTheBackendsHomeRows() {
        val graph = signedIn()
        val viewModel = MainScreenViewModel(graph.provideMainScreenUseCase(), graph.provideTvUseCase(), graph.provideMovieUseCase(),
            graph.provideTvShowUseCase())
        viewModel.onCreateLogic()

        waitUntil { viewModel.uiState.value is MainScreenUiStateMain.Content }
        val source = (viewModel.uiState.value as MainScreenUiStateMain.Content).source
        waitUntil { rowNames(source)?.containsAll(listOf("Highlights", "Live channels", "Movies")) == true }
    }

    // Home opened again (after a profile switch, say) holds the rows it loaded, so its start event is all it gets; here the
    // use case sends it at once, and the view model's collector starts late (the flow's lock, which subscribing takes, is
    // held while the view model starts): asked for before the view model listens, the event is lost and home stays on
    // its skeleton.
    @Test
    fun aHomeOpenedAgainShowsTheRowsItHolds() {
        val graph = signedIn()
        val loaded = graph.provideMainScreenUseCase()
        MainScreenViewModel(loaded, graph.provideTvUseCase(), graph.provideMovieUseCase(), graph.provideTvShowUseCase()).apply {
            onCreateLogic()
            waitUntil { uiState.value is MainScreenUiStateMain.Content }
        }
        val useCase = MainScreenUseCase(loaded.mainScreenRepository, loaded.systemProvider, loaded.masterBrain, TestDispatchers(Dispatchers.Unconfined))
            .apply { model = loaded.model }
        val viewModel = MainScreenViewModel(useCase, graph.provideTvUseCase(), graph.provideMovieUseCase(), graph.provideTvShowUseCase())
        synchronized(useCase.eventFlow) { viewModel.onCreateLogic() }

        waitUntil { viewModel.uiState.value is MainScreenUiStateMain.Content }
    }

    // The TV home, after a switch through Settings -> Other profiles, the same way.
    @Test
    fun aTvHomeOpenedAgainShowsTheRowsItHolds() {
        val graph = signedIn()
        val loaded = graph.provideMainScreenUseCase()
        StbMainViewModel(loaded, graph.provideTvUseCase(), graph.provideMovieUseCase(), graph.provideTvShowUseCase()).apply {
            onCreateLogic()
            waitUntil { uiState.value is MainScreenUiStateMain.Content }
        }
        val useCase = MainScreenUseCase(loaded.mainScreenRepository, loaded.systemProvider, loaded.masterBrain, TestDispatchers(Dispatchers.Unconfined))
            .apply { model = loaded.model }
        val viewModel = StbMainViewModel(useCase, graph.provideTvUseCase(), graph.provideMovieUseCase(), graph.provideTvShowUseCase())
        synchronized(useCase.eventFlow) { viewModel.onCreateLogic() }

        waitUntil { viewModel.uiState.value is MainScreenUiStateMain.Content }
    }

    // Settings' switch to Kids ends in a login that clears the last profile's data, so home loads its rows anew and
    // Kids (who has watched nothing) gets no "Recently watched" row of Anna's.
    @Test
    fun aHomeAfterAProfileSwitchShowsTheNewProfilesRows() {
        val graph = signedIn("anna", "anna-pass")
        val api = graph.provideApiProvider.get() as ApiGet
        val kids = runBlocking { api.sendRecentlyWatchedChannel(1); api.getProfiles().data!!.last() }
        val home = graph.provideMainScreenUseCase()
        val anna = MainScreenViewModel(home, graph.provideTvUseCase(), graph.provideMovieUseCase(), graph.provideTvShowUseCase())
        anna.onCreateLogic()
        waitUntil { (anna.uiState.value as? MainScreenUiStateMain.Content)?.source?.let(::rowNames)?.contains(RECENT) == true }
        anna.viewModelScope.cancel() // the home route goes for the settings

        graph.provideSettingsUseCase().onAction(SettingsAction.OnActivateProfile(kids, NavigationItems.HOME))
        waitUntil { home.pagingEngine.values.isEmpty() }
        val viewModel = MainScreenViewModel(home, graph.provideTvUseCase(), graph.provideMovieUseCase(), graph.provideTvShowUseCase())
        viewModel.onCreateLogic()
        waitUntil { (viewModel.uiState.value as? MainScreenUiStateMain.Content)?.source?.let(::rowNames)?.contains("Live channels") == true }
        assertFalse(rowNames((viewModel.uiState.value as MainScreenUiStateMain.Content).source)!!.contains(RECENT))
    }

    // Home shown again from the menu (its model cleared, its rows source kept) fetches again the rows the server marks
    // refreshable: Anna's recently watched channels, which change as she watches.
    @Test
    fun aHomeShownAgainFromTheMenuShowsTheChannelJustWatched() {
        val graph = signedIn("anna", "anna-pass")
        val api = graph.provideApiProvider.get() as ApiGet
        val home = graph.provideMainScreenUseCase()
        fun recent(viewModel: MainScreenViewModel) = (viewModel.uiState.value as? MainScreenUiStateMain.Content)?.source
            ?.let { (it.dataProvider.data.value as? RowsContent)?.content?.firstOrNull { row -> row.name == RECENT }?.items?.map { item -> item.id } }
        runBlocking { api.sendRecentlyWatchedChannel(1) }
        val first = MainScreenViewModel(home, graph.provideTvUseCase(), graph.provideMovieUseCase(), graph.provideTvShowUseCase())
        first.onCreateLogic()
        waitUntil { recent(first) == listOf(1) }
        first.viewModelScope.cancel() // the home route goes for the player

        runBlocking {
            api.sendRecentlyWatchedChannel(2)
            home.onBrainEvent(BrainEvent.PreNavigationClearingEvent(NavigationItems.HOME, false))
        }
        val viewModel = MainScreenViewModel(home, graph.provideTvUseCase(), graph.provideMovieUseCase(), graph.provideTvShowUseCase())
        viewModel.onCreateLogic()
        waitUntil { recent(viewModel) == listOf(2, 1) }
    }

    @Test
    fun aServerModulesScreenGetsTheModulesRows() {
        val graph = signedIn()
        // The backend's Kids module is a dynamic one: its route's use case is the one MasterBrain keeps for it.
        val masterBrain = graph.provideMasterBrainProvider.get() as MasterBrain
        masterBrain.validateFeatures(listOf(NavigationItems.CustomFeature("kids", "dynamic/kids")))
        val viewModel = MobileCustomModuleViewModel(masterBrain.provideUseCase("dynamic/kids") as CustomModuleUseCase,
            graph.provideTvUseCase(), graph.provideMovieUseCase(), graph.provideTvShowUseCase())
        viewModel.onCreateLogic()

        waitUntil { viewModel.uiState.value is MobileCustomModuleUiStateMain.Content }
        val source = (viewModel.uiState.value as MobileCustomModuleUiStateMain.Content).source
        waitUntil { rowNames(source) == listOf("Movies", "TV shows") }
    }
}
