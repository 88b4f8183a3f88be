/*
 * Stores video quality and the Dolby on/off flag separately for cellular and Wi-Fi.
 */
package com.tordanor.android.base_core.domain.media.tordanor_media

data class SavedVideoAudioParams(
    val cellularVideoQuality: VideoResolutions,
    val wifiVideoQuality: VideoResolutions,
    val cellularDolbyActive: Boolean,
    val wifiDolbyActive: Boolean,
)
