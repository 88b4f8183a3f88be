package com.tordanor.media_ui.compose.mobile.controllers

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import com.tordanor.media_ui.compose.entity.MobileBarState
import com.tordanor.media_ui.compose.mobile.MobilePlayerOnScreenCoordinatesHelper
import com.tordanor.media_ui.compose.mobile.updateVisibilityOnHover
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The controls' visibility timer: a shown state falls back to its previous state once the timeout
 * passes, and a state that blocks hiding stays until another request replaces it.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MobilePlayerVisibilityControllerTest {

    private val scope = CoroutineScope(SupervisorJob())
    private val controller = MobilePlayerVisibilityController(scope, 200)

    @After
    fun tearDown() = scope.cancel()

    private fun awaitState(expected: VisibilityState) {
        val end = System.currentTimeMillis() + 3000
        while (controller.visibilityState.value != expected && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(expected, controller.visibilityState.value)
    }

    @Test
    fun shownControlsHideAfterTheTimeoutUnlessTheStateBlocksHiding() {
        controller.updateState(VisibilityState.Full(false))
        assertEquals(VisibilityState.Full(false), controller.visibilityState.value)
        awaitState(VisibilityState.Hide)

        // A rewind shown over the full controls goes back to them, not to Hide.
        controller.updateState(VisibilityState.ButtonsRewind(true, VisibilityState.Full(false)))
        awaitState(VisibilityState.Full(false))

        controller.updateState(VisibilityState.Minimize(true))
        Thread.sleep(600)
        assertEquals(VisibilityState.Minimize(true), controller.visibilityState.value)

        // A button press of another kind does not replace a blocking state; hideImmediately does.
        controller.updateLastPressedButtonTime(VisibilityState.Full(false))
        assertEquals(VisibilityState.Minimize(true), controller.visibilityState.value)
        controller.hideImmediately()
        assertEquals(VisibilityState.Hide, controller.visibilityState.value)
    }

    // Hovering, then dragging, a minimized bar and letting go leaves the bar minimized.
    @Test
    fun aMinimizedBarHoveredThenDraggedGoesBackToMinimized() = runBlocking {
        controller.updateState(VisibilityState.Minimize(true))
        val helper = MobilePlayerOnScreenCoordinatesHelper()
        val bar = mutableStateOf<MobileBarState>(MobileBarState.Empty)
        val hovered = mutableStateOf(true)
        val dragged = mutableStateOf(false)
        updateVisibilityOnHover(controller, helper, dragged, hovered, bar)
        dragged.value = true
        updateVisibilityOnHover(controller, helper, dragged, hovered, bar)
        dragged.value = false
        hovered.value = false
        updateVisibilityOnHover(controller, helper, dragged, hovered, bar)
        assertEquals(VisibilityState.Minimize(true), controller.visibilityState.value)
    }
}
