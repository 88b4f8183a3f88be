package com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose

import android.app.Application
import android.content.ComponentName
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import com.tordanor.media_ui.players.MediaEngine
import org.junit.Assert.assertEquals
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSubsSetting
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.request_policy.RequestPolicyEngine
import com.tordanor.android.base_core.request_policy.RequestPolicyProvider
import com.tordanor.android.data_net.plain
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.TestDispatchers
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectHelper
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowModel
import com.tordanor.android.base_core.paging.PagingEngine
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.android.base_ui.compose.common.LocalAppLocalizator
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.LocalCrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.BottomBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.LocalBottomBarController
import com.tordanor.android.launcher.NoDrmEngines
import com.tordanor.android.launcher.NoPlayServicesAdId
import com.tordanor.android.launcher.ProvidersBeforeApplication
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import com.tordanor.android.settings_ui.presentation.stb.compose.idleUntil
import com.tordanor.android.vod_core.VodForTests
import com.tordanor.android.vod_core.tv_show.TvShowUseCase
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.MobileTvShowViewModel
import com.tordanor.media_ui.compose.MediaControllerImpl
import com.tordanor.media_ui.compose.MediaEngineProvider
import com.tordanor.media_ui.compose.mobile.PlayerHostActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.junit.runner.Description
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A vertical show's player on the phone over the backend stand-in: the shorts page, its episodes one above the other.
 * Its own instrumented package gives it a sandbox of its own, so the player starts with none of the singletons that
 * earlier test classes set.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    instrumentedPackages = ["com.tordanor.android.vod_ui.shorts_sandbox"],
    shadows = [NoDrmEngines::class, ProvidersBeforeApplication::class, NoPlayServicesAdId::class],
    qualifiers = "w392dp-h850dp-port-xhdpi-finger-nonav",
)
class MobileTvShowShortsScreenTest {
    private val vod = VodForTests()
    private val rule = createAndroidComposeRule<PlayerHostActivity>()

    @get:Rule
    val chain: TestRule = RuleChain.outerRule { base: Statement, _: Description ->
        object : Statement() {
            override fun evaluate() {
                val app = ApplicationProvider.getApplicationContext<Application>()
                shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, PlayerHostActivity::class.java))
                base.evaluate()
            }
        }
    }.around(rule)

    @After
    fun stop() = vod.stop()

    @Test
    fun aVerticalShowPlaysItsEpisodesAsShorts() {
        showSmallRobots()
    }

    // A swipe to the next short ("Rain") stops the one scrolled away ("Hello"): its player went on with no page, and on
    // after the shorts were left, as only the last page's player was released.
    @Test
    fun theShortScrolledAwayStopsItsPlayer() {
        val engine = showSmallRobots()
        val hello = engine.getLastPlayerInstance(false)!!
        rule.onRoot().performTouchInput { swipeUp() }
        rule.idleUntil(30_000) { engine.getLastPlayerInstance(false) !== hello }
        rule.waitForIdle()
        assertEquals(null, hello.playerStateProvider.playerStateFlow.value.playerItem)
    }

    /** Small Robots' shorts page, opened as the app's navigation opens it, once its first episode ("Hello") shows. */
    private fun showSmallRobots(): MediaEngine {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The signed-in app's settings as the player reads them: subtitles off, the server not overloaded.
        AppConfigProvider.initialize(plain<AppConfig>("getSystemProvider" to plain<SystemProvider>("isApiVersionV3" to true), "isSessionValid" to true,
            "getSubtitlesSettings" to CustomSubsSetting(isSubtitlesVisible = false), "getStbFlavourColor" to GrayPaletteForTests))
        val calm = MutableStateFlow(false)
        RequestPolicyProvider.initialize(plain<RequestPolicyEngine>("getServerOverloaded" to calm, "getServerAuthOverloaded" to calm))
        // Small Robots is a vertical show: its player, opened as the app's navigation opens it, is the shorts page.
        val engine = (app as MediaEngineProvider).provideMediaEngine()
        val useCase = TvShowUseCase(vod.repository, MasterBrain(), engine as MediaObjectHelper, TestDispatchers(Dispatchers.Main, Dispatchers.Unconfined))
        val show = runBlocking { vod.repository.getTvShowSingleItem(202) }!!
        runBlocking {
            useCase.onBrainEvent(BrainEvent.PreNavigationSetupEvent(TvShowAction.UpdateModelAction(TvShowModel.GlobalTvShowModelState.Player(
                CustomSourceType.SingleItemType(show, "", CustomContentType.TvShow)), null, show, null, NavigationItems.HOME, false)))
        }
        // The view model hears the use case's events (the start event names the sources it takes) and takes its paged
        // sources (the show's, then its episodes') from two coroutines of its own, and neither flow keeps a value for a
        // later listener; the use case sends its start event on the main thread, which runs once the view model listens
        // on both, and its first source after that.
        val viewModel = MobileTvShowViewModel(useCase)
        viewModel.onCreateLogic()
        val sources = PagingEngine::class.java.getDeclaredField("_pagingSystemFlow").apply { isAccessible = true }.get(useCase.pagingEngine) as MutableSharedFlow<*>
        val deadline = System.currentTimeMillis() + 10_000
        while ((useCase.eventFlow.subscriptionCount.value == 0 || sources.subscriptionCount.value == 0) && System.currentTimeMillis() < deadline) Thread.sleep(10)
        rule.setContent {
            CompositionLocalProvider(
                LocalAppLocalizator provides AppLocalizator(app.resources),
                LocalBottomBarController provides BottomBarController(null, null, null),
                LocalMediaController provides MediaControllerImpl(app, {}, {}, false),
                LocalCrutchDialogController provides CrutchDialogController(),
            ) {
                MobileTvShowsScreen(viewModel) {}
            }
        }
        // The first episode's page shows its title. With neither picture-in-picture nor cast it shows with the player's
        // controls, which hide by themselves 5 s after they show; a look that comes later taps the picture to bring them back.
        rule.idleUntil(30_000) {
            val shown = rule.onAllNodesWithText("Hello", useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
            if (!shown) {
                rule.onRoot().performTouchInput { click(Offset(width * 0.05f, height * 0.4f)) }
                rule.mainClock.advanceTimeBy(1000)
            }
            shown
        }
        return engine
    }
}
