/*
 * Drives ControlsHelper directly on a real SupervisorJob scope with wall-clock sleeps, reading
 * controlsState after each access update or key. One test puts a key 3 s into the hide timer to
 * show that the key restarts it. Another maps locked, error-with-button and special-error inputs
 * to Error states. The last wires in a LocalKeyEventsManager and pumps the Robolectric main looper
 * so the helper's key collection can run. tearDown cancels the shared scope so no timer or
 * collector outlives a test.
 */
package com.tordanor.media_ui.compose.stb

import android.app.Application
import android.os.Looper
import android.view.KeyEvent
import com.tordanor.android.base_core.domain.media.tordanor_media.ItemAccessProperties
import com.tordanor.android.base_ui.compose.stb.LocalKeyEventsManager
import com.tordanor.media_ui.compose.entity.ErrorState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import androidx.compose.ui.input.key.KeyEvent as ComposeKeyEvent

/** The TV player's controls: what a new item shows, and the 5 s hide timer that each key restarts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ControlsHelperTest {

    private val scope = CoroutineScope(SupervisorJob())
    /**
     * No key events manager is given, so the first two tests act only through direct calls.
     */
    private val helper = ControlsHelper(scope, null)
    private val open = ItemAccessProperties(isLocked = false, isPaidContent = false, isBlocked = false)

    @After
    fun tearDown() = scope.cancel()

    @Test
    fun controlsShowForANewItemAndHideFiveSecondsAfterTheLastKey() {
        helper.consumeNewAccessProperties(open, ErrorState.NoError, null, false, true)
        assertEquals(StbControlsState.Full, helper.controlsState.value)

        // Run together, these sleeps and the key check the restart: the key lands at 3 s.
        Thread.sleep(3_000)
        helper.onKeyEventNew(ComposeKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP)))
        Thread.sleep(3_000)
        // At 6 s the controls are still Full. Had the key not restarted the 5 s timer, it would
        // have fired at 5 s.
        assertEquals(StbControlsState.Full, helper.controlsState.value)

        Thread.sleep(2_500)
        // At 8.5 s, 5.5 s after the key, the controls are hidden. Gone keeps Full as the state to
        // bring back.
        assertEquals(StbControlsState.Gone(StbControlsState.Full), helper.controlsState.value)

        // With the controls hidden, a key brings back what the item calls for.
        helper.onKeyEventNew(ComposeKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)))
        // This is checked with no wait, so a key brings the controls back at once rather than
        // through the timer.
        assertEquals(StbControlsState.Full, helper.controlsState.value)
    }

    @Test
    fun blockedLockedAndFailedItemsShowTheirErrorControls() {
        helper.consumeNewAccessProperties(open.copy(isLocked = true), ErrorState.NoError, null, false, true)
        assertEquals(StbControlsState.Error(isLocked = true), helper.controlsState.value)

        helper.consumeNewAccessProperties(open, ErrorState.ErrorWithButton(true, 404), null, false, true)
        // ErrorWithButton(true, 404) becomes Error(404, true), keeping both its flag and its code.
        assertEquals(StbControlsState.Error(404, true), helper.controlsState.value)

        helper.consumeNewAccessProperties(open, ErrorState.SpecialError(7), null, false, true)
        // SpecialError(7) keeps its code and is marked common.
        assertEquals(StbControlsState.Error(7, isCommon = true), helper.controlsState.value)
    }

    // A player that regains focus takes one more key from the manager, then stops collecting keys.
    @Test
    fun regainingFocusForwardsOneMoreKeyThenUnsubscribes() {
        val manager = LocalKeyEventsManager(scope)
        val helper = ControlsHelper(scope, manager)
        var forwarded = 0
        // Counts every key the helper forwards. It returns true each time.
        helper.onKeyEvent = { forwarded++; true }
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        fun pump(done: () -> Boolean) {
            val end = System.currentTimeMillis() + 3_000
            while (!done() && System.currentTimeMillis() < end) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        }

        // BACK is consumed only while a collector is subscribed.
        helper.updatePlayerFocused(false)
        // Resends BACK until updateKeyEvent returns true, which means a collector took it. It
        // idles the main looper between tries because collection runs there.
        pump { manager.updateKeyEvent(back) }
        pump { forwarded == 1 }

        helper.updatePlayerFocused(true)
        manager.updateKeyEvent(back)
        // After focus returns, exactly one more BACK reaches the callback, taking the count to 2.
        pump { forwarded == 2 }
        // Keeps sending BACK until the manager stops consuming it, which shows the helper has
        // stopped collecting.
        pump { !manager.updateKeyEvent(back) }
        assertFalse(manager.updateKeyEvent(back))
        // The count stays at 2, so none of the BACKs sent while waiting for the stop reached the
        // callback.
        assertEquals(2, forwarded)
    }
}
