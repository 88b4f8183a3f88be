/*
 * A closed set of reasons why content playback starts, where each case carries a fixed string in
 * reason.
 */
package com.tordanor.android.base_core.domain.analytics

sealed class ContentPlayReason(val reason: String) {
    object UserPlay : ContentPlayReason("userPlay")
    object AutoPlay : ContentPlayReason("autoPlay")
    object UserPip : ContentPlayReason("userPip")
    object UserCast : ContentPlayReason("userCast")
    object UserClick : ContentPlayReason("userClick")
    object ChangeAudio : ContentPlayReason("changeAudio")
    /**
     * This is the only data case here: quality defaults to null, and two instances are equal only
     * when their quality values match.
     */
    data class ChangeBitrate(val quality: String? = null) : ContentPlayReason("changeBitrate")
    object AdvertisingStop : ContentPlayReason("advertisingStop")
    object UserMove : ContentPlayReason("userMove")
    object BufferFull : ContentPlayReason("bufferFull")
}
