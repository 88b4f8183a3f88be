package com.tordanor.media_ui.players.exo_media3

/**
 * Whether the ad that plays can be skipped.
 */
sealed class AdsSkipType {
    abstract val adsDuration: Long

    /**
     * An ad that can be skipped, described by its duration, its non-skippable time and its end time.
     * Equal only when all three longs match exactly.
     */
    data class Skippable(
        override val adsDuration: Long,
        val nonSkippableTime: Long,
        val adEndTime: Long,
    ) : AdsSkipType()

    /**
     * An ad that cannot be skipped. Equality and hash use only adsDuration, so two instances with the
     * same duration compare equal.
     */
    data class NonSkippable(override val adsDuration: Long) : AdsSkipType()
}
