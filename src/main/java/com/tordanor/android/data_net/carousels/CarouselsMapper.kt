/*
 * Converts one featured-carousel network response into a domain FeaturesContentDTO. The type
 * string is matched twice, once for the carousel type and once to pick which nested payload of
 * each item to convert, so both matches must list the same strings.
 */
package com.tordanor.android.data_net.carousels

import com.tordanor.android.base_core.domain.FeaturesContentDTO
import com.tordanor.android.base_core.domain.media.FeaturedCarouselContentEntity
import com.tordanor.android.base_core.domain.media.FeaturedCarouselType
import com.tordanor.android.data_net.tv.entity.transform
import com.tordanor.android.data_net.vods.transformToMovie
import com.tordanor.android.data_net.vods.transformToTvShow

fun FeaturedCarouselsResponse.transformToFeaturedCarouselContentEntities(): FeaturesContentDTO {
    // Matching is exact and case-sensitive, so any other spelling lands in the else branch.
    val carouselType = when (type) {
        "TV_CHANNEL" -> FeaturedCarouselType.TV_CHANNEL
        "VOD" -> FeaturedCarouselType.VOD
        "TV_SHOW" -> FeaturedCarouselType.TV_SHOW
        else -> FeaturedCarouselType.TV_SHOW
    }
    // Unknown types fall back to TV_SHOW but carry no content
    val carousels: List<FeaturedCarouselContentEntity> = when (type) {
        "TV_CHANNEL" -> {
            // Only the channel payload is read here; a missing channel yields an entity whose
            // content is null, and any vod or tvShow field on the item is ignored.
            content.map {
                FeaturedCarouselContentEntity(
                    id,
                    it.contentItemId,
                    it.contentType,
                    it.order,
                    it.channel?.transform()
                )
            }
        }
        "VOD" -> {
            content.map {
                FeaturedCarouselContentEntity(
                    id,
                    it.contentItemId,
                    it.contentType,
                    it.order,
                    it.movie?.transformToMovie()
                )
            }
        }
        "TV_SHOW" -> {
            content.map {
                FeaturedCarouselContentEntity(
                    id,
                    it.contentItemId,
                    it.contentType,
                    it.order,
                    it.tvShow?.transformToTvShow()
                )
            }
        }
        else -> emptyList()
    }
    // A null enabled flag counts as enabled.
    return FeaturesContentDTO(carouselType, isEnabledOnModulePage ?: true, carousels)
}
