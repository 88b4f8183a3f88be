/*
 * Called when an ad starts. It builds an AdsData record and hands it to playerStateProvider on the
 * main dispatcher, marking the ad non-skippable for the full adsDuration.
 */
package com.tordanor.media_ui.players.exo_media3

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tv.zenmetor.smartlib.ad.AdBreakData
import tv.zenmetor.smartlib.ad.AdData

internal suspend fun ExoPlayerMedia3.onAdBegin(adData: AdData?, index: Int, adBreakData: AdBreakData?, adsDuration: Long) {
    withContext(Dispatchers.Main) {
        // adsCount falls back to 0 when the break or its ad list is null. startPosition falls back
        // to the player's current position.
        val adsData = AdsData(
            index = index,
            adsCount = adBreakData?.ads?.size ?: 0,
            adsSkipType = AdsSkipType.NonSkippable(adsDuration = adsDuration),
            startPosition = adData?.startPosition ?: getCurrentPosition(),
            duration = adsDuration,
        )
        playerStateProvider.updateCurrentAdsData(adsData)
    }
}
