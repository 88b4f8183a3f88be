/*
 * Value holder for two nullable video quality strings, one for cell and one for wifi, with
 * equality, hashing and text built field by field over both.
 */
package com.tordanor.android.settings_core.entity

class MobileVideoQualitySettings(val videoQualityCell: String?, val videoQualityWifi: String?) {

    override fun toString(): String {
        return "MobileVideoQualitySettings(videoQualityCell=$videoQualityCell, videoQualityWifi=$videoQualityWifi)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MobileVideoQualitySettings) return false

        if (videoQualityCell != other.videoQualityCell) return false
        if (videoQualityWifi != other.videoQualityWifi) return false

        return true
    }

    override fun hashCode(): Int {
        // A null field counts as 0, so with both null the hash is 0, and with only the cell value
        // null it equals the wifi string's hash.
        var result = videoQualityCell?.hashCode() ?: 0
        result = 31 * result + (videoQualityWifi?.hashCode() ?: 0)
        return result
    }
}
