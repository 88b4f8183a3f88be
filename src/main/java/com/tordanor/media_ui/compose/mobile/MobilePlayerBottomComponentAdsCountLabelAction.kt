/*
 * Sets the ad counter label to a localized "current of total" string, and the position is shown
 * one-based.
 */
package com.tordanor.media_ui.compose.mobile

import androidx.compose.runtime.MutableState

import com.net11tvplayer.android.R
import com.tordanor.android.base_ui.compose.common.AppLocalizator
import com.tordanor.media_ui.players.exo_media3.AdsData

import kotlinx.coroutines.CoroutineScope

class MobilePlayerBottomComponentAdsCountLabelAction(
    private val localizator: AppLocalizator,
    private val adsData: AdsData,
    private val labelText: MutableState<String>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val iNextIndex = (adsData.index + 1).toString()

        // When adsCount is null, the total falls back to the current one-based position; for
        // example, index 2 gives "3" for both arguments.
        val maxCountAds = adsData.adsCount ?: (adsData.index + 1)
        labelText.value =
            localizator.translateStringRes(
                R.string.ad_current_of_amount,
                iNextIndex, maxCountAds.toString(),
            )
    }
}
