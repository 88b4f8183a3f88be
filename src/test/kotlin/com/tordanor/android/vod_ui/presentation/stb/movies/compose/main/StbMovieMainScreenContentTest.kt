package com.tordanor.android.vod_ui.presentation.stb.movies.compose.main

import android.app.Application
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.InspectableValue
import androidx.compose.ui.test.junit4.ComposeContentTestRule
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.pressKey
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.SystemProvider
import com.tordanor.android.base_core.domain.TestDispatchers
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectHelper
import com.tordanor.android.base_ui.compose.stb.popups.DialogManager
import com.tordanor.android.base_ui.compose.stb.popups.LocalDialogManager
import com.tordanor.android.data_net.plain
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import com.tordanor.android.settings_ui.presentation.stb.compose.fake
import com.tordanor.android.settings_ui.presentation.stb.compose.idleUntil
import com.tordanor.android.settings_ui.presentation.stb.compose.showScreen
import com.tordanor.android.vod_core.VodForTests
import com.tordanor.android.vod_core.movies.MoviesUseCase
import com.tordanor.android.vod_ui.presentation.stb.movies.MovieMainUiState
import com.tordanor.android.vod_ui.presentation.stb.movies.StbMoviesViewModel
import com.tordanor.android.vod_ui.presentation.stb.movies.compose.StbBaseContainer
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The TV movies page's rows: the focused poster can be told at a glance. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w960dp-h540dp-land-television-xhdpi-notouch-dpad")
class StbMovieMainScreenContentTest {
    @get:Rule
    val rule = ActivityComposeRule()

    private val vod = VodForTests()

    @After
    fun stop() = vod.stop()

    // The rows' focus is the row's, not a card's: the focused poster's card shows it (framed and
    // scaled up), and Right moves it to the next poster.
    @Test
    fun theFocusedPosterIsFramedAndRightMovesTheFrame() {
        I18nEngineProvider.initialize(fake<I18nEngine>())
        // The page's rows load first, as in the view model's test: the use case sends its events on the main thread.
        val useCase = MoviesUseCase(vod.repository, MasterBrain(), plain<MediaObjectHelper>(), TestDispatchers(Dispatchers.Main, Dispatchers.Unconfined))
        val viewModel = StbMoviesViewModel(useCase)
        viewModel.onCreateLogic()
        val end = System.currentTimeMillis() + 20_000
        while (viewModel.uiState.value !is MovieMainUiState.Content && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        // Then the rows show on a TV box.
        AppConfigProvider.initialize(plain<AppConfig>("isTvBox" to true, "getStbFlavourColor" to GrayPaletteForTests,
            "getSystemProvider" to plain<SystemProvider>()))
        val manager = DialogManager()
        rule.showScreen {
            CompositionLocalProvider(LocalDialogManager provides manager) { StbBaseContainer(viewModel::onAction, viewModel, LocalContext.current, manager) }
        }
        // The first row's first two posters: the first framed, then the second.
        rule.idleUntil(10_000) { rule.frames().take(2) == listOf(true, false) }
        rule.onRoot().performKeyInput { pressKey(Key.DirectionRight) }
        rule.idleUntil(5_000) { rule.frames().take(2) == listOf(false, true) }
    }
}

/** For each card (clickable node) on the screen, whether it is framed: the grid card draws its border, wider than none. */
internal fun ComposeContentTestRule.frames() = onAllNodes(hasClickAction()).fetchSemanticsNodes().map { node ->
    node.layoutInfo.getModifierInfo().any { info ->
        (info.modifier as? InspectableValue)?.takeIf { it.nameFallback == "border" }?.inspectableElements?.any { it.name == "width" && it.value as Dp > 0.dp } == true
    }
}
