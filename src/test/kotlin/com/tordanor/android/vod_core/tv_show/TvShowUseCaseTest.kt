/*
 * Tests the TV show use case against interface stubs built with java.lang.reflect.Proxy: a
 * repository serving one page of the two shows and empty episode pages, a media helper that
 * answers nothing, and an app config whose session and box checks are true. setUp installs that
 * config in the global provider before each test, and each test builds its own use case. One test
 * opens a show list and checks the paging source and the selected show; the other checks that
 * season selection depends on the parent show id.
 */
package com.tordanor.android.vod_core.tv_show

import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.Content
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.PosterSize
import com.tordanor.android.base_core.domain.Style
import com.tordanor.android.base_core.domain.TestDispatchers
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectHelper
import com.tordanor.android.base_core.domain.tv_show.TvShow
import com.tordanor.android.base_core.domain.tv_show.TvShowAction
import com.tordanor.android.base_core.domain.tv_show.TvShowCategory
import com.tordanor.android.base_core.domain.tv_show.TvShowEpisode
import com.tordanor.android.base_core.domain.tv_show.TvShowModel
import com.tordanor.android.base_core.domain.tv_show.TvShowSeason
import com.tordanor.android.vod_core.VodRepository
import com.tordanor.android.vod_core.tv_show.entity.TvShowEvent
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test

class TvShowUseCaseTest {

    /**
     * With Unconfined, the use case's coroutines start inline on the calling thread until their
     * first suspension.
     */
    private val dispatchers = TestDispatchers(Dispatchers.Unconfined)

    private val drama = TvShowCategory(name = "Drama", id = 5)
    private val shows = listOf(TvShow(name = "First", id = 1), TvShow(name = "Second", id = 2))

    /**
     * A null from answer falls back to false, 0 or 0L for primitive return types, because a proxy
     * returning null for a primitive throws. For example, an unmatched Int method returns 0, and
     * any other unmatched method returns null.
     */
    private inline fun <reified T> stub(crossinline answer: (String, Array<Any?>?) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            answer(method.name, args) ?: when (method.returnType) {
                Boolean::class.javaPrimitiveType -> false
                Int::class.javaPrimitiveType -> 0
                Long::class.javaPrimitiveType -> 0L
                else -> null
            }
        } as T

    /** A server with one page of two shows, whose seasons have no episodes. */
    private val repository = stub<VodRepository> { name, _ ->
        when (name) {
            "getTvShowContent" -> DataResult.success(Content(number = 0, first = true, last = true, content = shows, totalElements = 2))
            "getTvShowEpisodes" -> DataResult.success(Content<TvShowEpisode>(number = 0, first = true, last = true, content = emptyList()))
            else -> null
        }
    }

    /**
     * Each test gets a fresh use case and MasterBrain, so selection state never carries over
     * between tests.
     */
    private fun useCase() = TvShowUseCase(repository, MasterBrain(), stub<MediaObjectHelper> { _, _ -> null }, dispatchers)

    @Before
    fun setUp() {
        // AppConfigProvider is global, so it is set again before every test; every other config
        // method falls back to the proxy defaults.
        AppConfigProvider.initialize(stub<AppConfig> { name, _ -> if (name == "isSessionValid" || name == "isTvBox") true else null })
    }

    @Test
    fun openingAShowListSendsItsPagingUnderTheExpectedKeyAndSelectsTheFirstShow() = runBlocking {
        val useCase = useCase()
        val type = CustomSourceType.CustomCategoryType(null, drama, CustomContentType.TvShow, Style(PosterSize.S, PosterOrientation.Vertical), "TvShows")
        // UNDISPATCHED runs each collector up to its first suspension right away, so both are
        // collecting before onAction below sends anything.
        val start = async(start = CoroutineStart.UNDISPATCHED) { useCase.eventFlow.filterIsInstance<TvShowEvent.StartEvent>().first() }
        val paging = async(start = CoroutineStart.UNDISPATCHED) { useCase.pagingEngine.linkPagingSystem().first() }

        useCase.onAction(TvShowAction.UpdateModelAction(TvShowModel.GlobalTvShowModelState.List(type), null, null, null, null, false, isNeedNavigate = false))

        withTimeout(10_000) {
            val source = paging.await()
            // The source's identity key must equal the start event's entry under "1".
            assertEquals(start.await().pagingExpectedKeys["1"], source.getIdentityKey())
            assertEquals(shows, source.getDataList())
            // The first show, "First" with id 1, becomes the selection.
            assertEquals(shows[0], useCase.model.selectedTvShowItem)
        }
    }

    @Test
    fun aSeasonOfAnotherShowIsIgnoredAndAnotherShowDropsTheSelectedSeason() = runBlocking {
        val useCase = useCase()
        // The season belongs to show 1.
        val season = TvShowSeason(name = "Season 1", id = 10, showId = shows[0].id)
        useCase.selectTvShow(shows[0], isNeedRefresh = false, isNeedLoadEnvironment = false)

        useCase.onAction(TvShowAction.SelectTvShowSeason(season, parentTvShowId = shows[1].id))
        // The delay gives any dispatched handling 200 ms to run before checking that show 2's
        // season was not selected.
        delay(200)
        assertNull(useCase.model.selectedSeasonItem)

        useCase.onAction(TvShowAction.SelectTvShowSeason(season, parentTvShowId = shows[0].id))
        // Polls every 20 ms; if the season is still not selected after 10 s, the timeout fails the
        // test.
        withTimeout(10_000) { while (useCase.model.selectedSeasonItem != season) delay(20) }

        // Switching to show 2 must drop the season that show 1 had selected.
        useCase.selectTvShow(shows[1], isNeedRefresh = false, isNeedLoadEnvironment = false)
        assertNull(useCase.model.selectedSeasonItem)
    }
}
