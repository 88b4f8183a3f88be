package com.tordanor.android.ui_stb

import android.content.Intent
import android.os.Looper
import android.view.Display
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.tordanor.android.StartActivity
import com.tordanor.android.launcher.InstanceBackend
import com.tordanor.android.launcher.NoDrmEngines
import com.tordanor.android.launcher.NoPlayServicesAdId
import com.tordanor.android.launcher.NoRadioTelephony
import com.tordanor.android.launcher.ProvidersBeforeApplication
import com.tordanor.android.ui_stb.mainframe.StbSingleActivity
import com.tordanor.android.ui_stb.mainframe.screensaver.ScreenSaverTimeCheckObserver
import java.time.Duration
import org.junit.After
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.main_frame.AppState
import com.tordanor.android.ui_stb.mainframe.StbMainFrameViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDisplayManager

/**
 * The TV box's shell as the start hands on to it: an unknown device gets the error screen, whose "Change credentials"
 * opens the credential choice (the QR sign-in with its way to the login and password form); the screensaver's warning
 * shows over the shell. Its own instrumented package gives it a sandbox of its own, so the app starts with none of the
 * singletons that earlier test classes set.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    instrumentedPackages = ["com.tordanor.android.ui_stb.own_sandbox"],
    qualifiers = "w960dp-h540dp-land-television-xhdpi-notouch-dpad",
    shadows = [NoDrmEngines::class, ProvidersBeforeApplication::class, NoPlayServicesAdId::class, NoRadioTelephony::class],
)
class StbSingleActivityTest {

    /** The backend stand-in on a free port, where the app's remote config points it (INSTANCE_DOMAIN_URL). */
    private val backend = InstanceBackend()

    @After
    fun stopBackend() = backend.stop()

    /** The shell as the start opens it on an unknown TV box. */
    private fun shell(): StbSingleActivity {
        // The shell reads its display's modes, through the activity's own context, as on a device.
        System.setProperty("robolectric.createActivityContexts", "true")
        val metrics = RuntimeEnvironment.getApplication().resources.displayMetrics
        ShadowDisplayManager.setSupportedModes(Display.DEFAULT_DISPLAY, Display.Mode(1, metrics.widthPixels, metrics.heightPixels, 60f))
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        return Robolectric.buildActivity(StbSingleActivity::class.java, shadowOf(start).nextStartedActivity).setup().get()
    }

    @Test
    fun changeCredentialsOnAnUnknownTvBoxOpensTheCredentialChoice() {
        val shell = shell()
        val change = shell.awaitText("Change credentials")
        assertNotNull("the error screen", change)
        generateSequence(change) { it.parent }.first { it.config.contains(SemanticsActions.OnClick) }
            .config[SemanticsActions.OnClick].action?.invoke()
        assertNotNull("the credential choice", shell.awaitText("Log in with username and password"))
    }

    // A push whose content id is no number opens nothing.
    @Test
    fun aPushWhoseContentIdIsNoNumberLeavesTheShellOpen() {
        val shell = shell()
        shell.handleIntent(Intent().putExtra("contentType", "VOD").putExtra("contentId", "lost-luggage"))
        assertNull(shell.pushDirection)
    }

    @Test
    fun theShellsModelMadeWhileANavigationIsUnderWayStartsOnTheCoreRoute() {
        val mainFrame = (RuntimeEnvironment.getApplication() as ApplicationTordanor).entryPoint.provideMainFrameUseCase()
        mainFrame.getMainFrameModel().domainState = AppState.PreNavigateState(null, null, null)
        assertEquals(NavigationItems.CORE.internalIdentifier, StbMainFrameViewModel(mainFrame).appState.value.route)
    }

    @Test
    fun theScreensaverWarningShowsOverTheShellAndAKeyClosesIt() {
        val shell = shell()
        ScreenSaverTimeCheckObserver(shell.screenSaverManager!!).showScreenSaverDialog()
        val warning = ShadowDialog.getLatestDialog()
        assertNotNull("the warning", warning.window!!.decorView.awaitText("Are you still watching?"))
        warning.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(warning.isShowing)
    }
}

internal fun views(view: View): Sequence<View> = sequence {
    yield(view)
    if (view is ViewGroup) for (i in 0 until view.childCount) yieldAll(views(view.getChildAt(i)))
}

internal fun nodes(node: SemanticsNode): Sequence<SemanticsNode> = sequence {
    yield(node)
    node.children.forEach { yieldAll(nodes(it)) }
}

/** The window's node that shows the text, once it shows within 20 s; the main looper keeps pace with the clock. */
internal fun View.awaitText(text: String): SemanticsNode? {
    val deadline = System.currentTimeMillis() + 20_000
    while (System.currentTimeMillis() < deadline) {
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        views(this).filterIsInstance<ViewRootForTest>()
            .flatMap { nodes(it.semanticsOwner.rootSemanticsNode) }
            .firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }
            ?.let { return it }
    }
    return null
}

/** The shell's node that shows the text, once it shows within 20 s. */
internal fun StbSingleActivity.awaitText(text: String): SemanticsNode? = window.decorView.awaitText(text)
