/*
 * Checks what the main frame use case does after a sign-in, using the app's Hilt singleton graph
 * against a local Backend. Both tests point the ApiGet at that backend and take the main frame use
 * case. Each starts one step on a GlobalScope IO coroutine. It then polls until a condition holds
 * or 20 seconds pass, idling Robolectric's main looper between checks so that work posted to the
 * main thread can run. The first test logs in, then sends LoginFinishedEvent. The second starts
 * validateConnectionAndSession and pushes a BAD_CREDENTIALS error while that check is still
 * waiting.
 */
package com.tordanor.android.base_core.domain.main_frame

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.compose.ui.graphics.Color
import backend.Backend
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.DaggerApplicationTordanor_HiltComponents_SingletonC
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.getFirstBar
import com.tordanor.android.base_ui.compose.common.StbFlavorColors
import com.tordanor.android.data_net.ApiProvider
import com.tordanor.android.launcher.NoDrmEngines
import com.tordanor.android.launcher.NoPlayServicesAdId
import com.tordanor.android.launcher.ProvidersBeforeApplication
import com.tordanor.android.repository.gateways.net.ApiGet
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

/**
 * After login the main frame's menu is the backend's appearance modules, so its first tab is the backend's first (home),
 * and the theme takes the appearance's colours. The start's session check leaves a state that the login screen's own
 * sign-in reached while the connection was checked.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [NoDrmEngines::class, ProvidersBeforeApplication::class, NoPlayServicesAdId::class])
class MainFrameLoginTabsTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own started backend,
     * and stopBackend shuts it down after that test.
     */
    private val backend = Backend().start()

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun afterLoginTheFirstTabIsTheBackendsFirstModule() {
        val app = ApplicationProvider.getApplicationContext<ApplicationTordanor>()
        // Casting to the generated SingletonCImpl gives direct access to its providers, such as
        // provideApiProvider and provideMainFrameUseCase.
        val graph = app.entryPoint as DaggerApplicationTordanor_HiltComponents_SingletonC.SingletonCImpl
        // clearCookie is called on the type itself, so its effect is shared across tests in the
        // process; it runs before the login here.
        ApiProvider.clearCookie()
        // Rebuilding the API with the local backend's port and the "/wbs/" path sends the
        // following login and the main frame's requests to that backend.
        val api = (graph.provideApiProvider.get() as ApiGet).apply { reCreateApiMechanism("http://localhost:${backend.port}/wbs/") }
        // runBlocking makes the login finish before the main frame use case is taken and told that
        // login has finished.
        runBlocking { api.login("00:11:22:33:44:55", "SERIAL1", "1001", "anna", "anna-pass", "", "", "", "", "android", "", false, "") }
        val mainFrame = graph.provideMainFrameUseCase()
        // The event runs on IO so that the test thread stays free to pump the main looper, which
        // the loop below needs.
        @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
        GlobalScope.launch(Dispatchers.IO) { mainFrame.onBrainEvent(BrainEvent.LoginFinishedEvent) }

        // The deadline is real time, 20 seconds from now; the assertion after the loop reports a
        // timeout as a failure.
        val end = System.currentTimeMillis() + 20_000
        // Each pass sleeps 50 ms of real time for the IO coroutine, then advances the paused main
        // looper by 50 ms so its posted work and delays run.
        while (!mainFrame.mainFrame.isLoginCompleted && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        assertTrue(mainFrame.mainFrame.isLoginCompleted)
        // The first bar item's identifier must be HOME's, matching the first of the backend's
        // modules.
        assertEquals(NavigationItems.HOME.identifier, mainFrame.mainFrame.barItems.getFirstBar().navigationItem.identifier)
        // The appearance's main style holds the colour as the hex string the backend sends.
        assertEquals("#1E6FD9", mainFrame.mainFrame.currentTheme.appearanceData?.mainStyle?.color)
        // The same colour reaches the global config's flavour palette as a Compose Color, with
        // 0xFF as full alpha before 1E6FD9.
        assertEquals(Color(0xFF1E6FD9), (AppConfigProvider.config.flavourColor as StbFlavorColors).accent.primary.startColor)
    }

    @Test
    fun aSignInErrorDuringTheStartsConnectionCheckStays() {
        val app = ApplicationProvider.getApplicationContext<ApplicationTordanor>()
        // The same graph cast as in the first test; no login is run here.
        val graph = app.entryPoint as DaggerApplicationTordanor_HiltComponents_SingletonC.SingletonCImpl
        (graph.provideApiProvider.get() as ApiGet).reCreateApiMechanism("http://localhost:${backend.port}/wbs/")
        // The use case is taken after the API points at the backend, so the session check below
        // asks that backend.
        val mainFrame = graph.provideMainFrameUseCase()
        // The Job is kept so the loop below can wait for the check itself to finish.
        @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
        val check = GlobalScope.launch(Dispatchers.IO) { mainFrame.validateConnectionAndSession() }
        // The check waits a second before it asks the server; the sign-in fails within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        // 200 ms of looper time plus 200 ms of real time lets the check start its wait while
        // keeping the error well inside that second.
        Thread.sleep(200)
        // The BAD_CREDENTIALS error is set from another IO coroutine while the check is still
        // pending.
        @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
        GlobalScope.launch(Dispatchers.IO) { mainFrame.setupErrorState(DataResult.error<Any>(internalError = InternalErrorResult.BAD_CREDENTIALS)) }

        val end = System.currentTimeMillis() + 20_000
        // Polling ends when the check's Job completes, not when some state appears, so the check's
        // own result has been applied before the assertion.
        while (!check.isCompleted && System.currentTimeMillis() < end) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        assertTrue(check.isCompleted)
        // The error set mid-check is still the domain state after the check ends.
        assertTrue(mainFrame.mainFrame.domainState is AppState.ErrorState)
    }
}
