package com.tordanor.android.catchup_core

import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.InternalRecordStatus
import com.tordanor.android.base_core.domain.SpecialCategoryHelper
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectHelper
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.ChannelModel
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchUpScheduleType
import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupChannel
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupItem
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupProgramme
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.catchup_core.entity.CatchupEvent
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test

class CatchupUseCaseTest {

    private val dispatchers = object : DispatcherProvider {
        override val main = Dispatchers.Unconfined
        override val io = Dispatchers.Unconfined
        override val default = Dispatchers.Unconfined
        override val unconfined = Dispatchers.Unconfined
    }

    private val monday = CatchupProgramme(InternalRecordStatus.ABSENT, 2_000, 1_000, "Monday news", 11)
    private val tuesday = CatchupProgramme(InternalRecordStatus.ABSENT, 90_000, 88_000, "Tuesday news", 12)
    private val catchup = Catchup(CatchUpScheduleType.EPG, 1, CatchupChannel("Seven", 7, false, number = 7), 7, 70)
    private val channel = ChannelItem(
        channel = BaseChannel(id = 7, name = "Seven", locked = false),
        catchupItem = CatchupItem(catchup, mutableMapOf(0L to listOf(monday), 86_400_000L to listOf(tuesday)))
    )
    private val news = TvCategory(id = 3, name = "News")

    /** A TV repository that knows one news category with one catch-up channel. */
    private val repository = Proxy.newProxyInstance(TVRepository::class.java.classLoader, arrayOf(TVRepository::class.java)) { _, method, args ->
        when (method.name) {
            "getAvailableCatchupsByCategoryId" -> DataResult.success(if (args[0] == 0) listOf(catchup) else emptyList())
            "getTvCategoryListForCatchups" -> DataResult.success(listOf(news))
            "getChannelItemById" -> channel.takeIf { args[0] == 7 }
            "refreshProgrammsForCatchup" -> DataResult.success(channel.catchupItem!!.programmesMap)
            else -> null
        }
    } as TVRepository

    private fun useCase() = CatchupUseCase(dispatchers, MasterBrain(), Proxy.newProxyInstance(
        MediaObjectHelper::class.java.classLoader, arrayOf(MediaObjectHelper::class.java)) { _, _, _ -> null } as MediaObjectHelper,
        ChannelModel(), repository)

    @Before
    fun setUp() {
        SpecialCategoryHelper.initialize(Proxy.newProxyInstance(I18nEngine::class.java.classLoader, arrayOf(I18nEngine::class.java)) { _, _, _ -> "ALL" } as I18nEngine)
    }

    @Test
    fun openingCatchUpSelectsTheFirstChannelOnItsLatestDayAndListsTheCategories() = runBlocking {
        val useCase = useCase()
        val event = async(start = CoroutineStart.UNDISPATCHED) { useCase.eventFlow.first() }

        useCase.onAction(CatchupAction.InitialAction)

        val start = withTimeout(5000) { event.await() }.event as CatchupEvent.StartEvent
        assertEquals(listOf(catchup), start.catchupList.persistentList)
        assertEquals(listOf(news), start.types)
        assertEquals(70, start.selectedCatchupDto.catchupId)
        assertEquals(mapOf("11" to monday, "12" to tuesday), start.selectedCatchupDto.data)
        assertEquals(86_400_000L, useCase.model.getSelectedDateForCurrentCatchup())
    }

    @Test
    fun choosingACatchupKeepsTheGivenDayAndProgramme() = runBlocking {
        val useCase = useCase()
        val event = async(start = CoroutineStart.UNDISPATCHED) { useCase.eventFlow.first() }

        useCase.onAction(CatchupAction.SelectCatchupAction(catchup, 0L, monday))

        val selected = withTimeout(5000) { event.await() }.event as CatchupEvent.RefreshSelectedCatchupEvent
        assertEquals(70, selected.selectedCatchupDto?.catchupId)
        assertEquals(0L, useCase.model.getSelectedDateForCurrentCatchup())
        assertEquals(monday, useCase.model.selectedProgramme)
        assertEquals(catchup, useCase.model.getSelectedCatchup())
    }
}
