/*
 * Checks TvUseCase, built on Dispatchers.Unconfined with a fresh MasterBrain and ChannelModel and
 * reflection proxies for the media helper and the TV repository. Each test drives it through
 * onAction or through a PreNavigationSetupEvent passed to onBrainEvent. It then reads the result
 * back from the use case's model, from the first event on its eventFlow, or from the events a
 * recording core use case receives from the brain. setUp fills the global AppConfigProvider and
 * SpecialCategoryHelper before every test, and the category tests compare against the all-channels
 * category taken from that helper.
 */
package com.tordanor.android.tv_core

import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.AppConfig
import com.tordanor.android.base_core.domain.AppConfigProvider
import com.tordanor.android.base_core.domain.CustomContentType
import com.tordanor.android.base_core.domain.CustomSourceType
import com.tordanor.android.base_core.domain.BaseUseCase
import com.tordanor.android.base_core.domain.Event
import com.tordanor.android.base_core.domain.InternalRecordStatus
import com.tordanor.android.base_core.domain.NavigationItems
import com.tordanor.android.base_core.domain.PosterOrientation
import com.tordanor.android.base_core.domain.PosterSize
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.SpecialCategoryHelper
import com.tordanor.android.base_core.domain.Style
import com.tordanor.android.base_core.domain.TestDispatchers
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.main_frame.BrainEvent
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.main_frame.UseCaseHolder
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectHelper
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.ChannelModel
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.TvModel
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupModel
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_core.domain.tv_core.live.TvEvent
import com.tordanor.android.catchup_core.CatchupUseCase
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class TvUseCaseTest {

    /** An instance of an interface whose members answer false, 0 or null, except those in [answers]. */
    private inline fun <reified T> stub(answers: Map<String, Any?> = emptyMap()): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            when {
                method.name in answers -> answers[method.name]
                method.returnType == Boolean::class.javaPrimitiveType -> false
                method.returnType == Int::class.javaPrimitiveType -> 0
                method.returnType == Long::class.javaPrimitiveType -> 0L
                method.returnType == String::class.java -> ""
                else -> null
            }
        } as T

    /**
     * Dispatchers.Unconfined runs a started coroutine on the calling thread up to its first
     * suspension point, so much of the use case's work happens inside the call that starts it.
     */
    private val dispatchers = TestDispatchers(Dispatchers.Unconfined)

    /**
     * Id 7 is what the player test expects back as the media object's mediaAnalyticId.
     */
    private val channel = ChannelItem(channel = BaseChannel(id = 7, name = "Seven", locked = false, channelNumber = 7), catchupItem = null)

    /**
     * A new use case and model for each test, so state set by one test never reaches the next; its
     * MasterBrain is never initialized here.
     */
    private fun useCase() = TvUseCase(dispatchers, MasterBrain(), stub<MediaObjectHelper>(), ChannelModel(), stub<TVRepository>())

    @Before
    fun setUp() {
        AppConfigProvider.initialize(stub<AppConfig>())
        // The proxy answers "ALL" to every getStringForDomain call, whatever the key, and every
        // other I18nEngine member gets the stub defaults.
        SpecialCategoryHelper.initialize(stub<I18nEngine>(mapOf("getStringForDomain" to "ALL")))
    }

    @Test
    fun selectingAChannelOutsideThePlayerSendsItWithoutAMediaObject() = runBlocking {
        val useCase = useCase()
        // UNDISPATCHED runs the collector at once up to its suspension in first(), so it is
        // already subscribed when onAction emits and the event cannot slip past before anyone
        // listens.
        val event = async(start = CoroutineStart.UNDISPATCHED) { useCase.eventFlow.first() }

        useCase.onAction(TvAction.SelectChannelAction(channel))

        // In the model's starting state, which is not PLAYER, the event carries a null media
        // object. withTimeout turns a missing event into a failure after 5 s instead of a hang.
        assertEquals(TvEvent.RefreshSelectChannel(channel, null), withTimeout(5000) { event.await() }.event)
        assertEquals(channel, useCase.model.getSelectedChannelItem())
    }

    @Test
    fun selectingAChannelInThePlayerBuildsItsTvMediaObject() = runBlocking {
        val useCase = useCase()
        // Setting PLAYER first is the only difference from the test above, and it is what makes
        // the selection build a media object.
        useCase.model.setGlobalTvState(TvModel.GlobalTvModelState.PLAYER(SourceDataType.DefaultType))
        val event = async(start = CoroutineStart.UNDISPATCHED) { useCase.eventFlow.first() }

        useCase.onAction(TvAction.SelectChannelAction(channel))

        // The cast fails the test if the first event is some other TvEvent.
        val mediaObject = (withTimeout(5000) { event.await() }.event as TvEvent.RefreshSelectChannel).mediaObject
        assertTrue(mediaObject is TvTordanorMediaObject)
        // The media object's analytic id is the channel's id, 7.
        assertEquals(7, mediaObject!!.mediaAnalyticId)
        assertEquals(MediaStatisticsType.TV, mediaObject.mediaStatisticsType)
    }

    @Test
    fun choosingACategoryOpensItsListWithTheChannelAndRemembersTheScreen() = runBlocking {
        val useCase = useCase()
        val category = CustomSourceType.CustomCategoryType(null, SpecialCategoryHelper.getAllCategory(), CustomContentType.TvChannel, Style(PosterSize.S, PosterOrientation.Horizontal), "TV")
        // The third argument is kept as the channel model's previous global state, as the last
        // assertion checks.
        val setup = TvAction.UpdateModelAction(TvModel.GlobalTvModelState.LIST(category, NavigationItems.LIVE), channel, NavigationItems.LIVE, true)

        // onBrainEvent is a suspend call awaited here, so the model can be asserted at once with
        // no polling.
        useCase.onBrainEvent(BrainEvent.PreNavigationSetupEvent(setup, NavigationItems.LIVE))

        assertEquals(TvModel.GlobalTvModelState.LIST(category, NavigationItems.LIVE), useCase.model.getGlobalTvState())
        assertEquals(channel, useCase.model.getSelectedChannelItem())
        assertEquals(NavigationItems.LIVE, useCase.model.channelModel.getPreviousGlobalTvState())
    }

    @Test
    fun theDefaultTypeResolvesToTheAllChannelsCategory() = runBlocking {
        val useCase = useCase()
        // No channel and no previous item, so the selected channel stays null.
        val setup = TvAction.UpdateModelAction(TvModel.GlobalTvModelState.LIST(SourceDataType.DefaultType), null, null, true)

        useCase.onBrainEvent(BrainEvent.PreNavigationSetupEvent(setup, NavigationItems.LIVE))

        // The DefaultType given to LIST is replaced by a CustomCategoryType whose category has the
        // all-channels id.
        val type = useCase.model.getGlobalTvState().type as CustomSourceType.CustomCategoryType
        assertEquals(SpecialCategoryHelper.getAllCategory().id, type.category.id)
        assertNull(useCase.model.getSelectedChannelItem())
    }

    @Test
    fun aChannelPickedOnATvScreenOpensThePlayerWithIt() = runBlocking {
        val useCase = useCase()

        // This goes through onAction, not onBrainEvent, so the test polls the state every 10 ms
        // until it becomes PLAYER and fails after 5 s.
        useCase.onAction(TvAction.UpdateModelAction(TvModel.GlobalTvModelState.PLAYER(SourceDataType.TvRentedType), channel, NavigationItems.TV_LIST, false))

        withTimeout(5000) { while (useCase.model.getGlobalTvState() !is TvModel.GlobalTvModelState.PLAYER) delay(10) }
        assertEquals(channel, useCase.model.getSelectedChannelItem())
        assertEquals(NavigationItems.TV_LIST, useCase.model.channelModel.getPreviousGlobalTvState())
    }

    @Test
    fun aRecordedProgrammePickedInThePlayerOpensTheCatchupPlayerWithIt() = runBlocking {
        val brain = MasterBrain()
        val channelModel = ChannelModel()
        // The catchup use case shares channelModel with the TV use case created below.
        val catchup = CatchupUseCase(dispatchers, brain, stub<MediaObjectHelper>(), channelModel, stub<TVRepository>())
        val coreEvents = mutableListOf<Event>()
        // A core use case that only records the brain events it gets; a non-empty list is the sign
        // that navigation reached the core.
        val core = object : BaseUseCase {
            override fun onAction(action: Action) {}
            override suspend fun onBrainEvent(event: Event) { coreEvents.add(event) }
        }
        // Registers the real catchup use case under CATCH_UP and the recorder under CORE, keyed by
        // their internal identifiers.
        brain.initialize(mapOf(NavigationItems.CATCH_UP.internalIdentifier to UseCaseHolder(catchup), NavigationItems.CORE.internalIdentifier to UseCaseHolder(core)))
        val useCase = TvUseCase(dispatchers, brain, stub<MediaObjectHelper>(), channelModel, stub<TVRepository>())
        useCase.model.setGlobalTvState(TvModel.GlobalTvModelState.PLAYER(SourceDataType.DefaultType))
        // Programme 3, running from second 1000 to second 2000.
        val programme = CatchupProgramme(InternalRecordStatus.ABSENT, endSec = 2_000L, startSec = 1_000L, id = 3)
        // Asks the catchup model to open its player on the programme and to remember TV_PLAYER as
        // the previous navigation item.
        val setup = CatchupAction.UpdateModelAction(CatchupModel.GlobalCatchupModelState.PLAYER(SourceDataType.DefaultType), null, programme, 0L, NavigationItems.TV_PLAYER, false, false)

        useCase.onAction(TvAction.SelectCatchupProgramAction(setup))

        withTimeout(5000) { while (coreEvents.isEmpty()) delay(10) }
        assertEquals(programme, catchup.model.selectedProgramme)
        assertTrue(catchup.model.globalState is CatchupModel.GlobalCatchupModelState.PLAYER)
        assertEquals(NavigationItems.TV_PLAYER, catchup.model.previousNavItem)
        // single() also fails if the core received more than one event.
        assertEquals(BrainEvent.NavigateEvent(NavigationItems.TV_PLAYER, NavigationItems.CATCH_UP, NavigationItems.LIVE, false, true), coreEvents.single())
    }
}
