package com.tordanor.android.base_ui.compose.stb.horizontal_row

import android.app.Application
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import com.tordanor.android.base_core.domain.BaseIdEntity
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StbBaseHorizontalRowItemStateControllerTest {

    private data class Item(override val id: Int) : BaseIdEntity

    private class RowState {
        val flow = MutableStateFlow<InternalItemState?>(null)
        fun state(): StateFlow<InternalItemState?> = flow
    }

    private val preview: @Composable (Any?, Any?, Any?, Any?) -> Unit = { _, _, _, _ -> }
    private val click: (BaseIdEntity, Int) -> Unit = { _, _ -> }

    private fun waitUntil(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check() && System.currentTimeMillis() < end) {
            // The controller starts collecting on the main dispatcher.
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
        assertTrue(check())
    }

    // D-pad focus moving along a row onto the second card and on to the third, as the row reports it.
    @Test
    fun focusMovingAlongTheRowFocusesSharesAndReleasesTheCard() {
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val row = RowState()
        val source = MutableInteractionSource()
        val interactions = CopyOnWriteArrayList<Interaction>()
        // Listens before the controller exists: the source keeps nothing for a later listener.
        scope.launch(start = CoroutineStart.UNDISPATCHED) { source.interactions.collect { interactions.add(it) } }
        val shared = CopyOnWriteArrayList<SelectedRowValues>()
        val item = Item(42)
        val controller = StbBaseHorizontalRowItemStateController(
            source, scope, row::state, 1, { shared.add(it) }, item, preview, click, true, { false }, 7, 3,
        )

        row.flow.value = InternalItemState(1, true, true, false, false)
        // The selected flag is the last one the controller sets for a state.
        waitUntil { controller.isSelected.value }
        assertTrue(controller.isFocused.value)
        assertTrue(controller.isFocusVisible.value)
        assertEquals(1, shared.size)
        assertEquals(item, shared[0].selectedItem)
        assertEquals(1, shared[0].index)
        // The row is not scrolling, so the shared preview is drawn.
        assertTrue(shared[0].isEnableForDraw)
        waitUntil { interactions.any { it is FocusInteraction.Focus } }

        row.flow.value = InternalItemState(2, true, true, false, false)
        waitUntil { !controller.isSelected.value }
        assertFalse(controller.isFocused.value)
        assertFalse(controller.isFocusVisible.value)
        // Leaving the card shares nothing new and ends its focus indication.
        assertEquals(1, shared.size)
        waitUntil { interactions.any { it is FocusInteraction.Unfocus } }
        scope.cancel()
    }
}
