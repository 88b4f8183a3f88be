package com.tordanor.android.base_ui.global_search.compose

import android.Manifest
import android.speech.SpeechRecognizer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.platform.InspectableValue
import androidx.compose.ui.platform.isDebugInspectorInfoEnabled
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.unit.dp
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.pressKey
import com.tordanor.android.base_core.MagicDeviceUtils
import com.tordanor.android.base_core.MagicDevicesUtilsProvider
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.global_search.GlobalSearchAction
import com.tordanor.android.base_core.domain.global_search.GlobalSearchUseCase
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_ui.global_search.globalSearchUseCase
import com.tordanor.android.base_ui.global_search.mobile.GlobalSearchUiState
import com.tordanor.android.base_ui.global_search.sendUntil
import com.tordanor.android.base_ui.global_search.stb.StbGlobalSearchViewModel
import com.tordanor.android.launcher.RecogniserWithNoMicrophone
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import com.tordanor.android.settings_ui.presentation.stb.compose.fake
import com.tordanor.android.settings_ui.presentation.stb.compose.showScreen
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSpeechRecognizer

/** The TV search: keys pressed on its on-screen keyboard search, and the use case's results show as cards. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
// A TV screen, so the keyboard's rows fit and the D-pad finds the key beside the focused one.
@Config(application = android.app.Application::class, qualifiers = "w1920dp-h1080dp")
class StbGlobalSearchScreenTest {
    @get:Rule
    val composeRule = ActivityComposeRule()

    private fun press(key: Key) {
        composeRule.onRoot().performKeyInput { pressKey(key) }
        composeRule.waitForIdle()
    }

    /** The TV search screen over the use case, once its view model has the common search state. */
    private fun showSearch(useCase: GlobalSearchUseCase) {
        AppConfigProvider.initialize(
            fake<AppConfig>(
                "getPlatform" to "android_tv",
                "isSessionValid" to true,
                "isTvBox" to true,
                "getStbFlavourColor" to GrayPaletteForTests,
                "getAppLangsList" to listOf(Locale.ENGLISH),
                "getSelectedLanguageLocale" to Locale.ENGLISH,
            ),
        )
        I18nEngineProvider.initialize(fake<I18nEngine>())
        MagicDevicesUtilsProvider.initialize(fake<MagicDeviceUtils>())
        val viewModel = StbGlobalSearchViewModel(useCase)
        viewModel.onCreateLogic()
        sendUntil(GlobalSearchAction.InitialAction, useCase) { viewModel.uiState.value is GlobalSearchUiState.CommonSearch }

        composeRule.showScreen { StbGlobalSearchScreen(viewModel) }
    }

    @Test
    fun aQueryTypedOnTheKeyboardShowsItsResults() {
        // The backend finds the movie Matrix for any query.
        val useCase = globalSearchUseCase("android_tv", emptyList(), null) { _, _ -> emptyList() }
        showSearch(useCase)
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithTag("STB_SEARCH_TEXT", useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }

        // The keyboard has focus: three keys make a query long enough to search.
        press(Key.DirectionCenter)
        press(Key.DirectionRight)
        press(Key.DirectionCenter)
        press(Key.DirectionRight)
        press(Key.DirectionCenter)
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText("Matrix").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun theFocusedKeyShowsTheAccentAndTheArrowsMoveItOneKey() {
        // The modifiers tell what they draw (a key's background: its colour, or the accent's gradient brush).
        isDebugInspectorInfoEnabled = true
        showSearch(globalSearchUseCase("android_tv", emptyList(), null) { _, _ -> emptyList() })
        // The letters of the focused key and of the keys drawn on the accent.
        val shown = { focused: Boolean ->
            composeRule.onAllNodes(hasClickAction()).fetchSemanticsNodes().filter { node ->
                if (focused) node.config.getOrNull(SemanticsProperties.Focused) == true
                else node.layoutInfo.getModifierInfo().any { (it.modifier as? InspectableValue)?.inspectableElements?.any { e -> e.name == "brush" } == true }
            }.map { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() }
        }
        press(Key.DirectionRight)
        press(Key.DirectionRight)
        assertEquals(listOf("p"), shown(true))
        assertEquals(shown(true), shown(false))
        // Up and Down move it one row (a-j, k-s), so Down comes back to p, not two rows down.
        press(Key.DirectionUp)
        press(Key.DirectionDown)
        assertEquals(listOf("p"), shown(true))
        isDebugInspectorInfoEnabled = false
    }

    @Test
    fun anEmptyFieldShowsTheMinimumLengthAndAQueryWithNothingFoundSaysSo() {
        val useCase = globalSearchUseCase("android_tv", emptyList(), null, found = emptyList()) { _, _ -> emptyList() }
        showSearch(useCase)
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText("Type at least", substring = true).fetchSemanticsNodes().isNotEmpty() }

        press(Key.DirectionCenter)
        press(Key.DirectionCenter)
        press(Key.DirectionCenter)
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText("No results for", substring = true).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun besideTheMenuTheMicrophoneOpensTheVoiceDialog() {
        val useCase = globalSearchUseCase("android_tv", emptyList(), null) { _, _ -> emptyList() }
        // A box with the vertical menu and a speech recogniser; the user has let the app use the microphone.
        AppConfigProvider.initialize(
            fake<AppConfig>(
                "getPlatform" to "android_tv",
                "isSessionValid" to true,
                "isTvBox" to true,
                "isVerticalNavBar" to true,
                "isSpeechRecognitionAvailable" to true,
                "getStbFlavourColor" to GrayPaletteForTests,
                "getAppLangsList" to listOf(Locale.ENGLISH),
                "getSelectedLanguageLocale" to Locale.ENGLISH,
            ),
        )
        I18nEngineProvider.initialize(fake<I18nEngine>())
        MagicDevicesUtilsProvider.initialize(fake<MagicDeviceUtils>())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val viewModel = StbGlobalSearchViewModel(useCase)
        viewModel.onCreateLogic()
        sendUntil(GlobalSearchAction.InitialAction, useCase) { viewModel.uiState.value is GlobalSearchUiState.CommonSearch }

        composeRule.showScreen { StbGlobalSearchScreen(viewModel) }
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithContentDescription("Voice input", useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        // The page starts right of the vertical menu (109dp wide).
        val microphone = composeRule.onNodeWithContentDescription("Voice input", useUnmergedTree = true)
        assertTrue(microphone.getUnclippedBoundsInRoot().left >= 109.dp)

        // The D-pad's center on the focused microphone.
        composeRule.onNodeWithContentDescription("CircleButton").performSemanticsAction(SemanticsActions.RequestFocus)
        press(Key.DirectionCenter)
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithText("Voice search").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun afterARecognitionErrorTheDialogsMicrophoneListensAgain() {
        val useCase = globalSearchUseCase("android_tv", emptyList(), null) { _, _ -> emptyList() }
        // A box with a speech recogniser installed; the user has let the app use the microphone.
        AppConfigProvider.initialize(
            fake<AppConfig>(
                "getPlatform" to "android_tv",
                "isSessionValid" to true,
                "isTvBox" to true,
                "isSpeechRecognitionAvailable" to true,
                "getStbFlavourColor" to GrayPaletteForTests,
                "getAppLangsList" to listOf(Locale.ENGLISH),
                "getSelectedLanguageLocale" to Locale.ENGLISH,
            ),
        )
        I18nEngineProvider.initialize(fake<I18nEngine>())
        MagicDevicesUtilsProvider.initialize(fake<MagicDeviceUtils>())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        RecogniserWithNoMicrophone.install()
        val viewModel = StbGlobalSearchViewModel(useCase)
        viewModel.onCreateLogic()
        sendUntil(GlobalSearchAction.InitialAction, useCase) { viewModel.uiState.value is GlobalSearchUiState.CommonSearch }

        composeRule.showScreen { StbGlobalSearchScreen(viewModel) }
        composeRule.waitUntil(5_000) { composeRule.onAllNodesWithContentDescription("Voice input", useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithContentDescription("CircleButton").performSemanticsAction(SemanticsActions.RequestFocus)
        press(Key.DirectionCenter)
        // The dialog starts listening as it opens.
        composeRule.waitUntil(5_000) { ShadowSpeechRecognizer.getLatestSpeechRecognizer()?.let { shadowOf(it).lastRecognizerIntent } != null }

        // The recogniser ends in its audio error, which releases it; the dialog's microphone asks to listen again.
        val released = ShadowSpeechRecognizer.getLatestSpeechRecognizer()
        shadowOf(released).triggerOnError(SpeechRecognizer.ERROR_AUDIO)
        composeRule.waitForIdle()
        assertTrue(shadowOf(released).isDestroyed)
        composeRule.onNode(hasContentDescription("Voice input") and hasClickAction() and hasAnyAncestor(isDialog())).performSemanticsAction(SemanticsActions.OnClick)
        composeRule.waitForIdle()
        // A destroyed recogniser listens no more on a device, so the new request goes to a new one.
        val recogniser = ShadowSpeechRecognizer.getLatestSpeechRecognizer()
        assertNotSame(released, recogniser)
        assertNotNull(shadowOf(recogniser).lastRecognizerIntent)
    }
}
