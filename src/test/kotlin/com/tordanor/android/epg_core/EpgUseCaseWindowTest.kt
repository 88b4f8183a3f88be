/*
 * Tests EpgUseCase.loadChannelsPage over the real TV, EPG and catchup repositories. Every other
 * dependency, ApiGet included, is a reflection proxy built by stub. The first test gives one
 * channel a guide that spans twenty days and checks which programmes the page keeps. The second
 * test also feeds catchup data for a programme that has ended and caches the channel with a
 * catchup entry, then checks that the page joins the recording to that programme. Both read times
 * relative to now, which is fixed when the test instance is created.
 */
package com.tordanor.android.epg_core

import android.app.Application
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.ChannelModel
import com.tordanor.android.base_core.domain.InternalRecordStatus
import com.tordanor.android.base_core.domain.SpecialCategoryHelper
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.catchup_core.CatchupForTests
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.base_core.domain.tv_core.epg.BaseEpgProgramme
import com.tordanor.android.base_core.domain.tv_core.epg.BaseEpgProgrammeListWrapper
import com.tordanor.android.base_core.domain.tv_core.epg.EpgItem
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.paging.SuccessPagingWrapper
import com.tordanor.android.base_core.utils.date_format.DateFormatUtilsProvider
import com.tordanor.android.repository.TVRepositoryImpl
import com.tordanor.android.repository.catchup.CatchupRepositoryImpl
import com.tordanor.android.repository.epg.repository.EpgRepositoryImpl
import com.tordanor.android.repository.gateways.net.ApiGet
import com.tordanor.android.repository.live_event.LiveEventNetSource
import com.tordanor.android.utils.DateFormatUtilsImpl
import java.lang.reflect.Proxy
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EpgUseCaseWindowTest {

    /** An instance of an interface whose members answer false or null, except those in [answers]. */
    private inline fun <reified T> stub(answers: Map<String, Any?> = emptyMap()): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            when {
                // Checking with `in` lets a stub answer null on purpose for a name listed in
                // answers.
                method.name in answers -> answers[method.name]
                // Only a boolean return gets a default. A method with another primitive return
                // must be listed in answers, because the proxy cannot return null for it.
                method.returnType == Boolean::class.javaPrimitiveType -> false
                else -> null
            }
        } as T

    private val hour = 3_600_000L
    /**
     * Read once per test instance; every programme time below is an offset from it.
     */
    private val now = System.currentTimeMillis()

    /**
     * Each programme lasts exactly one hour from its start.
     */
    private fun programme(title: String, start: Long) =
        BaseEpgProgramme("", "", start, start + hour, "", title)

    @Test
    fun aChannelsPageCarriesOnlyTheProgrammesInsideTheGuideRange() = runBlocking {
        DateFormatUtilsProvider.initialize(DateFormatUtilsImpl(RuntimeEnvironment.getApplication()))
        // Starts at 10 days ago, 30 min ago, 24 h ahead and 10 days ahead. Only "on now" and
        // "tomorrow" are expected on the page, so the range kept reaches at least 24 h ahead and
        // stops short of 10 days in either direction.
        val guide = listOf(programme("long ago", now - 10 * 24 * hour), programme("on now", now - hour / 2),
            programme("tomorrow", now + 24 * hour), programme("far ahead", now + 10 * 24 * hour))
        // The wrapper's epg id "e7" matches the channel's epgId, which ties the guide to channel
        // 7.
        val api = stub<ApiGet>(mapOf("getEpgProgrammes" to DataResult.success(listOf(BaseEpgProgrammeListWrapper("e7", guide)))))
        // In this test only the EPG repository's net source gets the api; the catchup repository's
        // source is left without one.
        val repository = TVRepositoryImpl(stub(), EpgRepositoryImpl(LiveEventNetSource().apply { this.api = api }),
            CatchupRepositoryImpl(LiveEventNetSource(), stub()), stub(), stub(), stub())
        val channel = ChannelItem(channel = BaseChannel(epgId = "e7", id = 7, name = "Seven", locked = false), catchupItem = null)
        val useCase = EpgUseCase(repository, ChannelModel(), MasterBrain())

        // The cast throws if the page is not a success, which fails the test.
        val page = useCase.loadChannelsPage(listOf(EpgItem(7, "Seven", channel, null)), 0, 1, 1) as SuccessPagingWrapper<EpgItem>

        assertEquals(listOf(7), page.content.map { it.id })
        assertEquals(listOf("on now", "tomorrow"), page.content.single().smartCatchUpProgrammeItems?.map { it.epgProgramme?.title })
    }

    @Test
    fun theGuidesOwnPageLoadsTheChannelsCatchupSoAPastProgrammeHasItsRecording() = runBlocking {
        DateFormatUtilsProvider.initialize(DateFormatUtilsImpl(RuntimeEnvironment.getApplication()))
        // Ran from 2 h ago to 1 h ago.
        val past = programme("ended", now - 2 * hour)
        val recording = CatchupProgramme(InternalRecordStatus.ABSENT, past.stopMillis, past.startMillis, "ended", 11)
        val api = stub<ApiGet>(mapOf("getEpgProgrammes" to DataResult.success(listOf(BaseEpgProgrammeListWrapper("e7", listOf(past)))),
            "getProgrammesForCatchup" to DataResult.success(mapOf(past.startMillis to listOf(recording)))))
        val repository = TVRepositoryImpl(stub(), EpgRepositoryImpl(LiveEventNetSource().apply { this.api = api }),
            CatchupRepositoryImpl(LiveEventNetSource().apply { this.api = api }, stub()), stub(mapOf("isCatchUpAvailability" to true)), stub(), stub())
        val seven = BaseChannel(epgId = "e7", id = 7, name = "Seven", locked = false)
        // Every I18nEngine call answers "ALL", so the helper gets a fixed name for the
        // all-channels category.
        SpecialCategoryHelper.initialize(Proxy.newProxyInstance(I18nEngine::class.java.classLoader, arrayOf(I18nEngine::class.java)) { _, _, _ -> "ALL" } as I18nEngine)
        // Caches channel 7 under that category together with CatchupForTests.catchup, as its
        // catchup entry.
        repository.saveChannelsCacheForAllCategory(TvCategory(id = 3, name = "News"), listOf(seven), listOf(CatchupForTests.catchup), null)

        val page = EpgUseCase(repository, ChannelModel(), MasterBrain())
            .loadChannelsPage(listOf(EpgItem(7, "Seven", ChannelItem(channel = seven, catchupItem = null), null)), 0, 1, 1) as SuccessPagingWrapper<EpgItem>

        // The single programme on the page carries a catchup programme, joined from the catchup
        // answer above.
        assertNotNull(page.content.single().smartCatchUpProgrammeItems?.single()?.catchupProgramme)
    }
}
