/*
 * Shows the movie player screen, or the trailer player screen, for movie 101 on a 960x540dp TV
 * configuration under the PlayerApp application. showMovie runs first in every test. It sets up
 * the shared providers, registers a movie media-object resolver on the app's engine, builds a
 * player UI state and composes the screen inside a MediaControllerImpl. The first two tests wait
 * for the movie's name on screen. The third pushes an item and a selected audio track into the
 * engine's one-time player state provider, then keys through to the settings panel and checks
 * where its audio row lies.
 */
package com.tordanor.android.vod_ui.presentation.stb.movies.compose

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.unit.dp
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.test.core.app.ApplicationProvider
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.CustomSubsSetting
import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.PlayerItemNew
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.StreamType
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.Track
import com.tordanor.android.base_core.domain.media.TrackType
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaItemUpdateHelper
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObject
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObjectResolver
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_core.domain.movie.MoviesModel
import com.tordanor.android.base_core.request_policy.RequestPolicyProvider
import com.tordanor.android.base_ui.compose.LocalMediaController
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.fake
import com.tordanor.android.settings_ui.presentation.stb.compose.showScreen
import com.tordanor.android.vod_ui.presentation.stb.common.StbTrailerPlayerScreen
import com.tordanor.android.vod_ui.presentation.stb.movies.MoviePlayerUiState
import com.tordanor.media_ui.compose.MediaControllerImpl
import com.tordanor.media_ui.compose.emptyProviders
import com.tordanor.media_ui.compose.stb.player_ui.StbPlayerDefaultControlsTest
import com.tordanor.media_ui.players.exo_media3.ExoTrackWrapperMedia3
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The TV box's movie player: its controls name the movie, as the trailer's do; keys reach the gear, whose panel opens at the top end. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StbPlayerDefaultControlsTest.PlayerApp::class, qualifiers = "w960dp-h540dp-land-television-xhdpi-notouch-dpad")
class StbMoviesPlayerScreenTest {

    @get:Rule
    val rule = ActivityComposeRule()

    /**
     * Maps each role to the standard coroutine dispatcher; passed to the media object and its
     * update helper.
     */
    private val dispatchers = object : DispatcherProvider {
        override val main = Dispatchers.Main
        override val io = Dispatchers.IO
        override val default = Dispatchers.Default
        override val unconfined = Dispatchers.Unconfined
    }

    /**
     * The movie screen's action callback; actions are ignored.
     */
    private fun onAction(action: Action) {}

    /** Shows The Long Harbor's player (or its trailer's), as the movies screen does for its player state, and waits for its controls. */
    private fun showMovie(trailer: Boolean = false) {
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
        val app = ApplicationProvider.getApplicationContext<StbPlayerDefaultControlsTest.PlayerApp>()
        // The resolver builds a media object from the movie's id and name, with the shared
        // dispatchers; the trailing lambda always returns 0L.
        app.engine.registerResolver(TordanorMediaObjectResolver.MovieMediaObjectResolver({ movie, _ ->
            TordanorMediaObject(TordanorMediaItemUpdateHelper(movie.id, dispatchers), false, false, false, movie.name, "", movie.id,
                MediaStatisticsType.VOD, "", "", StreamType.Vod, "", false, "", 0, false, "movie_101", null, emptyMap(), true, null, "", dispatchers)
        }) { 0L })
        // "The Long Harbor" here is the name the first two tests wait for on screen.
        val state = MoviePlayerUiState.Content(fake(), MoviesModel.GlobalMoviesModelState.Player(SourceDataType.DefaultType, "", ""),
            Movie(id = 101, name = "The Long Harbor"), null)
        rule.showScreen {
            CompositionLocalProvider(LocalMediaController provides MediaControllerImpl(app, {}, {}, false)) {
                // The trailer screen gets the same movie and the default source type; otherwise
                // the movie screen gets the no-op handler and the state.
                if (trailer) StbTrailerPlayerScreen({}, state.selectedItem, SourceDataType.DefaultType) else StbMoviesPlayerScreen(::onAction, state)
            }
        }
        rule.waitForIdle()
    }

    @Test
    fun theControlsNameTheMovie() {
        showMovie()
        // Polls for up to 5000 ms until some node shows the name, and throws on timeout.
        rule.waitUntil(5000) { rule.onAllNodes(hasText("The Long Harbor")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun theTrailersControlsNameTheMovie() {
        showMovie(trailer = true)
        rule.waitUntil(5000) { rule.onAllNodes(hasText("The Long Harbor")).fetchSemanticsNodes().isNotEmpty() }
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun upAndRightReachTheGearWhosePanelOpensAtTheTopEnd() {
        showMovie()
        // The player holds the movie's item and reports a German audio track, as its listener does when the stream's tracks come.
        val player = ApplicationProvider.getApplicationContext<StbPlayerDefaultControlsTest.PlayerApp>().engine.oneTimePlayer
        // An AAC audio format labelled "Deutsch" with language "de". isSelected marks it as the
        // current track, so the panel's audio row can name it.
        val german = ExoTrackWrapperMedia3(
            Format.Builder().setSampleMimeType(MimeTypes.AUDIO_AAC).setLabel("Deutsch").setLanguage("de").build(), 0, 0, false, 4,
        ).apply { isSelected = true }
        // Both updates run inside runOnIdle, after pending composition has settled; the item is
        // set before the tracks arrive.
        rule.runOnIdle {
            player.playerStateProvider.updateItem(
                PlayerItemNew("The Long Harbor", null, 101, MediaStatisticsType.VOD, streamType = StreamType.Vod, linkProvider = null,
                    posterUrl = null, metadata = emptyMap(), videoDecoderName = null, sendPlayingParamsLambda = {}), null, false,
            )
            player.playerStateProvider.onTracksChanged(hashMapOf(TrackType.AUDIO to listOf<Track>(german)), false)
        }
        rule.waitForIdle()
        // From the seek bar Up reaches the bar's buttons, Right the gear; OK opens the settings panel, whose audio row names the track.
        rule.onRoot().performKeyInput { pressKey(Key.DirectionUp); pressKey(Key.DirectionRight); pressKey(Key.DirectionCenter) }
        rule.waitUntil(5000) { rule.onAllNodes(hasText("Deutsch")).fetchSemanticsNodes().isNotEmpty() }
        // The panel stands at the screen's top end (the right half), not at its top left corner.
        val row = rule.onNode(hasText("Deutsch")).getBoundsInRoot()
        // 480.dp is half of the 960dp width set in the qualifiers, so a larger left edge puts the
        // row in the right half. The message prints the actual edge on failure.
        assertTrue("audio row at ${row.left}", row.left > 480.dp)
    }
}
