package com.tordanor.media_ui.players

import android.app.Application
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.exoplayer.source.SinglePeriodTimeline
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

/**
 * Live rewind: once the stream is READY the player seeks once to the target, a target within a day
 * being an offset from the playhead and a larger one a wall-clock time, both held inside the live
 * window; a window that can't be seeked is left alone.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveSeekListenerListenerTest {

    private val windowStartMs = 1_700_000_000_000L
    private val windowDurationMs = 600_000L

    /** The player as far as the listener reads it: one live window, a playhead, and the seeks asked of it. */
    private class PlayerState(val timeline: Timeline, val positionMs: Long) {
        val seeks = mutableListOf<Long>()
        val listeners = mutableListOf<Player.Listener>()
        val player = Proxy.newProxyInstance(Player::class.java.classLoader, arrayOf(Player::class.java)) { _, method, args ->
            when (method.name) {
                "getCurrentTimeline" -> timeline
                "getCurrentMediaItemIndex" -> 0
                "getCurrentPosition" -> positionMs
                "seekTo" -> { seeks += args!!.last() as Long; null }
                "addListener" -> { listeners += args!![0] as Player.Listener; null }
                "removeListener" -> { listeners -= args!![0] as Player.Listener; null }
                else -> null
            }
        } as Player
    }

    private fun liveWindow(isSeekable: Boolean) = SinglePeriodTimeline(
        C.TIME_UNSET, windowStartMs, C.TIME_UNSET,
        windowDurationMs * 1000, windowDurationMs * 1000, 0, 0,
        isSeekable, true, false, null, MediaItem.fromUri("https://example.test/live.m3u8"),
        MediaItem.LiveConfiguration.UNSET,
    )

    private fun rewind(target: Long, positionMs: Long, isSeekable: Boolean = true): Pair<PlayerState, List<Boolean>> {
        val state = PlayerState(liveWindow(isSeekable), positionMs)
        val shutter = mutableListOf<Boolean>()
        LiveSeekListenerListener(state.player, target) { shutter += it }
        state.listeners.toList().forEach { it.onPlaybackStateChanged(Player.STATE_READY) }
        return state to shutter
    }

    @Test
    fun seeksOnceWithinTheLiveWindow() {
        // An offset from the playhead: 30 s back from 120 s.
        val (back, shutter) = rewind(-30_000, 120_000)
        assertEquals(listOf(90_000L), back.seeks)
        assertEquals(listOf(true), shutter)
        back.listeners.toList().forEach { it.onPlaybackStateChanged(Player.STATE_READY) }
        assertEquals("a later READY doesn't seek again", 1, back.seeks.size)

        // An offset past either edge stops at the edge.
        assertEquals(listOf(0L), rewind(-300_000, 120_000).first.seeks)
        assertEquals(listOf(windowDurationMs), rewind(3_600_000, 120_000).first.seeks)

        // A wall-clock time is taken from the window start, and held inside the window.
        assertEquals(listOf(60_000L), rewind(windowStartMs + 60_000, 120_000).first.seeks)
        assertEquals(listOf(0L), rewind(windowStartMs - 3_600_000, 120_000).first.seeks)
        assertEquals(listOf(windowDurationMs), rewind(windowStartMs + 3_600_000, 120_000).first.seeks)

        // A window that can't be seeked: no seek, and the listener lets go of the player.
        val (fixed, _) = rewind(-30_000, 120_000, isSeekable = false)
        assertTrue(fixed.seeks.isEmpty())
        assertTrue(fixed.listeners.isEmpty())
    }

    @Test
    fun aRelativeRewindThatFailsLowersTheShutter() {
        // 30 s back; the stream ends before the seek lands, so the video must not stay covered.
        val (state, shutter) = rewind(-30_000, 120_000)
        state.listeners.toList().forEach { it.onPlaybackStateChanged(Player.STATE_ENDED) }
        assertEquals(listOf(true, false), shutter)
        assertTrue(state.listeners.isEmpty())
    }
}
