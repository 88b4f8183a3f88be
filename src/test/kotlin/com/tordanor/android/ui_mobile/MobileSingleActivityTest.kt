package com.tordanor.android.ui_mobile

import android.os.Looper
import android.view.Choreographer
import androidx.activity.compose.setContent
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.media3.common.Player
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.tordanor.android.StartActivity
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.PlayerItemNew
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.LocalBottomBarController
import com.tordanor.android.launcher.InstanceBackend
import com.tordanor.android.launcher.NoDrmEngines
import com.tordanor.android.launcher.NoPlayServicesAdId
import com.tordanor.android.launcher.ProvidersBeforeApplication
import com.tordanor.android.ui_mobile.compose.mobileNavGraph
import com.tordanor.media_ui.compose.MediaEngineProvider
import com.tordanor.media_ui.compose.mobile.MobilePipActivity
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor
import org.junit.After
import com.tordanor.android.ApplicationTordanor
import com.tordanor.android.base_core.domain.main_frame.AppState
import org.junit.Assert.assertEquals
import org.robolectric.RuntimeEnvironment
import org.junit.Before
import android.os.SystemClock
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers

/**
 * The phone's shell, started as the start hands on to it: with no saved session the app signs the device in, and a device
 * the backend doesn't know gets the error screen, which offers the login.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [NoDrmEngines::class, ProvidersBeforeApplication::class, NoPlayServicesAdId::class])
class MobileSingleActivityTest {

    /** The backend stand-in on a free port, where the app's remote config points it (INSTANCE_DOMAIN_URL). */
    private val backend = InstanceBackend()

    @After
    fun stopBackend() = backend.stop()

    // Compose's main dispatcher is one per sandbox: a test of an earlier class can end with its dispatch posted, which
    // Robolectric's looper reset drops, and the dispatcher then never posts again, so nothing recomposes; run its pending dispatch and frame.
    // Its choreographer and its frame clock's are also the earlier test's, whose frame time Robolectric's clock reset
    // puts ahead of this test's, so they skip every frame: they take this test's choreographer.
    @Before
    fun freeComposeDispatcher() {
        val uiDispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        ReflectionHelpers.setField(uiDispatcher, "choreographer", Choreographer.getInstance())
        ReflectionHelpers.setField(uiDispatcher.frameClock, "choreographer", Choreographer.getInstance())
        ReflectionHelpers.getField<Choreographer.FrameCallback>(uiDispatcher, "dispatchCallback").doFrame(SystemClock.uptimeMillis() * 1_000_000)
    }

    @Test
    fun theShellsModelMadeWhileANavigationIsUnderWayStartsOnTheCoreRoute() {
        val mainFrame = (RuntimeEnvironment.getApplication() as ApplicationTordanor).entryPoint.provideMainFrameUseCase()
        mainFrame.getMainFrameModel().domainState = AppState.PreNavigateState(null, null, null)
        assertEquals(NavigationItems.CORE.internalIdentifier, MobileMainFrameViewModel(mainFrame).appState.value.route)
    }

    @Test
    @Config(qualifiers = "w392dp-h850dp-port-xhdpi-finger-nonav")
    fun anUnknownPhoneWithNoSavedSessionGetsTheErrorScreen() {
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val shell = shadowOf(start).nextStartedActivity
        assertEquals(MobileSingleActivity::class.java.name, shell?.component?.className)
        Robolectric.buildActivity(MobileSingleActivity::class.java, shell).setup()
        // The main frame's start runs on background dispatchers: the main looper keeps pace with the clock
        // until the nav host shows the route the main frame picks.
        var route: String? = null
        val deadline = System.currentTimeMillis() + 20_000
        while (route != NavigationItems.ERROR.internalIdentifier && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            route = runCatching { MobileSingleActivity.currentUnifiedScreenName }.getOrNull()
        }
        assertEquals(NavigationItems.ERROR.internalIdentifier, route)
    }

    @Test
    @Config(qualifiers = "w850dp-h392dp-land-xhdpi-finger-nonav")
    fun thePlayersPictureInPictureRequestHandsOverToThePipActivity() {
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val shell = Robolectric.buildActivity(MobileSingleActivity::class.java, shadowOf(start).nextStartedActivity).setup().get()
        // the player's top bar asks its media controller (the PiP button)
        shell.mediaController.updatePipModeState(true)
        val pip = generateSequence { shadowOf(shell).nextStartedActivity }.first { it.component?.className == MobilePipActivity::class.java.name }
        // it opens with its player content (its content class crashed the activity as it opened); with nothing
        // playing it then closes itself
        Robolectric.buildActivity(MobilePipActivity::class.java, pip).setup()
    }

    // A channel plays; the guide's route (as Search's and the profile tab's) has no player: it stops the channel, as Home's does.
    @Test
    @Config(qualifiers = "w392dp-h850dp-port-xhdpi-finger-nonav")
    fun theGuidesRouteStopsTheChannelThatPlayedBeforeIt() {
        val start = Robolectric.buildActivity(StartActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val shell = Robolectric.buildActivity(MobileSingleActivity::class.java, shadowOf(start).nextStartedActivity).setup().get()
        val player = (shell.application as MediaEngineProvider).provideMediaEngine().getNormalPlayer()
        player.playerStateProvider.updateItem(
            PlayerItemNew("Harbor News", null, 1, MediaStatisticsType.TV, streamType = StreamType.Live, linkProvider = null, posterUrl = null,
                metadata = emptyMap(), videoDecoderName = null, sendPlayingParamsLambda = {}), null, false,
        )
        player.playerStateProvider.onPlayWhenReadyChanged(true, Player.STATE_READY)
        // The shell's start can leave the dispatcher as an earlier test did: free it again before this test's content.
        freeComposeDispatcher()
        shell.setContent {
            CompositionLocalProvider(LocalMediaController provides shell.mediaController, LocalBottomBarController provides shell.viewModel.bottomBarController) {
                NavHost(rememberNavController(), NavigationItems.EPG.internalIdentifier) { mobileNavGraph({}, {}, {}) }
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(null, player.playerStateProvider.playerStateFlow.value.playerItem)
    }
}
