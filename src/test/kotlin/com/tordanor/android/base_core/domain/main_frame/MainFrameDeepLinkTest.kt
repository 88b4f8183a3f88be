package com.tordanor.android.base_core.domain.main_frame

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import backend.Backend
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.DaggerApplicationTordanor_HiltComponents_SingletonC
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.formDeepLinkFromIntent
import com.tordanor.android.base_core.domain.movie.MoviesModel.GlobalMoviesModelState
import com.tordanor.android.base_core.domain.push.createPushDirection
import com.tordanor.android.data_net.ApiProvider
import com.tordanor.android.launcher.NoDrmEngines
import com.tordanor.android.launcher.NoPlayServicesAdId
import com.tordanor.android.launcher.ProvidersBeforeApplication
import com.tordanor.android.repository.gateways.net.ApiGet
import com.tordanor.android.vod_core.movies.MoviesUseCase
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A link or a push for a movie opens the movie's page once the sign-in has ended. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [NoDrmEngines::class, ProvidersBeforeApplication::class, NoPlayServicesAdId::class])
class MainFrameDeepLinkTest {

    private val backend = Backend().start()
    private val graph = ApplicationProvider.getApplicationContext<ApplicationTordanor>().entryPoint as DaggerApplicationTordanor_HiltComponents_SingletonC.SingletonCImpl
    private val mainFrame = graph.provideMainFrameUseCase()

    @After
    fun stopBackend() = backend.stop()

    /** Runs [block] off the main thread, as the main frame's own scope does, with the main looper running; then waits for [until]. */
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    private fun <T> onIo(until: () -> T?, block: suspend () -> Unit = {}): T? {
        val job = GlobalScope.launch(Dispatchers.IO) { block() }
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            if (job.isCompleted) until()?.let { return it }
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        return null
    }

    private fun signIn() {
        ApiProvider.clearCookie()
        val api = (graph.provideApiProvider.get() as ApiGet).apply { reCreateApiMechanism("http://localhost:${backend.port}/wbs/") }
        runBlocking { api.login("00:11:22:33:44:55", "SERIAL1", "1001", "anna", "anna-pass", "", "", "", "", "android", "", false, "") }
    }

    /** The movies module with a movie's page, once the main frame shows it. */
    private fun moviePage(): MoviesUseCase? {
        val movies = mainFrame.masterBrain.provideUseCase(NavigationItems.MOVIES.internalIdentifier) as MoviesUseCase?
        val state = mainFrame.mainFrame.domainState
        return movies.takeIf {
            state is AppState.FeatureState && state.featureConfig?.currentNavigationDestination == NavigationItems.MOVIES &&
                movies?.model?.getMovieGlobalState() is GlobalMoviesModelState.Preview
        }
    }

    @Test
    fun aLinkThatCameBeforeTheSignInOpensItsPageAfterTheErrorScreenAndTheSignIn() {
        onIo({ mainFrame.mainFrame.domainState as? AppState.LoginState }) {
            mainFrame.mainFrame.changeCurrentState(formDeepLinkFromIntent("https://sample-app.onelink.example/dl/content_type/movie/content_id/101"))
            // the device's own sign-in fails; "Change credentials" leads to the sign-in
            mainFrame.setupErrorState(DataResult.error<Any>(internalError = InternalErrorResult.BAD_CREDENTIALS))
            mainFrame.onBrainEvent(BrainEvent.NavigateEvent(NavigationItems.ERROR, NavigationItems.LOGIN, NavigationItems.LOGIN, true, true))
        }
        signIn()
        assertEquals("The Long Harbor", onIo(::moviePage) { mainFrame.onBrainEvent(BrainEvent.LoginFinishedEvent) }?.model?.selectedMovie?.name)
    }

    @Test
    fun aPushForAMovieOpensItsPage() {
        signIn()
        assertTrue(onIo({ mainFrame.mainFrame.domainState as? AppState.FeatureState }) { mainFrame.onBrainEvent(BrainEvent.LoginFinishedEvent) } != null)
        mainFrame.onAction(CommonAction.ExternalAction(createPushDirection("VOD", 101)))
        assertEquals(101, onIo(::moviePage)?.model?.selectedMovie?.id)
    }
}
