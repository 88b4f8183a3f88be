/*
 * A closed set of reasons why content playback stops, with a fixed reason string for each case;
 * two of the cases also carry extra data.
 */
package com.tordanor.android.base_core.domain.analytics

sealed class ContentStopReason(val reason: String) {
    object StreamEnd : ContentStopReason("streamEnd")
    object StreamError : ContentStopReason("streamError")
    object UserPause : ContentStopReason("userPause")
    object UserCast : ContentStopReason("userCast")
    object UserClick : ContentStopReason("userClick")
    object UserBack : ContentStopReason("userBack")
    object ChangeAudio : ContentStopReason("changeAudio")
    data class ChangeBitrate(val quality: String? = null) : ContentStopReason("changeBitrate")
    object AdvertisingStart : ContentStopReason("advertisingStart")
    /**
     * stopPosition is required here, unlike the optional quality in ChangeBitrate, and the reason
     * string stays userMove whatever the position is.
     */
    data class UserMove(val stopPosition: Long) : ContentStopReason("userMove")
    object StreamBuffering : ContentStopReason("streamBuffering")
}
