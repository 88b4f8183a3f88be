package com.tordanor.media_ui.compose.stb.player_ui

import android.app.Application
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isFocused
import androidx.compose.ui.test.isHeading
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import androidx.media3.common.Format
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.MediaEngineImpl
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.CustomSubsSetting
import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.PlayerItemNew
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.google_tv.GoogleTvUseCase
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_core.domain.media.TrackType
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaItemUpdateHelper
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObjectResolver
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaResolverParams
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.request_policy.RequestPolicyProvider
import com.tordanor.android.base_core.utils.ConnectionProvider
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.base_ui.compose.stb.StbTextTitle3Bold
import com.tordanor.android.base_ui.compose.stb.google_tv.GoogleTvManager
import com.tordanor.android.data_db.db.drmlicense.MediaDataSourceImpl
import com.tordanor.android.data_db.shared_preferences.TordanorSharedPreferences
import com.tordanor.android.repository.media.MediaRepositoryImpl
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.fake
import com.tordanor.android.settings_ui.presentation.stb.compose.showScreen
import com.tordanor.media_ui.compose.MediaControllerImpl
import com.tordanor.media_ui.compose.MediaEngineProvider
import com.tordanor.media_ui.compose.emptyProviders
import com.tordanor.media_ui.players.exo_media3.ExoPlayerMedia3
import com.tordanor.media_ui.players.exo_media3.ExoTrackWrapperMedia3
import com.tordanor.media_ui.players.exo_media3.PlayerModel
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.emptyFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The TV box's player: once its channel is in, the bottom controls show the screen's content over the
 * seek bar, and OK on the seek bar pauses the playing stream; the gear's track pages.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StbPlayerDefaultControlsTest.PlayerApp::class)
class StbPlayerDefaultControlsTest {

    /** The application hands the screens its media engine, as the app's own does. */
    class PlayerApp : Application(), MediaEngineProvider {
        val engine by lazy {
            val prefs = TordanorSharedPreferences(getSharedPreferences("player", MODE_PRIVATE))
            MediaEngineImpl(
                this, prefs, MediaRepositoryImpl().apply { dataSource = MediaDataSourceImpl(fake(), prefs) },
                fake(), fake(), GoogleTvManager(GoogleTvUseCase(fake()), this), fake<ConnectionProvider>("listenState" to emptyFlow<Nothing>()),
            )
        }

        override fun provideMediaEngine() = engine
    }

    @get:Rule
    val rule = ActivityComposeRule()

    private val dispatchers = object : DispatcherProvider {
        override val main = Dispatchers.Main
        override val io = Dispatchers.IO
        override val default = Dispatchers.Default
        override val unconfined = Dispatchers.Unconfined
    }

    private fun channelObject(paid: Boolean = false) = TordanorMediaObject(
        TordanorMediaItemUpdateHelper(1, dispatchers), paid, false, false, "One", "", 1,
        MediaStatisticsType.TV, "", "", StreamType.Live, "", false, "", 0, false, "channel_1", null, emptyMap(), true, null,
        "", dispatchers,
    )

    /** Shows StbPlayerDefault for channel one (not in the package if [paid]) and waits for its controls. */
    private fun showChannel(paid: Boolean = false): ExoPlayerMedia3 {
        emptyProviders()
        // The player's subtitle style comes from the app config; every other answer stays empty.
        val config = AppConfigProvider.config
        AppConfigProvider.initialize(
            Proxy.newProxyInstance(AppConfig::class.java.classLoader, arrayOf(AppConfig::class.java)) { _, method, args ->
                if (method.name == "getSubtitlesSettings") CustomSubsSetting(isSubtitlesVisible = false)
                else method.invoke(config, *(args ?: emptyArray()))
            } as AppConfig,
        )
        RequestPolicyProvider.initialize(fake())
        val engine = ApplicationProvider.getApplicationContext<PlayerApp>().engine
        engine.registerResolver(TordanorMediaObjectResolver.ChannelMediaObjectResolver { channelObject(paid) })
        val channel = ChannelItem(channel = BaseChannel(id = 1, locked = false), catchupItem = null)
        val requester = FocusRequester()
        val app = ApplicationProvider.getApplicationContext<PlayerApp>()
        rule.showScreen {
            // The TV box's main frame gives its screens the activity's media controller.
            CompositionLocalProvider(LocalMediaController provides MediaControllerImpl(app, {}, {}, false)) {
            StbPlayerDefault(
                additionalButtons = {},
                bottomContent = { StbTextTitle3Bold(text = "Channel one", color = null) },
                onMediaAction = {},
                mainPlayerRequester = requester,
                infoContent = null,
                mediaObjectStateFunc = TordanorMediaResolverParams.ChannelResolverParams(channel, SourceDataType.DefaultType, true),
                showNavBar = false,
            )
            }
        }
        rule.waitUntil(5000) { rule.onAllNodes(hasText("Channel one")).fetchSemanticsNodes().isNotEmpty() }
        return engine.oneTimePlayer
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun controlsShowAndOkOnTheSeekBarPausesThePlayer() {
        val player = showChannel()
        rule.runOnIdle {
            player.exo2PlayerFlow.value!!.playWhenReady = true
            player.playerStateProvider.onPlayWhenReadyChanged(true, Player.STATE_READY)
        }
        rule.waitForIdle()
        // The player's model says it plays (the phone's top bar shows its PiP and cast buttons by it).
        assertTrue(player.playerStateProvider.playerStateFlow.value.isPlaying)
        rule.onRoot().performKeyInput { pressKey(Key.DirectionCenter) }
        rule.waitForIdle()
        rule.waitUntil(5000) { player.playerStateProvider.playerStateFlow.value.playerState == PlayerModel.PlayerState.STOPPED }
        assertFalse(player.exo2PlayerFlow.value!!.playWhenReady)
        assertEquals(PlayerModel.PlayerState.STOPPED, player.playerStateProvider.playerStateFlow.value.playerState)
    }

    // A zap onto a channel not in the package: the last channel's stream, still in the player, goes as the paid screen shows.
    @Test
    fun aPaidChannelStopsTheLastChannelsStream() {
        val last = ApplicationProvider.getApplicationContext<PlayerApp>().engine.oneTimePlayer.exo2PlayerFlow.value!!
        last.setMediaItem(MediaItem.fromUri("http://localhost/media/live/2/master.m3u8"))
        showChannel(paid = true)
        rule.waitUntil(5000) { last.mediaItemCount == 0 }
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun theGearOpensTheAudioTrackListAndBackReturnsToTheSettingsList() {
        val player = showChannel()
        // The player reports one German audio track and English subtitles, as its listener does when the stream's tracks come.
        val german = ExoTrackWrapperMedia3(
            Format.Builder().setSampleMimeType(MimeTypes.AUDIO_AAC).setLabel("Deutsch").setLanguage("de").build(), 0, 0, false, 4,
        ).apply { isSelected = true }
        val english = ExoTrackWrapperMedia3(
            Format.Builder().setSampleMimeType(MimeTypes.TEXT_VTT).setLabel("English").setLanguage("en").build(), 1, 0, false, 4,
        )
        // The gear shows once the player holds the channel's item.
        rule.runOnIdle {
            player.playerStateProvider.updateItem(
                PlayerItemNew("One", null, 1, MediaStatisticsType.TV, streamType = StreamType.Live, linkProvider = null, posterUrl = null,
                    metadata = emptyMap(), videoDecoderName = null, sendPlayingParamsLambda = {}), null, false,
            )
        }
        rule.runOnIdle {
            player.playerStateProvider.onTracksChanged(hashMapOf(TrackType.AUDIO to listOf<Track>(german), TrackType.TEXT to listOf<Track>(english)), false)
        }
        rule.waitForIdle()

        // The gear is the bar's last heading button; it opens the settings page, whose audio row names the track.
        rule.onAllNodes(isHeading() and hasClickAction()).onLast().performSemanticsAction(SemanticsActions.OnClick)
        rule.waitUntil(5000) { rule.onAllNodes(hasText("Deutsch")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNode(hasText("Deutsch") and hasClickAction()).performSemanticsAction(SemanticsActions.OnClick)
        rule.waitUntil(5000) { rule.onAllNodes(hasText("Deutsch (de)") and isFocused()).fetchSemanticsNodes().isNotEmpty() }

        // Back on the page returns to the settings list (its rows: audio, subtitles, quality), not out of the panel.
        rule.onRoot().performKeyInput { pressKey(Key.Back) }
        rule.waitUntil(5000) { rule.onAllNodes(hasText("Deutsch") and isFocused()).fetchSemanticsNodes().isNotEmpty() }
        // The subtitles' language page takes focus as the audio page does.
        rule.onAllNodes(hasClickAction() and hasContentDescription("0"))[1].performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForIdle()
        rule.onAllNodes(hasClickAction() and hasContentDescription("0"))[0].performSemanticsAction(SemanticsActions.OnClick)
        rule.waitUntil(5000) { rule.onAllNodes(hasText("English (en)") and isFocused()).fetchSemanticsNodes().isNotEmpty() }
    }
}
