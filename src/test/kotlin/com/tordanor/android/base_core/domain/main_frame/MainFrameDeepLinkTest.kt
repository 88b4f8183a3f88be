/*
 * Tests two ways a movie link is honoured, using the app's real dependency graph. The first test
 * takes the main-frame use case from the Hilt singleton component and records a link as the
 * current state. On an IO coroutine it then puts the frame into a bad-credentials error and
 * navigates from the error screen to login, and finally checks that the login state still holds
 * the link. The second builds VOD use cases from VodForTests and sends a push direction for movie
 * 101 before navigation, expecting that movie's preview. The helper is stopped in finally.
 */
package com.tordanor.android.base_core.domain.main_frame

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.DaggerApplicationTordanor_HiltComponents_SingletonC
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.formDeepLinkFromIntent
import com.tordanor.android.base_core.domain.movie.MoviesModel.GlobalMoviesModelState
import com.tordanor.android.base_core.domain.push.createPushDirection
import com.tordanor.android.launcher.NoDrmEngines
import com.tordanor.android.launcher.NoPlayServicesAdId
import com.tordanor.android.launcher.ProvidersBeforeApplication
import com.tordanor.android.vod_core.VodForTests
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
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

    @Test
    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
    fun aLinkThatCameBeforeTheSignInWaitsForItThroughTheErrorScreen() {
        // The cast to the generated component's implementation exposes provideMainFrameUseCase,
        // and it throws if the entry point has another type.
        val graph = ApplicationProvider.getApplicationContext<ApplicationTordanor>().entryPoint as DaggerApplicationTordanor_HiltComponents_SingletonC.SingletonCImpl
        val mainFrame = graph.provideMainFrameUseCase()
        val link = formDeepLinkFromIntent("https://sample-app.onelink.example/dl/content_type/movie/content_id/101")
        // the device's own sign-in fails; "Change credentials" leads to the sign-in (off the main thread, as the main frame's scope runs)
        val job = GlobalScope.launch(Dispatchers.IO) {
            // The link enters the state first, so the later transitions must carry it along.
            mainFrame.mainFrame.changeCurrentState(link)
            mainFrame.setupErrorState(DataResult.error<Any>(internalError = InternalErrorResult.BAD_CREDENTIALS))
            mainFrame.onBrainEvent(BrainEvent.NavigateEvent(NavigationItems.ERROR, NavigationItems.LOGIN, NavigationItems.LOGIN, true, true))
        }
        val end = System.currentTimeMillis() + 20_000
        // Alternates sleeping with idling the main looper so work the coroutine posts to the main
        // thread can run, and gives up after 20 seconds.
        while (!job.isCompleted && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        assertTrue(mainFrame.mainFrame.domainState is AppState.LoginState)
        assertEquals(link, mainFrame.mainFrame.domainState.deepLink)
    }

    @Test
    fun aPushForAMovieOpensItsPage() {
        val vod = VodForTests()
        try {
            val movies = vod.moviesUseCase()
            // runBlocking waits for the suspend handler, so the model is set before the assertions
            // read it.
            runBlocking { movies.onBrainEvent(BrainEvent.PreNavigationSetupEvent(CommonAction.ExternalAction(createPushDirection("VOD", 101)))) }
            assertTrue(movies.model.getMovieGlobalState() is GlobalMoviesModelState.Preview)
            // The name must match movie 101 as VodForTests serves it.
            assertEquals("The Long Harbor", movies.model.selectedMovie?.name)
        } finally {
            // In finally, so the helper stops even when an assertion fails.
            vod.stop()
        }
    }
}
