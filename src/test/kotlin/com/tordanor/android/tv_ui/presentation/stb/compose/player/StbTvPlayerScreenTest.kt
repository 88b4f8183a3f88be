/*
 * Runs the set-top-box live TV player screen under Robolectric with a MediaControllerImpl on the
 * test application. It checks zapping, the favourite toggle, the buttons of paid and locked
 * channels, Back, and the keep-screen-on window flag. showPlayer wraps the current app config so
 * that subtitles are off and the PIN is 1234. It also registers a channel resolver that builds a
 * media object from isPaid and isLocked and keeps it in channelObject, puts the first channel in
 * uiState, and composes the screen from that state. Tests drive the screen by keys or semantics
 * clicks, then read sent, the dialog manager, the nav bar or the window. isPaid and isLocked must
 * be set before showPlayer.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose.player

import android.view.WindowManager
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.pressKey
import androidx.test.core.app.ApplicationProvider
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import com.tordanor.android.base_core.PinCodeLockedUtils
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.CommonAction
import com.tordanor.android.base_core.domain.CustomSubsSetting
import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.global_search.SearchData
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaItemUpdateHelper
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObjectResolver
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.paging.PagingOptions
import com.tordanor.android.base_core.paging.PagingRequestType
import com.tordanor.android.base_core.paging.PagingSourceImpl
import com.tordanor.android.base_core.paging.SuccessPagingWrapper
import com.tordanor.android.base_core.paging.default_environment.DefaultPagingRequestEngine
import com.tordanor.android.base_core.paging.default_environment.DefaultRequestOptions
import com.tordanor.android.base_core.request_policy.RequestPolicyProvider
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.stb.LocalQcsController
import com.tordanor.android.base_ui.compose.stb.StbQCSController
import com.tordanor.android.base_ui.compose.stb.nav_bar.LocalNavBarController
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.fake
import com.tordanor.android.settings_ui.presentation.stb.compose.idleUntil
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.settings_ui.presentation.stb.compose.showScreen
import com.tordanor.android.tv_ui.presentation.TvPlayerUiState
import com.tordanor.media_ui.compose.MediaControllerImpl
import com.tordanor.media_ui.compose.emptyProviders
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerDefaultControlsTest
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The TV box's live player: zapping steps from the channel now playing, its favourite button, How to watch, Enter PIN, and Back leaves it for the menu. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StbPlayerDefaultControlsTest.PlayerApp::class)
class StbTvPlayerScreenTest {

    @get:Rule
    val rule = ActivityComposeRule()

    /**
     * Every action sent by the screen or the QCS controller, in order.
     */
    private val sent = mutableListOf<Action>()
    private fun onAction(action: Action) {
        sent.add(action)
    }

    /**
     * The standard coroutine dispatchers, given to each media object and to its update helper.
     */
    private val dispatchers = object : DispatcherProvider {
        override val main = Dispatchers.Main
        override val io = Dispatchers.IO
        override val default = Dispatchers.Default
        override val unconfined = Dispatchers.Unconfined
    }

    /**
     * Three unlocked, non-favourite channels with ids 1 to 3. The zapping and favourite assertions
     * compare against these same instances.
     */
    private val channels: List<BaseNameEntity> = listOf("Harbor News", "Metro 24", "Kite Kids").mapIndexed { i, name ->
        ChannelItem(channel = BaseChannel(id = i + 1, name = name, locked = false, isFavorite = false), catchupItem = null)
    }

    /**
     * Nullable Compose state read by the composition. A new UiPlayer moves the screen to its
     * channel, and null removes the player.
     */
    private val uiState = mutableStateOf<TvPlayerUiState.UiPlayer?>(null)
    /**
     * Provided through LocalDialogManager; the How to watch test reads its dialogDto.
     */
    private val dialogManager = DialogManager()
    /**
     * isBarBlocked is cleared. The Back test reads isFocused once the player is gone.
     */
    private val navBar = NavBarController(null, null, null).apply { isBarBlocked = false }
    /**
     * The resolver reads this and isLocked each time it builds a media object, so a test must set
     * them before showPlayer.
     */
    private var isPaid = false
    private var isLocked = false
    /**
     * The last media object the resolver built; the PIN test reads its lock state.
     */
    private var channelObject: TordanorMediaObject? = null

    /**
     * Reuses the current state's paging source when there is one, so later calls keep the same
     * list. Only the first call builds a source, preloaded with the three channels. The new
     * UiPlayer is in PLAYER mode on the channel at index.
     */
    private fun play(index: Int) {
        val source = uiState.value?.pagingSourceChannels ?: PagingSourceImpl(
            DefaultPagingRequestEngine(
                DefaultRequestOptions(1, 0, SearchData(""), SourceDataType.DefaultType, PagingRequestType.Default, "tv"),
                { page, _, _, _, _ -> SuccessPagingWrapper(true, true, channels, page, channels.size) },
                mutableMapOf(), Dispatchers.Unconfined,
            ),
            object : PagingOptions {
                override val pageSize = 12
                override val prefetchDistance = 2
                override val isWithPlaceHolders = false
            },
            ChannelItem::class.java, restoreSelectedItem = null, mainDispatcher = Dispatchers.Unconfined,
        ).apply { initByDataList(channels) }
        uiState.value = TvPlayerUiState.UiPlayer(source, TvModel.GlobalTvModelState.PLAYER(SourceDataType.DefaultType), channels[index] as ChannelItem, null, null)
    }

    private fun showPlayer() {
        emptyProviders()
        I18nEngineProvider.initialize(fake<I18nEngine>())
        // Reads the current config before replacing it. Every call except the two below is then
        // forwarded to that config by reflection.
        val config = AppConfigProvider.config
        AppConfigProvider.initialize(
            Proxy.newProxyInstance(AppConfig::class.java.classLoader, arrayOf(AppConfig::class.java)) { _, method, args ->
                when (method.name) {
                    "getSubtitlesSettings" -> CustomSubsSetting(isSubtitlesVisible = false)
                    "getPinCode" -> "1234"
                    else -> method.invoke(config, *(args ?: emptyArray()))
                }
            } as AppConfig,
        )
        // The type argument is inferred from initialize's parameter, so every request policy call
        // gets the proxy's defaults.
        RequestPolicyProvider.initialize(fake())
        // The class's Config makes the application the player test's PlayerApp, whose engine takes
        // the channel resolver.
        val app = ApplicationProvider.getApplicationContext<StbPlayerDefaultControlsTest.PlayerApp>()
        // Each resolve builds a new media object, paid and locked as the fields say at that
        // moment, and stores it in channelObject.
        app.engine.registerResolver(TordanorMediaObjectResolver.ChannelMediaObjectResolver {
            TordanorMediaObject(
                TordanorMediaItemUpdateHelper(1, dispatchers), isPaid, false, isLocked, "ch", "", 1,
                MediaStatisticsType.TV, "", "", StreamType.Live, "", false, "", 0, false, "channel", null, emptyMap(), true, null,
                "", dispatchers,
            ).also { channelObject = it }
        })
        // The first channel, Harbor News, is in state before composing, and the wait below looks
        // for its name.
        play(0)
        rule.showScreen {
            CompositionLocalProvider(
                LocalMediaController provides MediaControllerImpl(app, {}, {}, false),
                LocalQcsController provides StbQCSController(null, null, ::onAction, false, false),
                LocalDialogManager provides dialogManager,
                LocalNavBarController provides navBar,
            ) {
                // Composes the screen only while the state is non-null.
                uiState.value?.let { StbTvPlayerScreen(::onAction, it) }
            }
        }
        // The controls show the channel's name once its stream is in.
        rule.waitUntil(5000) { rule.onAllNodes(hasText("Harbor News")).fetchSemanticsNodes().isNotEmpty() }
    }

    @OptIn(ExperimentalTestApi::class)
    private fun zap(): Action {
        // Cleared first, so every action read afterwards comes from this key press.
        sent.clear()
        Thread.sleep(100)
        // ChannelUp goes to the root. The caller casts the last action sent, so any earlier ones
        // are ignored.
        rule.onRoot().performKeyInput { pressKey(Key.ChannelUp) }
        rule.idleUntil(5000) { sent.isNotEmpty() }
        return sent.last()
    }

    @Test
    fun eachZapStepsFromTheChannelNowPlaying() {
        showPlayer()
        // From Harbor News, ChannelUp selects the next channel, Metro 24.
        assertEquals(channels[1], (zap() as TvAction.SelectChannelAction).channelItem)
        // Moves the state to Metro 24 on the UI thread. The next ChannelUp must then select Kite
        // Kids, so the step is taken from the channel now playing, not from the first channel.
        rule.runOnIdle { play(1) }
        assertEquals(channels[2], (zap() as TvAction.SelectChannelAction).channelItem)
    }

    @Test
    fun theFavouriteButtonAddsTheChannelAndThenTakesItOff() {
        showPlayer()
        // Waits up to 5 s for the button before clicking it.
        rule.waitUntil(5000) { rule.onAllNodes(hasText("Add to favorites")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(hasText("Add to favorites")).performSemanticsAction(SemanticsActions.OnClick)
        rule.waitUntil(5000) { rule.onAllNodes(hasText("Remove from favorites")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(hasText("Remove from favorites")).performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForIdle()
        // Adding and then removing, both for the first channel. The filter keeps only favourite
        // updates, so other actions sent in between don't count.
        assertEquals(
            listOf(CommonAction.UpdateFavoriteStateAction(channels[0], true), CommonAction.UpdateFavoriteStateAction(channels[0], false)),
            sent.filterIsInstance<CommonAction.UpdateFavoriteStateAction>(),
        )
    }

    @Test
    fun howToWatchOnAChannelNotBoughtOpensItsPaymentPopup() {
        // Set before showPlayer so that the resolver builds a paid object.
        isPaid = true
        showPlayer()
        rule.waitUntil(5000) { rule.onAllNodes(hasText("How to watch")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(hasText("How to watch")).performSemanticsAction(SemanticsActions.OnClick)
        // Waits up to 5 s for the dialog manager to hold a dialog; that dialog must carry id 1.
        rule.idleUntil(5000) { dialogManager.dialogDto.value != null }
        assertEquals(1, dialogManager.dialogDto.value?.id)
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun enterPinOnALockedChannelOpensThePinScreenAndTheProfilePinUnlocksIt() {
        // Set before showPlayer so that the resolver builds a locked object.
        isLocked = true
        // Called here and again at the end of this test, around the PIN entry.
        PinCodeLockedUtils.setDefaultLockedValues()
        showPlayer()
        rule.waitUntil(5000) { rule.onAllNodes(hasText("Enter PIN")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(hasText("Enter PIN")).performSemanticsAction(SemanticsActions.OnClick)
        rule.waitUntil(5000) { rule.onAllNodes(hasText("Enter the PIN to watch")).fetchSemanticsNodes().isNotEmpty() }
        // A wrong PIN is refused: the screen stays and the channel stays locked.
        rule.onRoot().performKeyInput { listOf(Key.Nine, Key.Nine, Key.Nine, Key.Nine).forEach { pressKey(it) } }
        // Lets the four wrong digits be handled before the screen and the lock are checked.
        rule.waitForIdle()
        assertTrue(rule.onAllNodes(hasText("Enter the PIN to watch")).fetchSemanticsNodes().isNotEmpty())
        // channelObject was set by the resolver, since showPlayer waited for the stream.
        assertTrue(channelObject!!.itemAccessProperties.value.isLocked)
        // The profile's PIN unlocks the channel and closes the screen.
        rule.onRoot().performKeyInput { listOf(Key.One, Key.Two, Key.Three, Key.Four).forEach { pressKey(it) } }
        // 1234 matches what the config wrapper answers to getPinCode. The object must unlock
        // within 5 s, and then the prompt must disappear.
        rule.idleUntil(5000) { !channelObject!!.itemAccessProperties.value.isLocked }
        rule.waitUntil(5000) { rule.onAllNodes(hasText("Enter the PIN to watch")).fetchSemanticsNodes().isEmpty() }
        // Second call, closing the pair begun before showPlayer.
        PinCodeLockedUtils.setDefaultLockedValues()
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun backWithTheControlsHiddenLeavesThePlayerForTheMenu() {
        showPlayer()
        // Waits up to 10 s for the channel name to leave the screen, so the Back is pressed with
        // the controls hidden.
        rule.idleUntil(10_000) { rule.onAllNodes(hasText("Harbor News")).fetchSemanticsNodes().isEmpty() }
        // Cleared, so only actions from the Back press are compared.
        sent.clear()
        rule.onRoot().performKeyInput { pressKey(Key.Back) }
        rule.idleUntil(5000) { sent.isNotEmpty() }
        // Exactly one action, OnBackAction, and nothing else.
        assertEquals(listOf<Action>(TvAction.OnBackAction), sent)
        // The TV screen's back takes the player away; the menu then has the focus.
        rule.runOnIdle { uiState.value = null }
        rule.runOnIdle { assertTrue(navBar.isFocused) }
    }

    @Test
    fun leavingThePlayerLetsTheScreenSleepAgain() {
        showPlayer()
        // The window of the single resumed activity, which hosts the composed player.
        val window = rule.runOnIdle { ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED).single().window }
        // The screen stays on while the video is shown, and may sleep again once it is gone.
        rule.runOnIdle { assertTrue(window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0) }
        // Removes the player. The window must then lose FLAG_KEEP_SCREEN_ON.
        rule.runOnIdle { uiState.value = null }
        rule.runOnIdle { assertEquals(0, window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) }
    }
}
