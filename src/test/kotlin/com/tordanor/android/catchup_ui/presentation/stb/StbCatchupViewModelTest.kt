package com.tordanor.android.catchup_ui.presentation.stb

import android.app.Application
import android.os.Looper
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
import com.tordanor.android.catchup_core.CatchupUseCase
import com.tordanor.android.catchup_ui.presentation.common.CatchupMainUiState
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The catch-up screen's main page follows the use case: the start event fills it with the
 * categories and the first channel on its latest day, and a day the screen picks through
 * eventHandle becomes the page's selected day.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StbCatchupViewModelTest {

    private val dispatchers = object : DispatcherProvider {
        override val main = Dispatchers.Main
        override val io = Dispatchers.IO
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

    private val repository = Proxy.newProxyInstance(TVRepository::class.java.classLoader, arrayOf(TVRepository::class.java)) { _, method, _ ->
        when (method.name) {
            "getAvailableCatchupsByCategoryId" -> DataResult.success(listOf(catchup))
            "getChannelItemById" -> channel
            "refreshProgrammsForCatchup" -> DataResult.success(channel.catchupItem!!.programmesMap)
            "getTvCategoryListForCatchups" -> DataResult.success(listOf(news))
            else -> null
        }
    } as TVRepository

    private fun StbCatchupViewModel.awaitState(done: (Any) -> Boolean): Any {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done(uiState.value) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return uiState.value
    }

    @Test
    fun theStartFillsTheMainPageAndAPickedDayBecomesItsSelection() {
        SpecialCategoryHelper.initialize(Proxy.newProxyInstance(I18nEngine::class.java.classLoader, arrayOf(I18nEngine::class.java)) { _, _, _ -> "ALL" } as I18nEngine)
        val viewModel = StbCatchupViewModel(CatchupUseCase(dispatchers, MasterBrain(), Proxy.newProxyInstance(
            MediaObjectHelper::class.java.classLoader, arrayOf(MediaObjectHelper::class.java)) { _, _, _ -> null } as MediaObjectHelper,
            ChannelModel(), repository))
        assertEquals(CatchupMainUiState.Loading, viewModel.uiState.value)

        viewModel.onCreateLogic()
        val started = viewModel.awaitState { it is CatchupMainUiState.Content }
        assertTrue(started.toString(), started is CatchupMainUiState.Content)
        started as CatchupMainUiState.Content
        assertEquals(1, started.types.size)
        assertEquals(listOf(catchup), started.catchups?.persistentList)
        assertEquals(86_400_000L, started.selectedDate)

        viewModel.eventHandle(CatchupAction.SelectCatchupDateAction(0L))
        val picked = viewModel.awaitState { (it as? CatchupMainUiState.Content)?.selectedDate == 0L }
        assertEquals(0L, (picked as CatchupMainUiState.Content).selectedDate)
    }
}
