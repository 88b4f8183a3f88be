package com.tordanor.media_ui.compose.mobile.controllers.seek_bar_controls

import android.app.Application
import com.tordanor.media_ui.compose.entity.MobileBarState
import com.tordanor.media_ui.compose.entity.defaultVideoState
import com.tordanor.media_ui.players.exo_media3.PlayerModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The seek bar's positions for live streams, from the player's video state.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SeekStateControllerLiveTest {

    private val scope = CoroutineScope(SupervisorJob())
    private val controller = SeekStateControllerLive(scope) { _, _ -> }

    @After
    fun tearDown() = scope.cancel()

    @Test
    fun liveBarPositionsFollowTheOffsetWithinTheRewindWindow() {
        val playing = defaultVideoState.copy(duration = 600_000, playerState = PlayerModel.PlayerState.PLAYING, isSeekEnable = true, rewindDuration = 120_000, offset = -30_000)

        controller.updateVideoState(playing)
        val bar = controller.barState.value as MobileBarState.Active
        assertEquals(90_000L, bar.currentValue)
        assertEquals(0f..120_000f, bar.barRange)

        // A live stream that plays like on demand sits at timeHasPassed + offset, and can be rewound
        // over the last rewindDuration only.
        controller.updateVideoState(playing.copy(isLiveLikeOnDemand = true, timeHasPassed = 600_000))
        val likeOnDemand = controller.barState.value as MobileBarState.Active
        assertEquals(570_000L, likeOnDemand.currentValue)
        assertEquals(480_000f..600_000f, likeOnDemand.rewindRange)

        // Without seeking the bar sits at the end.
        controller.updateVideoState(playing.copy(isSeekEnable = false))
        assertEquals(600_000L, controller.barState.value.currentValue)
        assertEquals(0L, controller.barState.value.offset)

        // An idle player with no pending user seek empties the bar.
        controller.updateVideoState(defaultVideoState)
        assertEquals(MobileBarState.Empty, controller.barState.value)
    }
}
