/*
 * Value holder for per-network video quality strings and Dolby flags, cell and wifi, with
 * equality, hashing and text built over all four fields.
 */
package com.tordanor.android.settings_core.entity

class VideoAudioSettings(
    val videoQualityCell: String?,
    val videoQualityWifi: String?,
    val isDolbyCell: Boolean,
    val isDolbyWifi: Boolean
) {
    override fun toString(): String {
        return "VideoAudioSettings(videoQualityCell=$videoQualityCell, videoQualityWifi=$videoQualityWifi, isDolbyCell=$isDolbyCell, isDolbyWifi=$isDolbyWifi)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VideoAudioSettings) return false

        if (videoQualityCell != other.videoQualityCell) return false
        if (videoQualityWifi != other.videoQualityWifi) return false
        if (isDolbyCell != other.isDolbyCell) return false
        if (isDolbyWifi != other.isDolbyWifi) return false

        return true
    }

    override fun hashCode(): Int {
        // Null strings count as 0 and Booleans hash as 1231 for true or 1237 for false, so all
        // null and both false gives 1237*31+1237 = 39584.
        var result = videoQualityCell?.hashCode() ?: 0
        result = 31 * result + (videoQualityWifi?.hashCode() ?: 0)
        result = 31 * result + isDolbyCell.hashCode()
        result = 31 * result + isDolbyWifi.hashCode()
        return result
    }
}
