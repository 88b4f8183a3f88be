/*
 * Checks the TV box screen's key handling and the neighbour-channel helper without composing any
 * UI. Each key is given to a handler as a Compose KeyEvent wrapping an Android KeyEvent. A press
 * sends the down event and then the up event and returns both results, so a test can tell which
 * half was consumed. Every handler shares onAction, which records the actions it sends. The back
 * handler's answer depends on uiState, which the tests switch from the rows loading state to the
 * grid loading state.
 */
package com.tordanor.android.tv_ui.presentation.stb.compose

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.input.key.KeyEvent
import com.tordanor.android.base_core.domain.Action
import com.tordanor.android.base_core.domain.tv_core.ChannelItem
import com.tordanor.android.base_core.domain.tv_core.TvAction
import com.tordanor.android.base_core.domain.tv_core.live.BaseChannel
import com.tordanor.android.base_ui.compose.stb.QCSState
import com.tordanor.android.base_ui.compose.stb.StbQCSController
import com.tordanor.android.base_ui.compose.stb.nav_bar.NavBarController
import com.tordanor.android.tv_ui.presentation.TvMainUiState
import com.tordanor.android.tv_ui.presentation.TvUiState
import com.tordanor.android.tv_ui.presentation.stb.compose.player.getNeighbourChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.collections.immutable.persistentListOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import android.view.KeyEvent as NativeKeyEvent

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StbTvScreenKeysTest {

    /**
     * JUnit creates a new instance for each test method, so this list starts empty in every test.
     */
    private val sent = mutableListOf<Action>()
    private fun onAction(action: Action) {
        sent.add(action)
    }

    /**
     * The navigation events flow and the tabs flow are typed to Nothing and never emit, so the nav
     * bar controller sees no events and no tabs.
     */
    private val navEvents = MutableSharedFlow<Nothing>()
    private val tabs = MutableStateFlow(persistentListOf<Nothing>())
    private val uiState = mutableStateOf<TvUiState>(TvMainUiState.LoadingRowsType)
    /**
     * The channel-number typing that digit keys build up is read back from qcs.qcsState.
     */
    private val qcs = StbQCSController(null, null, ::onAction, false, false)
    private val handler = StbTvScreenBackKeyHandler(
        qcs, ::onAction, NavBarController(CoroutineScope(Dispatchers.Unconfined), ::navEvents, ::tabs), uiState
    )

    /**
     * The result is (down handled, up handled).
     */
    private fun press(code: Int, handle: (KeyEvent) -> Boolean): Pair<Boolean, Boolean> =
        handle(KeyEvent(NativeKeyEvent(NativeKeyEvent.ACTION_DOWN, code))) to
            handle(KeyEvent(NativeKeyEvent(NativeKeyEvent.ACTION_UP, code)))

    @Test
    fun digitKeysTypeTheChannelNumberForZapping() {
        listOf(NativeKeyEvent.KEYCODE_1, NativeKeyEvent.KEYCODE_2).forEach {
            // Both halves of each digit press are consumed.
            assertEquals(true to true, press(it, handler))
        }
        assertEquals(QCSState.Input("12"), qcs.qcsState.value)
        // With "12" already typed, 3 and 4 fill it to four digits and 5 is dropped.
        listOf(NativeKeyEvent.KEYCODE_3, NativeKeyEvent.KEYCODE_4, NativeKeyEvent.KEYCODE_5).forEach { press(it, handler) }
        // A channel number has at most four digits.
        assertEquals("1234", qcs.qcsState.value.channelNumber)
        // Typing digits sends no action.
        assertTrue(sent.isEmpty())
    }

    @Test
    fun backLeavesTheGridButNotTheRowsMainScreen() {
        // On the rows loading state, the down half of back is not consumed but the up half is, and
        // nothing is sent.
        assertEquals(false to true, press(NativeKeyEvent.KEYCODE_BACK, handler))
        assertTrue(sent.isEmpty())
        uiState.value = TvMainUiState.LoadingGridType
        // On the grid loading state, both halves are consumed and exactly one OnBackAction is
        // sent.
        assertEquals(true to true, press(NativeKeyEvent.KEYCODE_BACK, handler))
        assertEquals(listOf<Action>(TvAction.OnBackAction), sent)
        // The back handler does not take the left d-pad key's down event.
        assertFalse(press(NativeKeyEvent.KEYCODE_DPAD_LEFT, handler).first)
    }

    @Test
    fun tvKeyZapsToTheRecentChannel() {
        // This handler needs only the action callback.
        val tvKeys = StbTvScreenKeyHandler(::onAction)
        assertEquals(true to true, press(NativeKeyEvent.KEYCODE_TV, tvKeys))
        assertEquals(listOf<Action>(TvAction.SelectRecently), sent)
    }

    // The remote's special-channel key (platform code 141) zaps to the special channel.
    @Test
    fun specialChannelKeyZapsToTheSpecialChannel() {
        val tvKeys = StbTvScreenKeyHandler(::onAction)
        // Both halves are consumed, and the press sends exactly one action.
        assertEquals(true to true, press(141, tvKeys))
        assertEquals(listOf<Action>(TvAction.SelectSpecialChannel), sent)
    }

    @Test
    fun dpadZapsToTheNeighbouringChannelOfTheList() {
        // Three channels with ids 1, 2 and 3, in list order.
        val channels = List(3) { ChannelItem(channel = BaseChannel(id = it + 1, locked = false), catchupItem = null) }
        // The arguments are the current channel, a forward flag, the list and a wrap-around flag.
        // Forward from id 1 gives id 2, and backward from id 2 gives id 1.
        assertEquals(2, getNeighbourChannel(channels[0], true, channels, false)?.id)
        assertEquals(1, getNeighbourChannel(channels[1], false, channels, false)?.id)
        // Past the end: nothing on a plain list, round to the first on a ring.
        assertNull(getNeighbourChannel(channels[2], true, channels, false))
        assertEquals(1, getNeighbourChannel(channels[2], true, channels, true)?.id)
        // Backward from the first channel on a ring gives the last one, id 3.
        assertEquals(3, getNeighbourChannel(channels[0], false, channels, true)?.id)
    }
}
