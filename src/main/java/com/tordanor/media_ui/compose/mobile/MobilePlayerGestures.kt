/*
 * Holds helpers for the mobile player screen. interceptTap reports a lifted single pointer at a
 * chosen event pass, and logPlayerStateEvent logs play and pause changes while suppressing
 * repeats. Three more functions move the visibility controller between Full and Minimize states
 * when the player is maximized or minimized. The maximize helpers share the isMaximize
 * MutableState, and hideOrShowAfterDelay reads it only after its delay, so a change made during
 * the wait decides which state it applies.
 */
package com.tordanor.media_ui.compose.mobile

import android.content.Context

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope

import com.tordanor.android.base_ui.analytics.GtmAnalyticsUtils
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerVisibilityController
import com.tordanor.media_ui.compose.mobile.controllers.VisibilityState
import com.tordanor.media_ui.players.exo_media3.PlayerModel

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

/**
 * Returns at once when onTap is null. Otherwise it handles gesture after gesture until its scope
 * is cancelled, and it never consumes pointer changes itself, so handlers at other passes still
 * see them.
 */
internal suspend fun PointerInputScope.interceptTap(
    onTap: ((Offset) -> Unit)?,
    pass: PointerEventPass,
) = coroutineScope {
    if (onTap == null) return@coroutineScope
    awaitEachGesture {
        val down = awaitFirstDown(pass = pass)
        // Wall-clock time from System.currentTimeMillis measures the press. For example, with a
        // 500 ms timeout, a lift 520 ms after the down ends the gesture without a tap.
        val downTime = System.currentTimeMillis()
        val longPressTimeoutMillis = viewConfiguration.longPressTimeoutMillis
        val downPosition = down.position
        // A tap is a single pointer lifted before the long press timeout and within the touch slop
        do {
            val event = awaitPointerEvent(pass)
            val currentTime = System.currentTimeMillis()
            // A second pointer in any event ends the gesture with no tap.
            if (event.changes.size != 1 || currentTime - downTime >= longPressTimeoutMillis) break
            val change = event.changes[0]
            // Slop is measured from the down position, so a drag past touchSlop cancels the tap
            // even if the finger moves back afterwards.
            if ((change.position - downPosition).getDistance() > viewConfiguration.touchSlop) break
            if (change.id == down.id && !change.pressed) {
                onTap(change.position)
                break
            }
        } while (event.changes.any { it.id == down.id && it.pressed })
    }
}

/**
 * lastSentEvent holds the last event sent, so repeats are dropped. PLAYING logs play_content
 * unless that was the last event sent, and STOPPED or ENDED log pause_content only directly after
 * a play_content. For example, PLAYING, PLAYING, ENDED, STOPPED logs one play_content and then one
 * pause_content. Any other state returns without logging or touching lastSentEvent.
 */
fun MobilePlayerStateHandler.logPlayerStateEvent(
    playerState: PlayerModel.PlayerState,
    context: Context,
    lastSentEvent: MutableState<String>,
) {
    val mediaStatisticsType = currentTordanorMediaObject.mediaStatisticsType
    val eventType = if (playerState == PlayerModel.PlayerState.PLAYING) {
        "play_content"
    } else if (playerState == PlayerModel.PlayerState.STOPPED || playerState == PlayerModel.PlayerState.ENDED) {
        "pause_content"
    } else {
        return
    }

    if (eventType == "play_content" && lastSentEvent.value != eventType) {
        lastSentEvent.value = eventType
    } else if (eventType == "pause_content" && lastSentEvent.value == "play_content") {
        lastSentEvent.value = eventType
    } else {
        return
    }

    // lastSentEvent is updated before the log call, and the media statistics type name is sent
    // alongside the event.
    GtmAnalyticsUtils.forceLogClick(
        eventType,
        mediaStatisticsType.name,
        context,
        "mobile_player_controls",
    )
}

/**
 * Maximizing sets Full(true) and minimizing sets Minimize(false), both directly through
 * updateState.
 */
fun setVisibilityForMaximize(
    isMaximizeUpdated: Boolean,
    visibilityController: MobilePlayerVisibilityController,
) {
    if (isMaximizeUpdated) {
        visibilityController.updateState(VisibilityState.Full(true))
    } else {
        visibilityController.updateState(VisibilityState.Minimize(false))
    }
}

fun applyMaximizeChange(
    isMaximizeUpdated: Boolean,
    visibilityController: MobilePlayerVisibilityController,
    isMaximize: MutableState<Boolean>,
) {
    // The new value is stored first so later readers such as hideOrShowAfterDelay see it.
    // Minimizing only updates isMaximize and leaves the visibility controller alone.
    isMaximize.value = isMaximizeUpdated

    // Show the full controls after maximizing
    if (isMaximizeUpdated) {
        visibilityController.updateLastPressedButtonTime(
            VisibilityState.Full(
                false
            )
        )
    }
}

suspend fun hideOrShowAfterDelay(
    visibilityController: MobilePlayerVisibilityController,
    isMaximize: MutableState<Boolean>,
) {
    // The state is chosen after the 400 ms wait, so it reflects isMaximize at that moment. If the
    // coroutine is cancelled during the delay, nothing is set.
    delay(400L)
    visibilityController.updateLastPressedButtonTime(
        if (isMaximize.value) {
            VisibilityState.Full(
                false
            )
        } else {
            VisibilityState.Minimize(
                false
            )
        }
    )
}
