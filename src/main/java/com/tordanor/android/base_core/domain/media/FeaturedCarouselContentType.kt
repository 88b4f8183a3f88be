/*
 * Maps each carousel content kind to its lowercase, snake_case string value.
 */
package com.tordanor.android.base_core.domain.media

enum class FeaturedCarouselContentType(var value: String) {
    VOD("vod"),
    TV_SHOW("tv_show"),
    TV_CHANNEL("tv_channel")
}
