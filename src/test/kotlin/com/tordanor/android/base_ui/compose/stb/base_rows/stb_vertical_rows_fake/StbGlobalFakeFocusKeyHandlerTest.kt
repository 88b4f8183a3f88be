/*
 * Exercises StbGlobalFakeFocusKeyHandler against a real LazyRowsState and
 * StbRowsVerticalComponentController running on an IO scope. Three rows are fed in through a
 * DataProvider. The controller must have a subscriber on its event flow and a selected focus item
 * before the handler is built. Each accepted Down press moves the state's position at once and the
 * shared position holder later. The test alternates presses with pauses and
 * updateIsScrollingActive(false) to show when a press is accepted.
 */
package com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake

import android.app.Application
import androidx.compose.ui.input.key.KeyEvent
import com.tordanor.android.base_core.domain.RowContent
import com.tordanor.android.base_core.domain.RowWrapper
import com.tordanor.android.base_core.domain.SourceDataType
import com.tordanor.android.base_core.paging.row_paging.DataProvider
import com.tordanor.android.base_core.paging.row_paging.RowsContent
import com.tordanor.android.base_ui.compose.stb.StbProviderPositionMainScreenGrid
import com.tordanor.android.base_ui.compose.stb.grids.lazy_layout_v3.LazyRowsState
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.RowsVerticalComponentEvent
import com.tordanor.android.base_ui.compose.stb.row_wrapper_component.StbRowsVerticalComponentController
import androidx.compose.ui.focus.FocusRequester
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import android.view.KeyEvent as AndroidKeyEvent

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StbGlobalFakeFocusKeyHandlerTest {

    /**
     * Polls every 10 ms for up to 5 seconds, then asserts the check, so a timeout fails on the
     * condition's own result.
     */
    private fun waitUntil(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check() && System.currentTimeMillis() < end) Thread.sleep(10)
        assertTrue(check())
    }

    /**
     * Wraps a platform key event with the given action and key code in the Compose KeyEvent the
     * handler takes.
     */
    private fun key(action: Int, code: Int) = KeyEvent(AndroidKeyEvent(action, code))

    // D-pad Down moves the rows' selection one row at a time: a press while the rows still scroll
    // is dropped, and the last row stays selected.
    @Test
    fun downMovesTheSelectedRowOnlyOnceEachScrollHasEnded() {
        // SupervisorJob keeps one failing child from cancelling the rest. The scope is cancelled
        // at the end of the test.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        // Rows 1 to 3 have empty static content, with id and sort order equal to 1, 2 and 3. Three
        // rows give positions 0 to 2.
        val rows = (1..3).map {
            RowWrapper(RowContent.StaticList(persistentListOf()), it, SourceDataType.MoviesLastAddedType, "row $it", false, sortOrder = it)
        }
        // The content flow starts with these rows. The remaining arguments are fixed flags and
        // inert callbacks.
        val provider = DataProvider(MutableStateFlow(RowsContent(rows, false)), MutableStateFlow(false), { }, { false })
        val state = LazyRowsState(provider, 0, false, scope)
        val position = StbProviderPositionMainScreenGrid()
        // The controller starts at 0 and writes to the same position holder that the test reads
        // later.
        val controller = StbRowsVerticalComponentController(scope, { _, _ -> false }, 0, position, null)
        // A shared flow with no collector can drop an emission, so the test waits for a subscriber
        // before posting.
        waitUntil { controller.eventsFlow.subscriptionCount.value > 0 }
        // Giving the controller real focus produces the selected focus item that is awaited next.
        controller.postEvent(RowsVerticalComponentEvent.UpdateRealFocus(true))
        waitUntil { controller.selectedFocusItem.value != null }

        // The handler shares the rows state, the controller, its focus items map and a key events
        // engine on the same scope; the remaining arguments are fixed lambdas.
        val handler = StbGlobalFakeFocusKeyHandler(
            { false }, NavBarController(null, null, null), FocusRequester(), state, controller,
            controller.focusItemsMap, StbKeyEventsEngine(scope), { true }, { false },
        )
        val down = key(AndroidKeyEvent.ACTION_DOWN, AndroidKeyEvent.KEYCODE_DPAD_DOWN)

        // The first press is consumed and moves the state from 0 to 1 at once. The position holder
        // follows later, so it is polled.
        assertTrue(handler(down))
        assertEquals(1, state.internalStateFlow.value.position)
        waitUntil { position.position.intValue == 1 }

        // The rows are still sliding: this press changes nothing.
        handler(down)
        assertEquals(1, state.internalStateFlow.value.position)

        // The pause and the explicit end of scrolling both come before the next press, which then
        // moves the state from 1 to 2.
        Thread.sleep(120)
        state.updateIsScrollingActive(false)
        handler(down)
        assertEquals(2, state.internalStateFlow.value.position)
        waitUntil { position.position.intValue == 2 }

        Thread.sleep(120)
        state.updateIsScrollingActive(false)
        // At index 2, the last of three rows, another accepted press leaves the position at 2.
        handler(down)
        assertEquals(2, state.internalStateFlow.value.position)
        // Cancelling stops the collectors started on the scope.
        scope.cancel()
    }
}
