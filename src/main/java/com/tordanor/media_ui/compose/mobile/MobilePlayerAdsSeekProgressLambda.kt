/*
 * Computes the remaining share of an ad's non-skippable time, reading elapsed time from observable
 * long state on each call.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.runtime.MutableLongState
import com.tordanor.media_ui.players.exo_media3.AdsSkipType

private class MobilePlayerAdsSeekProgressLambda(
    private val skippable: AdsSkipType.Skippable,
    private val elapsedState: MutableLongState,
) : () -> Float {
    override fun invoke(): Float {
        val elapsedTime = elapsedState.longValue.toFloat()
        // For example, 2000 elapsed against a nonSkippableTime of 5000 gives 1 - 0.4 = 0.6.
        return 1.0f - (elapsedTime / skippable.nonSkippableTime.toFloat())
    }
}
