package com.tordanor.media_ui.compose.mobile

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.test.core.app.ApplicationProvider
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.PlayerItemNew
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.TestDispatchers
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectHelper
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.ChannelModel
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowModel
import com.tordanor.android.base_core.paging.PagingSource
import com.tordanor.android.base_ui.FullScreenController
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.mobile.CrutchDialogController
import com.tordanor.android.base_ui.compose.mobile.LocalCrutchDialogController
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.launcher.NoDrmEngines
import com.tordanor.android.launcher.NoPlayServicesAdId
import com.tordanor.android.launcher.ProvidersBeforeApplication
import com.tordanor.android.tv_core.TvUseCase
import com.tordanor.android.tv_ui.presentation.TvPlayerUiState
import com.tordanor.android.tv_ui.presentation.mobile.MobileTvViewModel
import com.tordanor.android.tv_ui.presentation.mobile.compose.player.MobileTvPlayerContent
import com.tordanor.android.utils.FireBaseRemoteConfigUtil
import com.tordanor.android.vod_ui.presentation.mobile.tv_show.compose.TvShowShortsScreen
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowEnvironmentStateValue
import com.tordanor.android.vod_ui.presentation.stb.tv_shows.compose.TvShowPlayerUiState.ShortsContent
import com.tordanor.media_ui.compose.MediaAction
import com.tordanor.media_ui.compose.MediaControllerImpl
import com.tordanor.media_ui.compose.MediaEngineProvider
import com.tordanor.media_ui.compose.MediaItemModel
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.errors.MobilePlayerErrorWithButton
import com.tordanor.media_ui.compose.mobile.player_buttons.PlayerButtonsFeatureParams
import com.tordanor.media_ui.compose.stb.ErrorWithBtnParams
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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

/** The phone's activity as the player sees it: the host it asks for full screen. */
class PlayerHostActivity : ComponentActivity(), FullScreenController {
    override var isFullScreenActive = false
    override var isNeedSkipDisableOneTime = false
    override var isPlayerScreen = false
    override var isLockOrientation = false
    override fun setAutoRotateActive(isActive: Boolean) {}
    override fun setupDisplayStateParamAndAwaitTarget(orientation: Int, isPlayer: Boolean, activatedFullScreen: Boolean, lockOrientation: Boolean) {}
    override fun hideSystemUI() {}
    override fun showSystemUI() {}
    override fun setupFullScreen(force: Boolean) { isFullScreenActive = true }
    override fun setupFullScreenDisable() { isFullScreenActive = false }
}

/** The player over the app's own media engine (the app as a phone starts it), with nothing to play yet. */
@RunWith(RobolectricTestRunner::class)
@Config(
    shadows = [NoDrmEngines::class, ProvidersBeforeApplication::class, NoPlayServicesAdId::class],
    qualifiers = "w392dp-h850dp-port-xhdpi-finger-nonav",
)
class MobilePlayerComponentTest {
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

    private fun noItem(): Flow<TordanorMediaObject?> = flowOf(null)

    /** The phone player over the app's own engine, with nothing to play yet. */
    private fun showPlayer(
        activity: PlayerHostActivity,
        controller: MediaControllerImpl = MediaControllerImpl(activity.applicationContext, {}, {}, false),
        shown: State<Boolean> = mutableStateOf(true),
        shorts: State<Boolean> = mutableStateOf(false),
    ) = rule.setContent {
        CompositionLocalProvider(
            LocalMediaController provides controller,
            LocalCrutchDialogController provides CrutchDialogController(),
        ) {
            // Or in a vertical show's shorts screen, as its page.
            if (shown.value && shorts.value) TvShowShortsScreen(ShortsContent(TvShowModel.GlobalTvShowModelState.Player(SourceDataType.DefaultType),
                null, null, null, null), { _, _, _, _, _ -> PhonePlayer() }, ::onShortsAction, ::noEnvironment)
            else if (shown.value) PhonePlayer()
        }
    }

    @Composable
    private fun PhonePlayer() = MobilePlayerComponent(
        modifier = Modifier.fillMaxSize().testTag("player"),
        formatSubHeaderString = { "" },
        mediaItemStateFunc = ::noItem,
        onMediaAction = {},
        extendedStateController = null,
        extendedComponent = null,
        playerFeatureButtonsParams = PlayerButtonsFeatureParams(false, false, false, false),
        playerMediaItemModel = { MediaItemModel(1, "Channel", "", ItemPositionParams(false, false, false, false), false) },
        lockedScreen = false,
    )

    private fun onShortsAction(action: TvShowAction) {}

    private fun noEnvironment(): Flow<TvShowEnvironmentStateValue?> = flowOf(null)

    /** The player holds a title and plays it, as its listener reports once the stream is ready. */
    private fun playChannel(player: ExoPlayerMedia3) = rule.runOnIdle {
        player.playerStateProvider.updateItem(
            PlayerItemNew("Channel", null, 1, MediaStatisticsType.TV, streamType = StreamType.Live, linkProvider = null, posterUrl = null,
                metadata = emptyMap(), videoDecoderName = null, sendPlayingParamsLambda = {}), null, false,
        )
        player.playerStateProvider.onPlayWhenReadyChanged(true, Player.STATE_READY)
    }

    // Back from the background the phone's route comes back to the player screen, made anew: it plays on the player
    // that background play kept on, so Home's reset stops that stream (it went on with no screen beside a second player).
    @Test
    fun aPlayerScreenMadeAnewTakesOverThePlayerItsScreenLeftSoHomesResetStopsIt() {
        val activity = rule.activity
        val controller = MediaControllerImpl(activity.applicationContext, {}, {}, false)
        val shown = mutableStateOf(true)
        showPlayer(activity, controller, shown)
        rule.waitForIdle()
        val playing = (activity.application as MediaEngineProvider).provideMediaEngine().getLastPlayerInstance(false)!!
        playChannel(playing)
        rule.runOnIdle { shown.value = false }
        rule.runOnIdle { shown.value = true }
        rule.runOnIdle { controller.resetPlayerIfNeed(false, true, false) }
        assertEquals(null, playing.playerStateProvider.playerStateFlow.value.playerItem)
    }

    // Back from a vertical show's shorts, whose screen releases the player it leaves, the next player screen (a channel's)
    // plays on a new player: it took the released one, which fetched its stream's link but never its media.
    @Test
    fun thePlayerScreenAfterTheShortsPlaysOnAPlayerTheShortsDidNotRelease() {
        val activity = rule.activity
        val shown = mutableStateOf(true)
        val shorts = mutableStateOf(true)
        showPlayer(activity, shown = shown, shorts = shorts)
        rule.runOnIdle { shown.value = false }
        rule.runOnIdle { shorts.value = false; shown.value = true }
        val player = rule.runOnIdle { (activity.application as MediaEngineProvider).provideMediaEngine().getLastPlayerInstance(false)!! }
        assertFalse((player.exo2PlayerFlow.value as ExoPlayer).isReleased)
    }

    private fun onScreenButtons() =
        rule.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)).fetchSemanticsNodes().size

    @Test
    fun theControlsHideByThemselvesAndATapOnThePictureBringsThemBack() {
        val activity = rule.activity
        showPlayer(activity)
        rule.waitForIdle()
        assertTrue(activity.isFullScreenActive)
        // The controls the player opens with hide by themselves (after 5 s).
        rule.waitUntil(10_000) { onScreenButtons() == 0 }
        // A tap on the picture, clear of the buttons, brings them back (previous, play/pause, next)
        // once no second tap follows; the next tap hides them again.
        rule.onAllNodesWithTag("player").onFirst().performTouchInput { click(Offset(width * 0.05f, height * 0.4f)) }
        rule.mainClock.advanceTimeBy(1000)
        rule.waitForIdle()
        assertEquals(3, onScreenButtons())
        rule.onAllNodesWithTag("player").onFirst().performTouchInput { click(Offset(width * 0.05f, height * 0.4f)) }
        rule.mainClock.advanceTimeBy(1000)
        rule.waitForIdle()
        assertEquals(0, onScreenButtons())
    }

    @Test
    fun whileATitlePlaysTheTopBarsCastButtonOpensTheDevicePicker() {
        // The app's remote-config defaults, as its start sets them, switch cast on.
        FireBaseRemoteConfigUtil.remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)
        val activity = rule.activity
        showPlayer(activity)
        rule.waitForIdle()
        playChannel((activity.application as MediaEngineProvider).provideMediaEngine().getLastPlayerInstance(false)!!)
        rule.waitForIdle()
        // With no cast module on the device no cast model is made: the picker opens with its title and no device.
        rule.onAllNodes(hasClickAction() and hasContentDescription("")).onFirst().performClick()
        rule.waitUntil(5000) { rule.onAllNodes(hasText("Cast")).fetchSemanticsNodes().isNotEmpty() }
    }

    /**
     * The phone TV player (MobileTvPlayerContent) over the TV use case, playing [channel] picked from a list of it; the
     * repository records the favourite changes and watched channels asked of it, [dialogManager] holds the popup the screen opens
     * and [shown] keeps the player on screen.
     */
    private fun showTvPlayer(channel: ChannelItem, asked: MutableList<List<Any?>>, dialogManager: DialogManager = DialogManager(),
                             shown: State<Boolean> = mutableStateOf(true)) {
        val repository = Proxy.newProxyInstance(TVRepository::class.java.classLoader, arrayOf(TVRepository::class.java)) { _, method, args ->
            when (method.name) {
                "updateChannelFavoritesState" -> DataResult.success(null).also { asked.add(args.take(2)) }
                "updateWatchedParams" -> Unit.also { asked.add(args.take(2)) }
                "getSmartCatchupsForChannel" -> emptyList<Any>()
                else -> null
            }
        } as TVRepository
        val helper = Proxy.newProxyInstance(MediaObjectHelper::class.java.classLoader, arrayOf(MediaObjectHelper::class.java)) { _, _, _ -> null } as MediaObjectHelper
        val useCase = TvUseCase(TestDispatchers(Dispatchers.Unconfined), MasterBrain(), helper, ChannelModel(), repository)
        val viewModel = MobileTvViewModel(useCase)
        viewModel.onCreateLogic()
        useCase.model.setGlobalTvState(TvModel.GlobalTvModelState.PLAYER(SourceDataType.DefaultType))
        // The view model listens from its own coroutine; the choice is made again until it hears it.
        val deadline = System.currentTimeMillis() + 5000
        while (viewModel.onStateChange().value == null && System.currentTimeMillis() < deadline) {
            useCase.onAction(TvAction.SelectChannelAction(channel))
            Thread.sleep(50)
        }
        @Suppress("UNCHECKED_CAST")
        val channels = Proxy.newProxyInstance(PagingSource::class.java.classLoader, arrayOf(PagingSource::class.java)) { _, method, _ ->
            if (method.name == "getDataList") listOf(channel) else null
        } as PagingSource<BaseNameEntity>
        val uiState = TvPlayerUiState.UiPlayer(channels, TvModel.GlobalTvModelState.PLAYER(SourceDataType.DefaultType), channel, null, null)
        val activity = rule.activity
        rule.setContent {
            CompositionLocalProvider(
                LocalMediaController provides MediaControllerImpl(activity.applicationContext, {}, {}, false),
                LocalCrutchDialogController provides CrutchDialogController(),
                LocalDialogManager provides dialogManager,
            ) {
                if (shown.value) MobileTvPlayerContent(viewModel::onAction, uiState, viewModel::onStateChange, false, {}, Modifier.fillMaxSize().testTag("player"))
            }
        }
        rule.waitForIdle()
        // The controls the player opens with (shown 400 ms in) hide by themselves first (after 5 s): a tap while they show hides them.
        rule.mainClock.advanceTimeBy(400)
        rule.waitUntil(10_000) { rule.onAllNodesWithContentDescription("Progress").fetchSemanticsNodes().isEmpty() }
        // A tap on the picture shows the controls.
        rule.onAllNodesWithTag("player").onFirst().performTouchInput { click(Offset(width * 0.05f, height * 0.4f)) }
        rule.mainClock.advanceTimeBy(1000)
        rule.waitForIdle()
    }

    @Test
    fun theTvPlayersControlsEndInTheSeekBarAndItsFavouriteIconAddsTheChannelPlaying() {
        val asked = mutableListOf<List<Any?>>()
        showTvPlayer(ChannelItem(channel = BaseChannel(id = 1, name = "Harbor News", locked = false, isFavorite = false), catchupItem = null), asked)
        // The bottom controls end in the seek bar.
        rule.onNodeWithContentDescription("Progress").assertExists()
        // Harbor News is no favourite yet, so a tap on the icon asks to add it.
        rule.onAllNodesWithTag("player_favorite_button").onFirst().performClick()
        rule.waitUntil(5000) { asked.isNotEmpty() }
        assertEquals(listOf<Any?>(1, true), asked.single())
    }

    // A channel watched for more than 5 s and left by a tab, whose route resets the player as it opens, before the TV
    // screen goes: the player screen that goes records the channel as watched, as Back does.
    @Test
    fun aChannelLeftByATabIsRecordedAsWatched() {
        val asked = mutableListOf<List<Any?>>()
        val shown = mutableStateOf(true)
        showTvPlayer(ChannelItem(channel = BaseChannel(id = 1, name = "Harbor News", locked = false), catchupItem = null), asked, shown = shown)
        Thread.sleep(5100)
        rule.runOnIdle { MediaControllerImpl(rule.activity.applicationContext, {}, {}, false).resetPlayerIfNeed(false, true, false) }
        rule.runOnIdle { shown.value = false }
        rule.waitForIdle()
        rule.waitUntil(5000) { asked.isNotEmpty() }
        assertEquals(1, asked.single()[1])
    }

    @Test
    fun howToWatchOnAChannelNotBoughtOpensItsPurchasePopup() {
        val dialogManager = DialogManager()
        showTvPlayer(ChannelItem(channel = BaseChannel(id = 3, name = "Field Sports", locked = false, free = false), catchupItem = null), mutableListOf(), dialogManager)
        rule.onNode(hasText("How to watch")).performClick()
        rule.waitForIdle()
        // The purchase popup for the channel, as the TV box's player opens it.
        val popup = dialogManager.dialogDto.value
        assertEquals(3, popup?.id)
        assertEquals("Field Sports", popup?.name)
        assertFalse(popup!!.isBlocked)
    }

    // An error's button runs the action of the error now shown, not of the one first shown in its place.
    @Test
    fun theErrorButtonRunsTheActionOfTheErrorNowShown() {
        val engine = (rule.activity.application as MediaEngineProvider).provideMediaEngine()
        val actions = mutableListOf<MediaAction>()
        val params = mutableStateOf(ErrorWithBtnParams("", "Retry", MediaAction.Next))
        rule.setContent {
            val scope = rememberCoroutineScope()
            val handler = remember { MobilePlayerStateHandler(scope, engine.getNormalPlayer(), null, { actions += it }, engine, false, false) }
            MobilePlayerErrorWithButton(Modifier, params.value, handler)
        }
        rule.runOnIdle { params.value = ErrorWithBtnParams("", "Retry", MediaAction.Prev) }
        rule.onNodeWithText("Retry").performClick()
        rule.waitForIdle()
        assertEquals(listOf<MediaAction>(MediaAction.Prev), actions)
    }
}
