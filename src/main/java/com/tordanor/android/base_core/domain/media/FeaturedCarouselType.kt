/*
 * Names the three kinds of featured carousel: VOD, TV show and TV channel.
 */
package com.tordanor.android.base_core.domain.media

enum class FeaturedCarouselType {
    VOD,
    TV_SHOW,
    TV_CHANNEL
}
