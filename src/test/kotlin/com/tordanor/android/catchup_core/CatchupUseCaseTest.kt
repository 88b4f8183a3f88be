/*
 * Drives CatchupUseCase with CatchupActions and brain events, then checks the event it emits on
 * eventFlow, the state left in its model, the resolver it registers with the repository call that
 * resolver makes, and the navigation it sends through MasterBrain. Each test builds its own use
 * case over Dispatchers.Unconfined, so work an action starts runs on the calling thread until it
 * first suspends. MediaObjectHelper and TVRepository are java.lang.reflect.Proxy objects that
 * record the calls they get and return null for every method they do not answer.
 */
package com.tordanor.android.catchup_core

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.PosterSize
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.Style
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.main_frame.UseCaseHolder
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupModel
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectHelper
import com.tordanor.android.base_core.domain.media.tordanor_media.TordanorMediaObjectResolver
import com.tordanor.android.base_core.domain.tv_core.ChannelModel
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchUpUrl
import java.lang.reflect.Proxy
import com.tordanor.android.base_core.domain.TestDispatchers
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import com.tordanor.android.catchup_core.CatchupForTests.catchup
import com.tordanor.android.catchup_core.CatchupForTests.channel
import com.tordanor.android.catchup_core.CatchupForTests.monday
import com.tordanor.android.catchup_core.CatchupForTests.news
import com.tordanor.android.catchup_core.CatchupForTests.tuesday
import com.tordanor.android.catchup_core.entity.CatchupEvent
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test

class CatchupUseCaseTest {

    /**
     * The lambda returns catchup only when its argument equals news.id and returns an empty list
     * otherwise, so news is the only category with content.
     */
    private fun useCase() = CatchupForTests.useCase(TestDispatchers(Dispatchers.Unconfined)) {
        if (it == news.id) listOf(catchup) else emptyList()
    }

    @Test
    fun choosingACategoryLoadsItsCatchupsAndSelectsTheFirstOnItsLatestDay() = runBlocking {
        val useCase = useCase()
        val type = CustomSourceType.CustomCategoryType(null, news, CustomContentType.TvChannel, Style(PosterSize.S, PosterOrientation.Horizontal), "TV")
        // CoroutineStart.UNDISPATCHED runs the block at once, up to its first suspension, so
        // first() is already collecting eventFlow when onAction runs. With the default start the
        // block would wait for runBlocking's thread and could begin only after onAction had
        // returned.
        val event = async(start = CoroutineStart.UNDISPATCHED) { useCase.eventFlow.first() }

        useCase.onAction(CatchupAction.SelectType(type))

        // The cast throws ClassCastException if the first event is of another kind, and
        // withTimeout fails the test after 5 s if no event comes.
        val content = withTimeout(5000) { event.await() }.event as CatchupEvent.RefreshSelectedCategoryContent
        assertEquals(listOf(catchup), content.catchupList?.persistentList)
        // 70 is the fixture catchup's id; the recording test sees the same value as the second
        // argument of getProgrammesCatchUpUrl.
        assertEquals(70, content.selectedCatchupDto?.catchupId)
        // Days are keyed in milliseconds, one day apart: 0 holds monday, and 86_400_000 (24 × 60 ×
        // 60 × 1000) holds tuesday.
        assertEquals(mapOf(0L to listOf(monday), 86_400_000L to listOf(tuesday)), content.selectedCatchupDto?.data)
        // The selected date is the larger of the two keys, which is the latest day. Choosing a
        // category alone picks no programme.
        assertEquals(86_400_000L, useCase.model.getSelectedDateForCurrentCatchup())
        assertEquals(null, useCase.model.selectedProgramme)
        assertEquals(type, useCase.model.globalState.type)
    }

    @Test
    fun choosingACatchupKeepsTheGivenDayAndProgramme() = runBlocking {
        val useCase = useCase()
        val event = async(start = CoroutineStart.UNDISPATCHED) { useCase.eventFlow.first() }

        // Unlike SelectType, this action sets the day and the programme to the given 0L and monday
        // instead of moving to the latest day.
        useCase.onAction(CatchupAction.SelectCatchupAction(catchup, 0L, monday))

        val selected = withTimeout(5000) { event.await() }.event as CatchupEvent.RefreshSelectedCatchupEvent
        assertEquals(70, selected.selectedCatchupDto?.catchupId)
        assertEquals(0L, useCase.model.getSelectedDateForCurrentCatchup())
        assertEquals(monday, useCase.model.selectedProgramme)
        assertEquals(catchup, useCase.model.getSelectedCatchup())
    }

    @Test
    fun aProgrammePlaysItsRecordingFromTheCatchupUrl() = runBlocking {
        val resolvers = mutableListOf<TordanorMediaObjectResolver>()
        // Every call on this helper returns null, and each registerResolver call also keeps its
        // resolver, so the test can reach what the use case registers.
        val helper = Proxy.newProxyInstance(MediaObjectHelper::class.java.classLoader, arrayOf(MediaObjectHelper::class.java)) { _, method, args ->
            if (method.name == "registerResolver") resolvers.add(args[0] as TordanorMediaObjectResolver)
            null
        } as MediaObjectHelper
        val asked = mutableListOf<List<Any?>>()
        // Records the first three arguments of getProgrammesCatchUpUrl and answers with a
        // successful CatchUpUrl; any other method returns null.
        val repository = Proxy.newProxyInstance(TVRepository::class.java.classLoader, arrayOf(TVRepository::class.java)) { _, method, args ->
            if (method.name == "getProgrammesCatchUpUrl") {
                asked.add(args.take(3))
                DataResult.success(CatchUpUrl("http://localhost/catchup.m3u8", 11))
            } else null
        } as TVRepository
        // Only the constructor's side effects are needed: the resolvers it registers through
        // helper are read from resolvers, and the instance itself is not kept.
        CatchupUseCase(TestDispatchers(Dispatchers.Unconfined), MasterBrain(), helper, ChannelModel(), repository)

        // single() also fails if the constructor registered no catchup resolver or more than one.
        val mediaObject = resolvers.filterIsInstance<TordanorMediaObjectResolver.CatchupMediaObjectResolver>().single().action(monday, catchup)

        assertEquals(MediaStatisticsType.CATCHUP, mediaObject.mediaStatisticsType)
        // The playback URL equals the one the repository returned, so the media object takes its
        // URL from getProgrammesCatchUpUrl.
        assertEquals("http://localhost/catchup.m3u8", mediaObject.provideSimpleMediaData().mediaUrl?.playbackUrl)
        // The programme, its catchup and its channel name the recording.
        assertEquals(listOf<Any?>(11, 70, 7), asked.single())
    }

    @Test
    fun backFromAProgrammePlayedFromTheGuideReturnsToTheGuide() = runBlocking {
        val navigations = mutableListOf<BrainEvent.NavigateEvent>()
        val masterBrain = MasterBrain().apply {
            // The brain holds one use case, under NavigationItems.CORE, that ignores actions and
            // records each NavigateEvent delivered to it.
            initialize(mapOf(NavigationItems.CORE.internalIdentifier to UseCaseHolder(object : BaseUseCase {
                override fun onAction(action: Action) = Unit
                override suspend fun onBrainEvent(event: Event) { if (event is BrainEvent.NavigateEvent) navigations += event }
            })))
        }
        val useCase = CatchupForTests.useCase(TestDispatchers(Dispatchers.Unconfined), masterBrain = masterBrain)
        // The guide's Play hands the catch-up its player state, with the guide as the screen it came from.
        useCase.onBrainEvent(BrainEvent.PreNavigationSetupEvent(CatchupAction.UpdateModelAction(
            CatchupModel.GlobalCatchupModelState.PLAYER(SourceDataType.DefaultType), channel.catchupItem, monday, 0L, NavigationItems.EPG, false, false,
        ), NavigationItems.EPG))

        useCase.onAction(CatchupAction.OnBack)

        // The navigation may arrive after onAction returns, so the test polls every 20 ms and
        // withTimeout fails it after 5 s if none has come.
        withTimeout(5000) { while (navigations.isEmpty()) delay(20) }
        // single() also fails if Back sent more than one navigation.
        assertEquals(NavigationItems.EPG, navigations.single().to)
    }
}
