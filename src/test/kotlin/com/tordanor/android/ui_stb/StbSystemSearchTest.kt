package com.tordanor.android.ui_stb

import android.app.SearchManager
import android.content.Intent
import android.os.Looper
import android.view.Display
import androidx.compose.ui.semantics.SemanticsActions
import com.tordanor.android.StartActivity
import com.tordanor.android.base_core.domain.DeepLink
import com.tordanor.android.launcher.InstanceBackend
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
 * query; on the sign-in, the search waits for it. Its own instrumented package gives it a sandbox of its own, so the app
 * starts with none of the singletons that earlier test classes set.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    instrumentedPackages = ["com.tordanor.android.ui_stb.system_search_sandbox"],
    qualifiers = "w960dp-h540dp-land-television-xhdpi-notouch-dpad",
    shadows = [NoDrmEngines::class, ProvidersBeforeApplication::class, NoPlayServicesAdId::class, NoRadioTelephony::class],
)
class StbSystemSearchTest {

    /** The backend stand-in on a free port, where the app's remote config points it (INSTANCE_DOMAIN_URL). */
    private val backend = InstanceBackend()

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun theSystemSearchOnTheSignInWaitsAsTheSearchWithItsQuery() {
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
            val change = controller.get().awaitText("Change credentials")
            assertNotNull("the error screen", change)
            generateSequence(change) { it.parent }.first { it.config.contains(SemanticsActions.OnClick) }
                .config[SemanticsActions.OnClick].action?.invoke()
            assertNotNull("the credential choice", controller.get().awaitText("Log in with username and password"))

            // The system's search reaches the running shell (singleTask) as a new intent.
            controller.newIntent(search)
            val model = { controller.get().viewModel.useCase.getMainFrameModel() }
            val end = System.currentTimeMillis() + 10_000
            while (model().domainState.deepLink != DeepLink.Search("harbor") && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            }
            assertEquals(DeepLink.Search("harbor"), model().domainState.deepLink)
        } finally {
            System.clearProperty("robolectric.createActivityContexts")
        }
    }
}
