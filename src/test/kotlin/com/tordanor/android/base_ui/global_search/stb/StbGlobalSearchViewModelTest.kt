/*
 * Checks the TV search view model's autocomplete handling over a use case built with platform
 * "android_tv". After the start, a typed "matr" brings two suggestions, and a later search keeps
 * them on screen alongside its result. A request whose text equals a hint's name ("mat rix") never
 * reaches the autocomplete lambda. Every call that does reach it is recorded in
 * autocompleteRequests, which the test checks at the end.
 */
package com.tordanor.android.base_ui.global_search.stb

import com.tordanor.android.base_core.domain.global_search.GlobalSearchAction
import com.tordanor.android.base_core.domain.global_search.SearchHintItemData
import com.tordanor.android.base_ui.global_search.globalSearchUseCase
import com.tordanor.android.base_ui.global_search.mobile.GlobalSearchUiState
import com.tordanor.android.base_ui.global_search.sendUntil
import com.tordanor.android.base_ui.global_search.waitFor
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StbGlobalSearchViewModelTest {

    /**
     * Copy-on-write, so adds from the lambda and reads from the test need no locking, whichever
     * threads they run on.
     */
    private val autocompleteRequests = CopyOnWriteArrayList<String>()

    /**
     * Null for any state other than CommonSearch, so the waits below can poll with safe calls.
     */
    private fun StbGlobalSearchViewModel.search() = uiState.value as? GlobalSearchUiState.CommonSearch

    @Test
    fun suggestionsShowOnTheSearchAndSurviveItsResultsButAHintIsNotLookedUp() {
        // The lambda records its two arguments joined by a space; the expected entry "android_tv
        // matr" is the platform followed by the query.
        val useCase = globalSearchUseCase("android_tv", listOf(SearchHintItemData(1, "mat rix", 1)), null) { value, lang ->
            autocompleteRequests.add("$value $lang")
            listOf("matrix", "matrix reloaded")
        }
        val viewModel = StbGlobalSearchViewModel(useCase)

        viewModel.onCreateLogic()
        sendUntil(GlobalSearchAction.InitialAction, useCase) { viewModel.search()?.model?.searchHints != null }

        // The use case starts listening for queries just after the start state.
        val suggestions = listOf("matrix", "matrix reloaded")
        // Resent until the two suggestions arrive, since an early send may come before the use
        // case listens.
        sendUntil(GlobalSearchAction.RequestAutocompleteAction("matr"), useCase) { viewModel.search()?.autocompleteResults == suggestions }

        // Same text as the hint's name.
        useCase.onAction(GlobalSearchAction.RequestAutocompleteAction("mat rix"))
        useCase.onAction(GlobalSearchAction.SearchAction("matrix"))
        waitFor { viewModel.search()?.model?.getAllSearchItems()?.map { it.id } == listOf(1) }
        // Leaves 300 ms for any late autocomplete call or state change to land, so the checks
        // below would see one.
        Thread.sleep(300)
        assertEquals(suggestions, viewModel.search()?.autocompleteResults)
        // toSet folds repeats of "matr" from the resends into one entry, so this checks which
        // queries were asked for, not how often.
        assertEquals(setOf("android_tv matr"), autocompleteRequests.toSet())
    }
}
