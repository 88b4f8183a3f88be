/*
 * Drives the phone global search screen from start to finish under Robolectric. A use case from
 * globalSearchUseCase supplies one hint and answers each autocomplete query with that query plus "
 * reloaded". The app-wide config, localization and request-policy providers get fakes before the
 * view model is built and the screen shown. The test then moves through the hints, typed text,
 * picking a suggestion, the results header and the clear icon. Between steps it waits on the
 * semantics tree or on the view model's state, because the use case answers asynchronously.
 */
package com.tordanor.android.base_ui.global_search.mobile

import android.app.Application
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.net11tvplayer.android.R
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.global_search.GlobalSearchAction
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.localization.I18nEngineProvider
import com.tordanor.android.base_core.request_policy.RequestPolicyEngine
import com.tordanor.android.base_core.request_policy.RequestPolicyProvider
import com.tordanor.android.base_core.domain.global_search.SearchHintItemData
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.BottomBarController
import com.tordanor.android.base_ui.compose.mobile.components.custom_bottom_bar.LocalBottomBarController
import com.tordanor.android.base_ui.global_search.globalSearchUseCase
import com.tordanor.android.base_ui.global_search.sendUntil
import com.tordanor.android.settings_ui.presentation.stb.compose.ActivityComposeRule
import com.tordanor.android.settings_ui.presentation.stb.compose.GrayPaletteForTests
import com.tordanor.android.settings_ui.presentation.stb.compose.fake
import com.tordanor.android.settings_ui.presentation.stb.compose.showScreen
import com.tordanor.android.ui_mobile.compose.observed
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The phone search route: hints first, typed text brings its autocomplete, and a picked suggestion its results. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MobileGlobalSearchScreenTest {
    /**
     * Read only for the results header string, so the check follows whatever the string resource
     * holds.
     */
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @get:Rule
    val composeRule = ActivityComposeRule()

    @Test
    fun typingAQueryShowsItsAutocompletePickingOneShowsTheResultAndClearingTakesItAway() {
        // The autocomplete lambda ignores its first argument and returns exactly one suggestion
        // per query, so typing "matr" yields only "matr reloaded" on screen.
        val useCase = globalSearchUseCase("android", listOf(SearchHintItemData(1, "matrix", 1)), null) { _, query -> listOf("$query reloaded") }
        // The screen's colours come from the app config, and the search starts only with a valid session.
        AppConfigProvider.initialize(fake<AppConfig>("getStbFlavourColor" to GrayPaletteForTests, "isSessionValid" to true))
        I18nEngineProvider.initialize(fake<I18nEngine>())
        // Both overload getters return this one flow holding false, so the policy engine reports
        // no overload of either kind for the whole test.
        val calm = MutableStateFlow(false)
        RequestPolicyProvider.initialize(fake<RequestPolicyEngine>("getServerOverloaded" to calm, "getServerAuthOverloaded" to calm))
        // Built straight from the use case, with no injection, so it observes the same use case
        // the actions below are sent to.
        val viewModel = MobileGlobalSearchViewModel(useCase)

        // As the phone nav graph's search route builds it, under the main frame's bottom bar.
        composeRule.showScreen {
            // A BottomBarController made from three nulls is provided, so the screen's reads of
            // LocalBottomBarController find a value.
            CompositionLocalProvider(LocalBottomBarController provides BottomBarController(null, null, null)) {
                // The trailing lambda is empty, so whatever the screen reports through it has no
                // effect here.
                MobileGlobalSearchScreen(observed(viewModel)) {}
            }
        }
        // The test goes on only once the view model has reached CommonSearch, the state that
        // carries the hints.
        sendUntil(GlobalSearchAction.InitialAction, useCase) { viewModel.uiState.value is GlobalSearchUiState.CommonSearch }
        // waitUntil fails with a timeout if the "matrix" hint is not drawn within ten seconds.
        composeRule.waitUntil(10_000) { composeRule.onAllNodesWithText("matrix").fetchSemanticsNodes().isNotEmpty() }

        // onNode requires exactly one match, so this also checks that the screen has a single text
        // field.
        composeRule.onNode(hasSetTextAction()).performTextInput("matr")
        // The suggestion is the typed text plus " reloaded", as the use case's lambda builds it.
        composeRule.waitUntil(10_000) { composeRule.onAllNodesWithText("matr reloaded").fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNodeWithText("matr reloaded").performClick()

        val header = app.getString(R.string.search_result_header)
        // The header appears only after a suggestion is picked, so its presence marks the results
        // as drawn.
        composeRule.waitUntil(10_000) { composeRule.onAllNodesWithText(header).fetchSemanticsNodes().isNotEmpty() }
        // The cast throws if the view model is in any state other than CommonSearch by now.
        val state = viewModel.uiState.value as GlobalSearchUiState.CommonSearch
        // The picked suggestion, not the typed "matr", becomes the query.
        assertEquals("matr reloaded", state.model.searchString)
        // The single result is named "Matrix", capitalized unlike the hint "matrix", so this line
        // checks the result list and not the hint list.
        assertEquals(listOf("Matrix"), state.model.getAllSearchItems().map { it.name })

        // The field's clear icon takes the query's results away with it, and the hints come back.
        composeRule.onNodeWithContentDescription("search_field_clear").performClick()
        // The header must first disappear; only then does the next wait look for the hint again.
        composeRule.waitUntil(10_000) { composeRule.onAllNodesWithText(header).fetchSemanticsNodes().isEmpty() }
        // The hint "matrix" is back once the results are gone.
        composeRule.waitUntil(10_000) { composeRule.onAllNodesWithText("matrix").fetchSemanticsNodes().isNotEmpty() }
    }
}
