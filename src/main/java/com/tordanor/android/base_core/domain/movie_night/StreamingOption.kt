/*
 * Holds one way to watch a title: service, access type, links, tracks, price, and an availability
 * window whose end may be absent.
 */
package com.tordanor.android.base_core.domain.movie_night

data class StreamingOption(
        val service: Service,
        val type: StreamingType,
        val addon: Addon?,
        val link: String,
        val videoLink: String?,
        val quality: String?,
        val audios: List<Audio>,
        val subtitles: List<Subtitle>,
        val price: Price?,
        val expiresSoon: Boolean,
        val expiresOn: Long?,
        val availableSince: Long
)
