/*
 * Checks how MobileGlobalSearchViewModel maps the use case's states. It is Default before anything
 * runs and CommonSearch with the hints after the start. Voice search gives VoiceSearch, which
 * carries the language code passed to globalSearchUseCase. A spoken query leads back to
 * CommonSearch holding one result. Actions go to the use case directly, so no screen is involved.
 */
package com.tordanor.android.base_ui.global_search.mobile

import com.tordanor.android.base_core.domain.global_search.GlobalSearchAction
import com.tordanor.android.base_core.domain.global_search.GlobalSearchDomainState
import com.tordanor.android.base_core.domain.global_search.SearchHintItemData
import com.tordanor.android.base_ui.global_search.globalSearchUseCase
import com.tordanor.android.base_ui.global_search.sendUntil
import com.tordanor.android.base_ui.global_search.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MobileGlobalSearchViewModelTest {

    /**
     * Compared by equality with the model's searchHints to tell when the start has finished.
     */
    private val hints = listOf(SearchHintItemData(1, "matrix", 1))

    @Test
    fun theStartShowsTheHintsAndVoiceSearchTurnsIntoTheSpokenQuerysResults() {
        // "de" shows up again as the VoiceSearch model's langCode. The empty autocomplete answer
        // is why autocompleteResults is expected to stay empty.
        val useCase = globalSearchUseCase("android", hints, "de") { _, _ -> emptyList() }
        val viewModel = MobileGlobalSearchViewModel(useCase)
        // Before onCreateLogic the view model has collected nothing, so it still holds Default.
        assertEquals(GlobalSearchUiState.Default, viewModel.uiState.value)

        // Started before InitialAction is sent, so the view model is collecting when the use case
        // answers.
        viewModel.onCreateLogic()
        sendUntil(GlobalSearchAction.InitialAction, useCase) { (viewModel.uiState.value as? GlobalSearchUiState.CommonSearch)?.model?.searchHints == hints }

        useCase.onAction(GlobalSearchAction.ChangeState(GlobalSearchDomainState.VoiceSearch))
        waitFor { (viewModel.uiState.value as? GlobalSearchUiState.VoiceSearch)?.model?.langCode == "de" }

        useCase.onAction(GlobalSearchAction.SearchAction("matrix", isVoiceSearch = true))
        // Waits for loading to end and results to exist, not merely for CommonSearch, since that
        // state also appears while results are still loading.
        waitFor {
            val state = viewModel.uiState.value as? GlobalSearchUiState.CommonSearch
            state != null && !state.model.isAnySearchLoading() && state.model.getAllSearchItems().isNotEmpty()
        }
        val state = viewModel.uiState.value as GlobalSearchUiState.CommonSearch
        assertEquals("matrix", state.model.searchString)
        assertEquals(listOf(1), state.model.getAllSearchItems().map { it.id })
        // A voice query leaves no suggestions behind.
        assertEquals(emptyList<String>(), state.autocompleteResults)
    }
}
