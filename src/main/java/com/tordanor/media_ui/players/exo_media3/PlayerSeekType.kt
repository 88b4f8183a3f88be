package com.tordanor.media_ui.players.exo_media3

/**
 * A seek that the player is asked for.
 */
sealed class PlayerSeekType {

    /**
     * A seek request to a fixed position. The position is an int, unlike the long ad times, and
     * equality compares only that value.
     */
    data class SeekToPosition(val position: Int) : PlayerSeekType()

    /**
     * A seek request to the end of an ad. Equality and hash use only adsEndTime, so equal end times
     * mean equal requests.
     */
    data class AdsSkipSeek(val adsEndTime: Long) : PlayerSeekType()
}
