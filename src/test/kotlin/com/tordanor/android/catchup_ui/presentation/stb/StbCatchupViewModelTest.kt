package com.tordanor.android.catchup_ui.presentation.stb

import android.app.Application
import com.tordanor.android.base_core.domain.TestDispatchers
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import com.tordanor.android.catchup_core.CatchupForTests
import com.tordanor.android.catchup_core.CatchupForTests.catchup
import com.tordanor.android.catchup_core.await
import com.tordanor.android.catchup_ui.presentation.common.CatchupMainUiState
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The catch-up screen's main page follows the use case: the start event fills it with the
 * categories and the first channel on its latest day, and a day the screen picks through
 * eventHandle becomes the page's selected day.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StbCatchupViewModelTest {

    @Test
    fun theStartFillsTheMainPageAndAPickedDayBecomesItsSelection() {
        val viewModel = StbCatchupViewModel(CatchupForTests.useCase(TestDispatchers(Dispatchers.Main, Dispatchers.IO, Dispatchers.Unconfined)))
        assertEquals(CatchupMainUiState.Loading, viewModel.uiState.value)

        viewModel.onCreateLogic()
        val started = viewModel.uiState.await { it is CatchupMainUiState.Content }
        assertTrue(started.toString(), started is CatchupMainUiState.Content)
        started as CatchupMainUiState.Content
        assertEquals(1, started.types.size)
        assertEquals(listOf(catchup), started.catchups?.persistentList)
        assertEquals(86_400_000L, started.selectedDate)

        viewModel.eventHandle(CatchupAction.SelectCatchupDateAction(0L))
        val picked = viewModel.uiState.await { (it as? CatchupMainUiState.Content)?.selectedDate == 0L }
        assertEquals(0L, (picked as CatchupMainUiState.Content).selectedDate)
    }
}
