/*
 * Wraps an ads count label as a composable function object, choosing MobilePlayerAdsCountLabel or
 * StbPlayerAdsCountLabel from an integer selector.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.runtime.Composable
import com.tordanor.media_ui.compose.stb.player_ui.bottom_controls.StbPlayerAdsCountLabel
import com.tordanor.media_ui.players.exo_media3.AdsData

private class MobilePlayerAdsCountLabelLambda(private val data: AdsData, private val classId: Int) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Zero selects the mobile label; any other value falls through to the Stb label.
        when (this.classId) {
            0 -> MobilePlayerAdsCountLabel(data)
            else -> StbPlayerAdsCountLabel(data)
        }
    }
}
