/*
 * Runs the on-demand TV seek controller on a TestScope so that its seek delay follows virtual
 * time. Each seek callback's position and flag are recorded in seeks. playing() builds a 100 s
 * film state at a chosen position. userBar() reads the thumb the user moves, which is separate
 * from the bar that follows playback. Remote presses move only that thumb, and the player gets a
 * single seek once virtual time passes the delay after the last press.
 */
package com.tordanor.media_ui.compose.stb.seek_bar.seek_bar_controllers

import android.app.Application
import android.view.KeyEvent
import com.tordanor.media_ui.compose.entity.VideoState
import com.tordanor.media_ui.compose.stb.seek_bar.RewindDirection
import com.tordanor.media_ui.compose.stb.seek_bar.StbBarState
import com.tordanor.media_ui.players.exo_media3.PlayerModel
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import androidx.compose.ui.input.key.KeyEvent as ComposeKeyEvent

/** The TV seek bar over a film: where each remote press puts the thumb, and where the player is sent. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StbSeekStateControllerTest {

    private val scope = TestScope()
    private val seeks = mutableListOf<Pair<Long?, Boolean?>>()
    private val controller = StbSeekStateControllerOnDemand(scope) { position, toStart -> seeks += position to toStart }

    private fun key(code: Int) = ComposeKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))

    /**
     * The first argument sets the 0..100 000 range the bar shows, and the second sets the
     * position. The other arguments stay fixed.
     */
    private fun playing(position: Long) = VideoState(
        100_000, position, null, null, true, true, true, 100_000, PlayerModel.PlayerState.PLAYING, null, false,
    )

    private fun userBar() = controller.barState.value.userBarState as StbBarState.Active

    @Test
    fun pressesSpeedUpAndThePlayerSeeksHalfASecondAfterTheLast() {
        controller.updateVideoState(playing(30_000))
        val bar = controller.barState.value as StbBarState.Active
        // 30 000 of 0..100 000 gives the 0.3 progress fraction.
        assertEquals(listOf(30_000L, 0.3f, 0f..100_000f), listOf(bar.currentValue, bar.progressPercent, bar.barRange))

        controller.doFastForward(key(KeyEvent.KEYCODE_DPAD_RIGHT))
        controller.doFastForward(key(KeyEvent.KEYCODE_DPAD_RIGHT))
        controller.doFastForward(key(KeyEvent.KEYCODE_DPAD_RIGHT))
        // 10 s, then 10 s, then 20 s: the step grows with each press.
        assertEquals(listOf(70_000L, 0.7f, RewindDirection.Right), listOf(userBar().currentValue, userBar().progressPercent, userBar().direction))
        // No seek is sent while presses may still follow.
        assertEquals(emptyList<Any>(), seeks)

        // Advancing 501 ms and then running due tasks carries virtual time just past the
        // half-second wait after the last press.
        scope.advanceTimeBy(501)
        scope.runCurrent()
        // Three presses give one seek, to the thumb's 70 000, with the flag true.
        assertEquals(listOf(70_000L to true), seeks)
    }

    @Test
    fun rewindPastTheStartStopsAtZero() {
        controller.updateVideoState(playing(5_000))

        // From 5 s, a first left step would go below zero, so the thumb is clamped at 0. The call
        // returns false for this press.
        assertEquals(false, controller.doRewind(key(KeyEvent.KEYCODE_DPAD_LEFT)))
        assertEquals(listOf(0L, RewindDirection.Left), listOf(userBar().currentValue, userBar().direction))
    }
}
