/*
 * Waits 150 ms, sets the timer's visibility flag, and then collects the seek controller's bar
 * state. The collector it builds gets the skip data, the finish callback, the remaining-time
 * holder and the same visibility flag.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.foundation.text.CoreTextFieldCollector
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

import com.tordanor.media_ui.compose.mobile.controllers.MobilePlayerStateHandler
import com.tordanor.media_ui.players.exo_media3.AdsSkipType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class MobilePlayerBottomComponentAdsCircularTimerAction(
    private val playerStateHandler: MobilePlayerStateHandler,
    private val isVisible: MutableState<Boolean>,
    private val skippableAdsData: AdsSkipType.Skippable,
    private val onTimerFinished: () -> Unit,
    private val remainingTime: MutableLongState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // The pause comes before the flag is set, so the timer appears only afterwards; if the
        // coroutine is cancelled during the pause, isVisible is left unchanged.
        delay(150L)
        isVisible.value = true
        // collect suspends until the flow completes or the calling coroutine is cancelled, so
        // invoke normally does not return while it runs.
        playerStateHandler.seekStateController.barState.collect(
            CoreTextFieldCollector(
                1,
                skippableAdsData,
                onTimerFinished,
                remainingTime,
                isVisible,
            ),
        )
    }
}
