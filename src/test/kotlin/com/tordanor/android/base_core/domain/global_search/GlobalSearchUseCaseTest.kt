/*
 * Tests GlobalSearchUseCase with hand-made collaborators that record whatever reaches them in
 * thread-safe lists. The repository fake logs each main and movie-night request and returns
 * mainResult or one fixed movie. A MasterBrain holding only a core use case collects brain events,
 * and a fake analytics engine keeps every event. Searches run off the test thread, so each test
 * sends its actions and polls with waitFor. Only then does it check the requests, model contents,
 * loading state and events.
 */
package com.tordanor.android.base_core.domain.global_search

import com.tordanor.android.base_core.ConfigValues
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.InternalErrorResult
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.RequestStatus
import com.tordanor.android.base_core.domain.TestDispatchers
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngine
import com.tordanor.android.base_core.domain.analytics.AnalyticsEngineProvider
import com.tordanor.android.base_core.domain.analytics.AnalyticsEvent
import com.tordanor.android.base_core.domain.analytics.AnalyticsScreenType
import com.tordanor.android.base_core.domain.content_bucket.ContentBucket
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.main_frame.UseCaseHolder
import com.tordanor.android.base_core.domain.movie.Movie
import java.lang.reflect.Proxy
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class GlobalSearchUseCaseTest {

    /**
     * Copy-on-write lists, because the use case adds to them from background threads while the
     * test reads them.
     */
    private val requests = CopyOnWriteArrayList<String>()
    private val brainEvents = CopyOnWriteArrayList<Event>()
    private val analytics = CopyOnWriteArrayList<AnalyticsEvent>()
    /**
     * Set per test before the use case is built; the lost-session test swaps in a NO_SESSION
     * error.
     */
    private var mainResult: DataResult<Content<BaseNameEntity>> = found(Movie(1, "Matrix"))

    /**
     * Wraps the items in a successful Content result.
     */
    private fun found(vararg items: BaseNameEntity) = DataResult.success(Content(content = items.toList()))

    private val repository = object : GlobalSearchRepository {
        override suspend fun getSearchAutocomplete(searchValue: String, langCode: String) = DataResult.success(emptyList<String>())
        override suspend fun doMainAiSearch(searchString: String, langCode: String): DataResult<Content<BaseNameEntity>> {
            // Each call is recorded as text so the test can compare the arguments the use case
            // passed.
            requests.add("main $searchString $langCode")
            return mainResult
        }
        override suspend fun doMovieNightSearch(movieNightId: Int, searchString: String): DataResult<Content<BaseNameEntity>> {
            requests.add("movie night $movieNightId $searchString")
            // Always answers with movie 2, so movie-night results can be told apart by id.
            return found(Movie(2, "The Matrix Night"))
        }
        override fun getStoredSearchHints(): List<SearchHintItemData>? = null
        override fun getVoiceSearchLang(): String? = null
        override fun setVoiceSearchLang(lang: String) {}
        override fun clearCache() {}
        override fun setLastIncorrectPinCodeTime(lastTimeMillis: Long) {}
        override fun getMediaTitleForSearch(): String? = null
    }

    /**
     * Main runs in place while io and default both use Dispatchers.Default, so search work leaves
     * the test thread and must be polled for.
     */
    private val dispatchers = TestDispatchers(Dispatchers.Unconfined, Dispatchers.Default)

    private val brain = MasterBrain().apply {
        // The core entry is the only use case registered; the lost-session test expects its error
        // event to arrive here.
        initialize(mapOf(NavigationItems.CORE.internalIdentifier to UseCaseHolder(object : BaseUseCase {
            override fun onAction(action: Action) {}
            override suspend fun onBrainEvent(event: Event) {
                brainEvents.add(event)
            }
        })))
    }

    @Before
    fun setUp() {
        // Only the platform and the session answer; other Boolean methods give false, since a
        // Proxy returning null for a primitive throws, and the rest give null.
        AppConfigProvider.initialize(Proxy.newProxyInstance(AppConfig::class.java.classLoader, arrayOf(AppConfig::class.java)) { _, method, _ ->
            when (method.name) {
                "getPlatform" -> "android_tv"
                "isSessionValid" -> true
                else -> if (method.returnType == Boolean::class.javaPrimitiveType) false else null
            }
        } as AppConfig)
        AnalyticsEngineProvider.analyticsEngine = object : AnalyticsEngine {
            override var appsFlyerCustomerId: String? = null
            override fun onEvent(event: AnalyticsEvent) {
                analytics.add(event)
            }
            override fun sendMoengageFCMToken(token: String) {}
            override fun initMoengageInAppMessages() {}
            override fun listenInAppMessageClick(listener: (isClick: Boolean, url: String) -> Unit) {}
        }
    }

    @After
    fun tearDown() {
        // The provider is global, so the fake is cleared after each test.
        AnalyticsEngineProvider.analyticsEngine = null
    }

    /**
     * Polls every 10 ms for up to five seconds, then checks once more so a timeout fails with
     * "timed out".
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(10)
        assertTrue("timed out", condition())
    }

    @Test
    fun aSearchAsksBothSourcesAndListsTheMainResultsFirst() {
        val useCase = GlobalSearchUseCase(brain, repository, dispatchers)

        useCase.onAction(GlobalSearchAction.SearchAction("matrix"))
        // Two items and three analytics events together mark both searches as finished.
        waitFor { useCase.model.getAllSearchItems().size == 2 && analytics.size == 3 }

        // Compared as a set because the two requests run concurrently and may arrive in either
        // order.
        assertEquals(setOf("main android_tv matrix", "movie night ${ConfigValues.MAX_ITEMS_IN_SEARCH_RESULTS} matrix"), requests.toSet())
        assertEquals(listOf(1), useCase.model.getSearchItems(ContentBucket.Main).map { it.id })
        // Main results come before movie-night ones: 1, then 2.
        assertEquals(listOf(1, 2), useCase.model.getAllSearchItems().map { it.id })
        assertEquals(false, useCase.model.isAnySearchLoading())
        val pageViews = analytics.filterIsInstance<AnalyticsEvent.PageView>()
        assertTrue(pageViews.all { it.pageType == AnalyticsScreenType.SEARCH && it.keyword == "matrix" && it.content_type.startsWith("Movie") })
        // The last page view counts both results.
        assertEquals(2, pageViews.last().no_return_item)
        assertEquals("matrix", analytics.filterIsInstance<AnalyticsEvent.Search>().single().q)
        // A successful search raises no brain event.
        assertTrue(brainEvents.isEmpty())
    }

    @Test
    fun aLostSessionGoesToTheBrainButAShortQueryIsNotSearched() {
        mainResult = DataResult.error(internalError = InternalErrorResult.NO_SESSION)
        val useCase = GlobalSearchUseCase(brain, repository, dispatchers)

        // Padded with spaces; the check below expects no request for it, so this short query must
        // not reach the repository.
        useCase.onAction(GlobalSearchAction.SearchAction(" ab "))
        useCase.onAction(GlobalSearchAction.SearchAction("matrix"))
        waitFor { brainEvents.isNotEmpty() && !useCase.model.isAnySearchLoading() }

        assertTrue(requests.none { it.endsWith(" ab ") })
        // Exactly one brain event: the error from the main search, carrying NO_SESSION.
        val error = (brainEvents.single() as BrainEvent.ErrorEvent).dataResult.requestStatus as RequestStatus.ERROR
        assertEquals(InternalErrorResult.NO_SESSION, error.internalError)
        // The movie-night result still shows although the main search failed.
        assertEquals(listOf(2), useCase.model.getAllSearchItems().map { it.id })
    }
}
