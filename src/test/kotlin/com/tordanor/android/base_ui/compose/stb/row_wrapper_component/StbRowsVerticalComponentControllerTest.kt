/*
 * Checks StbRowsVerticalComponentController against a real position holder and logo controller on
 * an IO scope. Once the controller's event collector subscribes, updateComponentState moves both
 * the position and the logo's scroll position, and UpdateRealFocus makes the moved-to item the
 * selected focus item. Every check polls, because the work runs off the test thread.
 */
package com.tordanor.android.base_ui.compose.stb.row_wrapper_component

import android.app.Application
import com.tordanor.android.base_ui.compose.StbLogoController
import com.tordanor.android.base_ui.compose.stb.StbProviderPositionMainScreenGrid
import com.tordanor.android.base_ui.compose.stb.base_rows.stb_vertical_rows_fake.generateFocusItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StbRowsVerticalComponentControllerTest {

    /**
     * Polls every 10 ms for up to 5 s, then asserts once more, so a timeout fails the test instead
     * of hanging it.
     */
    private fun waitUntil(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check() && System.currentTimeMillis() < end) Thread.sleep(10)
        assertTrue(check())
    }

    // Focus moving down from the first row to the third, then back up, as the rows report it.
    @Test
    fun focusMovingBetweenRowsMovesThePositionAndTheLogo() {
        // The controller's work runs on IO threads, so every later check waits instead of reading
        // state at once.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val position = StbProviderPositionMainScreenGrid()
        val logo = StbLogoController().apply { isLogoEnable = true }
        // The position and logo are passed in and shared with the test, which reads them to see
        // what the controller did.
        val controller = StbRowsVerticalComponentController(scope, { _, _ -> true }, 0, position, logo)
        // The collector subscribes on IO; events posted before it would be lost.
        waitUntil { controller.eventsFlow.subscriptionCount.value > 0 }

        val card = generateFocusItem(7, 0)
        controller.updateComponentState(card, 2)
        waitUntil { position.position.intValue == 2 && logo.scrollPosition == 2 }
        assertEquals(2, logo.scrollPosition)
        // Scrolled down to row 2, the logo is hidden; back at row 0 below, it shows again.
        assertFalse(logo.isVisible.value)
        // Without real focus the moved-to item is not reported as the focused one.
        assertNull(controller.getSelectedFocusItem())

        controller.postEvent(RowsVerticalComponentEvent.UpdateRealFocus(true))
        // After real focus is reported, the card from the earlier update becomes the selected
        // focus item.
        waitUntil { controller.selectedFocusItem.value == card }

        controller.updateComponentState(generateFocusItem(1, 0), 0)
        waitUntil { position.position.intValue == 0 }
        assertTrue(logo.isVisible.value)
        // Cancelling the scope stops the controller's collector after the test.
        scope.cancel()
    }
}
