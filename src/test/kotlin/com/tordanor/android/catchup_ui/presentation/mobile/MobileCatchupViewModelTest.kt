/*
 * Runs MobileCatchupViewModel under Robolectric over a use case from CatchupForTests and reads two
 * outputs: uiState after onCreateLogic and after actions, and the media object published through
 * onStateChange. Each test builds its own view model, and every check waits first, because a new
 * state may arrive after the call that causes it has returned.
 */
package com.tordanor.android.catchup_ui.presentation.mobile

import android.app.Application
import android.os.Looper
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.domain.TestDispatchers
import com.tordanor.android.base_core.domain.media.MediaStatisticsType
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupModel
import com.tordanor.android.base_core.domain.tv_core.catchup.CatchupAction
import com.tordanor.android.catchup_core.CatchupForTests
import com.tordanor.android.catchup_core.CatchupForTests.channel
import com.tordanor.android.catchup_core.CatchupForTests.tuesday
import com.tordanor.android.catchup_core.await
import com.tordanor.android.catchup_ui.presentation.common.CatchupMainUiState
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The phone catch-up page follows the use case: once the start event has filled it, a programme
 * the screen picks through onAction becomes the page's selected programme.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MobileCatchupViewModelTest {

    @Test
    fun aPickedProgrammeBecomesThePagesSelection() {
        val viewModel = MobileCatchupViewModel(CatchupForTests.useCase(TestDispatchers(Dispatchers.Main, Dispatchers.IO, Dispatchers.Unconfined)))
        assertEquals(CatchupMainUiState.Loading, viewModel.uiState.value)

        viewModel.onCreateLogic()
        val started = viewModel.uiState.await { it is CatchupMainUiState.Content }
        // started.toString() is the failure message, so a wrong state shows what it was.
        assertTrue(started.toString(), started is CatchupMainUiState.Content)
        started as CatchupMainUiState.Content
        // The start leaves no programme selected, so the later check can pass only through the
        // pick.
        assertEquals(null, started.selectedProgram)

        viewModel.onAction(CatchupAction.SelectProgramAction(tuesday))
        val picked = viewModel.uiState.await { (it as? CatchupMainUiState.Content)?.selectedProgram == tuesday }
        assertEquals(tuesday, (picked as CatchupMainUiState.Content).selectedProgram)
    }

    @Test
    fun aProgrammeOpenedInThePlayerGivesThePlayerItsRecording() {
        val viewModel = MobileCatchupViewModel(CatchupForTests.useCase(TestDispatchers(Dispatchers.Main, Dispatchers.IO, Dispatchers.Unconfined)))
        viewModel.onCreateLogic()
        viewModel.uiState.await { it is CatchupMainUiState.Content }

        // The programme list opens the player on Tuesday's news, as its tap does.
        viewModel.onAction(CatchupAction.UpdateModelAction(CatchupModel.GlobalCatchupModelState.PLAYER(SourceDataType.DefaultType),
            channel.catchupItem, tuesday, 86_400_000L, isWithNavigate = false, isWithRefreshScreen = true))
        val deadline = System.currentTimeMillis() + 10_000
        // Under Robolectric, tasks posted to the main looper stay queued until it is idled. Each
        // 20 ms round therefore idles it before onStateChange is read again, for at most 10 s.
        while (viewModel.onStateChange().value == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The !! throws a NullPointerException if no media object came within the 10 s.
        val recording = viewModel.onStateChange().value!!
        assertEquals(MediaStatisticsType.CATCHUP, recording.mediaStatisticsType)
        // The media object's analytic id is tuesday's id, the programme passed in
        // UpdateModelAction.
        assertEquals(tuesday.id, recording.mediaAnalyticId)
    }
}
