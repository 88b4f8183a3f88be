/*
 * Forwards SmartLib ad events to ExoPlayerMedia3 by launching each call on the player's scope, so
 * the SDK callback returns without waiting. Ad start and break end are passed straight through.
 * Skippable events are turned into AdsData and pushed to playerStateProvider on the Main
 * dispatcher, and break start and ad end are ignored.
 */
package com.tordanor.media_ui.players.exo_media3

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tv.zenmetor.smartlib.ad.AdBreakData
import tv.zenmetor.smartlib.ad.AdData
import tv.zenmetor.smartlib.ad.AdManager

internal class SmartLibAdsListener(private val exoPlayer: ExoPlayerMedia3) : AdManager.AdEventsListener {
    override fun onAdBegin(adData: AdData?, adBreakData: AdBreakData?) {
        // With null adData, a duration of 0 and an index of 0 are forwarded while adData itself
        // stays null.
        val totalDuration = adData?.duration ?: 0L
        val adIndex = adData?.index ?: 0
        exoPlayer.scope.launch {
            exoPlayer.onAdBegin(adData, adIndex, adBreakData, totalDuration)
        }
    }

    override fun onAdBreakEnd(adBreakData: AdBreakData?) {
        exoPlayer.scope.launch {
            exoPlayer.onAdBreakEnd()
        }
    }

    override fun onAdBreakBegin(adBreak: AdBreakData?) {}

    override fun onAdEnd(adData: AdData?, adBreakData: AdBreakData?) {}

    override fun onAdSkippable(adData: AdData?, breakData: AdBreakData?, skipOffset: Long, breakRemaining: Long, breakPosition: Long) {
        // adCount holds the ad's duration, while adsCount is the number of ads in the break.
        val adCount = adData?.duration ?: 0L
        val adIndex = adData?.index ?: 0
        val adsCount = breakData?.ads?.size ?: 0
        val breakRemainingVal = breakRemaining
        val skipOffsetVal = skipOffset
        exoPlayer.scope.launch {
            withContext(Dispatchers.Main) {
                // Uses the ad's start position when present and otherwise reads the player
                // position, which is done on Main.
                val currentPosition = adData?.startPosition ?: exoPlayer.getCurrentPosition()
                val timeToSkippable = skipOffsetVal - currentPosition

                // For example, skipOffset 5000, position 0, duration 15000 and breakRemaining
                // 30000 gives Skippable(15000, 5000, 30000). With breakRemaining 10000 the result
                // is NonSkippable(15000). timeToSkippable goes negative once the position passes
                // the offset.
                val skipType = if (skipOffsetVal < breakRemainingVal && adCount + currentPosition <= breakRemainingVal) {
                    AdsSkipType.Skippable(adCount, timeToSkippable, breakRemainingVal)
                } else {
                    AdsSkipType.NonSkippable(adCount)
                }
                exoPlayer.playerStateProvider.updateCurrentAdsData(
                    AdsData(adIndex, adsCount, skipType, currentPosition, adCount)
                )
            }
        }
    }
}
