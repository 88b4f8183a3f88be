package com.tordanor.android.base_ui.global_search.stb

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.global_search.GlobalSearchAction
import com.tordanor.android.base_core.domain.global_search.GlobalSearchDomainState
import com.tordanor.android.base_core.domain.global_search.GlobalSearchRepository
import com.tordanor.android.base_core.domain.global_search.GlobalSearchUseCase
import com.tordanor.android.base_core.domain.global_search.SearchHintItemData
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.main_frame.UseCaseHolder
import com.tordanor.android.base_core.domain.movie.Movie
import com.tordanor.android.base_ui.global_search.mobile.GlobalSearchUiState
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StbGlobalSearchViewModelTest {

    private val autocompleteRequests = CopyOnWriteArrayList<String>()

    private val repository = object : GlobalSearchRepository {
        override suspend fun getSearchAutocomplete(searchValue: String, langCode: String): DataResult<List<String>> {
            autocompleteRequests.add("$searchValue $langCode")
            return DataResult.success(listOf("matrix", "matrix reloaded"))
        }
        override suspend fun doMainAiSearch(searchString: String, langCode: String): DataResult<Content<BaseNameEntity>> =
            DataResult.success(Content(content = listOf<BaseNameEntity>(Movie(1, "Matrix"))))
        override suspend fun doMovieNightSearch(movieNightId: Int, searchString: String): DataResult<Content<BaseNameEntity>> =
            DataResult.success(Content(content = emptyList()))
        override fun getStoredSearchHints(): List<SearchHintItemData>? = listOf(SearchHintItemData(1, "mat rix", 1))
        override fun getVoiceSearchLang(): String? = null
        override fun setVoiceSearchLang(lang: String) {}
        override fun clearCache() {}
        override fun setLastIncorrectPinCodeTime(lastTimeMillis: Long) {}
        override fun getMediaTitleForSearch(): String? = null
    }

    private val dispatchers = object : DispatcherProvider {
        override val main = Dispatchers.Unconfined
        override val io = Dispatchers.Default
        override val default = Dispatchers.Default
        override val unconfined = Dispatchers.Unconfined
    }

    private val brain = MasterBrain().apply {
        initialize(mapOf(NavigationItems.CORE.internalIdentifier to UseCaseHolder(object : BaseUseCase {
            override fun onAction(action: Action) {}
            override suspend fun onBrainEvent(event: Event) {}
        })))
    }

    @Before
    fun setUp() {
        AppConfigProvider.initialize(Proxy.newProxyInstance(AppConfig::class.java.classLoader, arrayOf(AppConfig::class.java)) { _, method, _ ->
            when (method.name) {
                "getPlatform" -> "android_tv"
                "isSessionValid", "isTvBox" -> true
                else -> if (method.returnType == Boolean::class.javaPrimitiveType) false else null
            }
        } as AppConfig)
    }

    // The view model subscribes to the use case's events on a background thread, and events sent
    // before that are not replayed, so the start is sent again until the view model shows it.
    private fun sendUntil(action: GlobalSearchAction, useCase: GlobalSearchUseCase, condition: () -> Boolean) {
        repeat(10) {
            if (!condition()) {
                useCase.onAction(action)
                Thread.sleep(300)
            }
        }
        assertTrue("timed out", condition())
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(10)
        assertTrue("timed out", condition())
    }

    private fun StbGlobalSearchViewModel.search() = uiState.value as? GlobalSearchUiState.CommonSearch

    @Test
    fun suggestionsShowOnTheSearchAndSurviveItsResultsButAHintIsNotLookedUp() {
        val useCase = GlobalSearchUseCase(brain, repository, dispatchers)
        val viewModel = StbGlobalSearchViewModel(useCase)

        viewModel.onCreateLogic()
        sendUntil(GlobalSearchAction.InitialAction, useCase) { viewModel.search()?.model?.searchHints != null }

        // The use case starts listening for queries just after the start state.
        val suggestions = listOf("matrix", "matrix reloaded")
        sendUntil(GlobalSearchAction.RequestAutocompleteAction("matr"), useCase) { viewModel.search()?.autocompleteResults == suggestions }

        useCase.onAction(GlobalSearchAction.RequestAutocompleteAction("mat rix"))
        useCase.onAction(GlobalSearchAction.SearchAction("matrix"))
        waitFor { viewModel.search()?.model?.getAllSearchItems()?.map { it.id } == listOf(1) }
        Thread.sleep(300)
        assertEquals(suggestions, viewModel.search()?.autocompleteResults)
        assertEquals(setOf("android_tv matr"), autocompleteRequests.toSet())
    }
}
