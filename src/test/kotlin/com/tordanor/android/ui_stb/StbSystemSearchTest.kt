package com.tordanor.android.ui_stb

import android.app.SearchManager
import android.content.Intent
import android.os.Looper
import android.view.Display
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import backend.Backend
import com.tordanor.android.StartActivity
import com.tordanor.android.base_core.domain.DeepLink
import com.tordanor.android.launcher.NoDrmEngines
import com.tordanor.android.launcher.NoPlayServicesAdId
import com.tordanor.android.launcher.NoRadioTelephony
import com.tordanor.android.launcher.ProvidersBeforeApplication
import com.tordanor.android.ui_stb.mainframe.StbSingleActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDisplayManager

/**
 * The system's search on a TV box: its SEARCH intent goes to the running TV shell, which opens the search with the
 * query and its results; on the sign-in, the search waits for it, and a new query reaches a search already open. Its own instrumented package gives it a sandbox of its own, so the app
 * starts with none of the singletons that earlier test classes set.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    instrumentedPackages = ["com.tordanor.android.ui_stb.system_search_sandbox"],
    qualifiers = "w960dp-h540dp-land-television-xhdpi-notouch-dpad",
    shadows = [NoDrmEngines::class, ProvidersBeforeApplication::class, NoPlayServicesAdId::class, NoRadioTelephony::class],
)
class StbSystemSearchTest {

    /** Clicks the first control that shows the text, once it shows. */
    private fun StbSingleActivity.click(text: String) {
        assertNotNull(text, awaitText(text))
        nodes(this).filter { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
            .mapNotNull { n -> generateSequence(n) { it.parent }.firstOrNull { it.config.contains(SemanticsActions.OnClick) } }
            .first().config[SemanticsActions.OnClick].action?.invoke()
    }

    private fun nodes(shell: StbSingleActivity) = views(shell.window.decorView).filterIsInstance<ViewRootForTest>()
        .flatMap { nodes(it.semanticsOwner.rootSemanticsNode) }

    /** The backend stand-in where the app's default config points it (INSTANCE_DOMAIN_URL). */
    private val backend = Backend(8090).start()

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun theSystemSearchWaitsThroughTheSignInAndOpensTheTvSearchWithItsQuery() {
        val app = RuntimeEnvironment.getApplication()
        val search = Intent(Intent.ACTION_SEARCH).setPackage(app.packageName).putExtra(SearchManager.QUERY, "harbor")
        search.component = search.resolveActivity(app.packageManager)
        assertEquals(StbSingleActivity::class.java.name, search.component?.className)

        // The start as a user makes it: the unknown box's error screen, then "Change credentials".
        System.setProperty("robolectric.createActivityContexts", "true")
        val metrics = app.resources.displayMetrics
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY, Display.Mode(1, metrics.widthPixels, metrics.heightPixels, 60f))
        try {
            val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            val controller = Robolectric.buildActivity(StbSingleActivity::class.java, shadowOf(start).nextStartedActivity).setup()
            controller.get().click("Change credentials")
            assertNotNull("the credential choice", controller.get().awaitText("Log in with username and password"))

            // The system's search reaches the running shell (singleTask) as a new intent.
            controller.newIntent(search)
            val model = { controller.get().viewModel.useCase.getMainFrameModel() }
            val end = System.currentTimeMillis() + 10_000
            while (model().domainState.deepLink != DeepLink.Search("harbor") && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            }
            assertEquals(DeepLink.Search("harbor"), model().domainState.deepLink)

            // anna signs in and picks her profile: the TV search opens with the query's results.
            controller.get().click("Log in with username and password")
            val fields = { nodes(controller.get()).filter { it.config.contains(SemanticsActions.SetText) }.toList() }
            while (fields().size < 2 && System.currentTimeMillis() < end + 10_000) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            fields()[0].config[SemanticsActions.SetText].action?.invoke(AnnotatedString("anna"))
            fields()[1].config[SemanticsActions.SetText].action?.invoke(AnnotatedString("anna-pass"))
            controller.get().click("Sign in")
            controller.get().click("Anna")
            assertNotNull("the search's results", controller.get().awaitText("Harbor Regatta"))

            // A second search while the search is open runs its own query.
            controller.newIntent(Intent(search).putExtra(SearchManager.QUERY, "robots"))
            assertNotNull("the second query's result", controller.get().awaitText("Small Robots"))
        } finally {
            System.clearProperty("robolectric.createActivityContexts")
        }
    }
}
