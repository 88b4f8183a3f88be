/*
 * Describes one ad by its index, optional ad count, skip type, start position and duration.
 * Equality and hashing cover every one of these fields plus the derived end position.
 */
package com.tordanor.media_ui.players.exo_media3

class AdsData(
    val index: Int,
    val adsCount: Int?,
    val adsSkipType: AdsSkipType,
    val startPosition: Long,
    val duration: Long,
) {
    /**
     * Computed once at construction, so a start of 5000 and a duration of 15000 give 20000.
     */
    val endPosition = startPosition + duration

    /**
     * Folds the same fields that equals compares, using 0 for a null adsCount, so equal instances
     * hash alike.
     */
    override fun hashCode(): Int {
        var result = index.hashCode()
        result = 31 * result + (adsCount?.hashCode() ?: 0)
        result = 31 * result + adsSkipType.hashCode()
        result = 31 * result + startPosition.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + endPosition.hashCode()
        return result
    }

    override fun toString(): String {
        return "AdsData(index=$index, adsCount=$adsCount, adsSkipType=$adsSkipType, startPosition=$startPosition, duration=$duration, endPosition=$endPosition)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AdsData) {
            return false
        }
        if (index != other.index) {
            return false
        }
        if (adsCount != other.adsCount) {
            return false
        }
        if (adsSkipType != other.adsSkipType) {
            return false
        }
        if (startPosition != other.startPosition) {
            return false
        }
        if (duration != other.duration) {
            return false
        }
        // endPosition is derived from startPosition and duration, so once those match this check
        // always passes.
        return endPosition == other.endPosition
    }
}
