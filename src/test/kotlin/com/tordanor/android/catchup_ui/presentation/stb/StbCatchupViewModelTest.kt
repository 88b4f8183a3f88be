package com.tordanor.android.catchup_ui.presentation.stb

import android.app.Application
import android.os.Looper
import com.tordanor.android.base_core.domain.DataResult
import com.tordanor.android.base_core.domain.DispatcherProvider
import com.tordanor.android.base_core.domain.SpecialCategoryHelper
import com.tordanor.android.base_core.domain.localization.I18nEngine
import com.tordanor.android.base_core.domain.main_frame.MasterBrain
import com.tordanor.android.base_core.domain.media.tordanor_media.MediaObjectHelper
import com.tordanor.android.base_core.domain.tv_core.ChannelModel
import com.tordanor.android.base_core.domain.tv_core.TVRepository
import com.tordanor.android.base_core.domain.tv_core.TvCategory
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchUpScheduleType
import com.tordanor.android.base_core.domain.tv_core.catchup.Catchup
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupChannel
import com.tordanor.android.catchup_core.CatchupUseCase
import com.tordanor.android.catchup_ui.presentation.common.CatchupMainUiState
import com.tordanor.android.catchup_ui.presentation.common.CatchupUiState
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
 * The catch-up main screen follows the use case: Loading until its start event, then the categories
 * and catchups the TV repository gives, or Empty when it has no categories with catch-up.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StbCatchupViewModelTest {

    private inline fun <reified T> stub(answers: Map<String, Any?> = emptyMap()): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
            answers[method.name] ?: if (method.returnType == Boolean::class.javaPrimitiveType) false else null
        } as T

    private val dispatchers = object : DispatcherProvider {
        override val main = Dispatchers.Main
        override val io = Dispatchers.IO
        override val default = Dispatchers.Unconfined
        override val unconfined = Dispatchers.Unconfined
    }

    private val catchup = Catchup(CatchUpScheduleType.EPG, 1, CatchupChannel("Five", 5, false, number = 5), 7, 5)

    private fun stateAfterStart(categories: List<TvCategory>): CatchupUiState {
        SpecialCategoryHelper.initialize(stub<I18nEngine>(mapOf("getStringForDomain" to "ALL")))
        val repository = stub<TVRepository>(mapOf(
            "getTvCategoryListForCatchups" to DataResult.success(categories),
            "getAvailableCatchupsByCategoryId" to DataResult.success(listOf(catchup)),
        ))
        val viewModel = StbCatchupViewModel(CatchupUseCase(dispatchers, MasterBrain(), stub<MediaObjectHelper>(), ChannelModel(), repository))
        assertEquals(CatchupMainUiState.Loading, viewModel.uiState.value)
        viewModel.onCreateLogic()
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.uiState.value == CatchupMainUiState.Loading && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return viewModel.uiState.value
    }

    @Test
    fun theCategoriesAndCatchupsTheRepositoryGivesBecomeTheContent() {
        val state = stateAfterStart(listOf(TvCategory(name = "News", id = 3)))

        assertTrue(state.toString(), state is CatchupMainUiState.Content)
        state as CatchupMainUiState.Content
        assertEquals(1, state.types.size)
        assertEquals(listOf(5), state.catchups?.persistentList?.map { it.id })
    }

    @Test
    fun noCategoriesWithCatchupShowTheEmptyState() {
        assertEquals(CatchupMainUiState.Empty, stateAfterStart(emptyList()))
    }
}
