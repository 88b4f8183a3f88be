/*
 * Converts one network banner into the domain BannersContentEntity, picking the nested content
 * conversion from the banner's content type string. A single extension function does all the work.
 * It reads the receiver's fields, runs one of the content transforms defined on the content
 * object, and maps the price settings through the transform function imported from content_sets.
 * The function keeps no state of its own between calls, so each banner is converted on its own.
 */
package com.tordanor.android.data_net.banners

import com.tordanor.android.base_core.domain.media.BannersContentEntity
import com.tordanor.android.data_net.content_sets.transform

/**
 * Maps one banner from the network model to the domain entity. Bundle id, sort order, type,
 * resource type, the three banner URLs and the link are copied unchanged for every content type.
 * When content is null, the content, externalId and priceSettings fields are all null,
 * whatever the type.
 */
fun BannersContent.transformToBannersContentEntities(): BannersContentEntity {

    // The string match is exact and case-sensitive, and it picks the content transform: TV_CHANNEL
    // uses transformToChannel and TV_CATEGORY uses transformToTVCategory. VOD_CATEGORY and
    // VOD_SUBCATEGORY share transformToMovieCategory, while VOD uses transformToMovie. TV_SHOW
    // uses transformToTvShow, and TV_SHOW_CATEGORY and TV_SHOW_SUBCATEGORY share
    // transformToTvShowCategory. Any other value, such as "vod", falls to else, where content is
    // null but externalId and priceSettings are still filled. Only TV_CHANNEL reads
    // content.externalId. The other branches take the externalId of the contentSet in the first
    // price setting. For VOD with priceSettings [a, b] that is a's, and an empty list gives null.
    return when (contentType) {
        "TV_CHANNEL" -> BannersContentEntity(
            bannerBundleId = bannerBundleId,
            sortOrder = sortOrder,
            contentType = contentType,
            resourceType = resourceType,
            mobileBannerUrl = mobileBannerUrl,
            tabletBannerUrl = tabletBannerUrl,
            tvBannerUrl = tvBannerUrl,
            content = content?.let { it.transformToChannel() },
            link = link,
            externalId = content?.externalId,
            priceSettings = content?.priceSettings?.let { it.transform() })
        "TV_CATEGORY" -> BannersContentEntity(
            bannerBundleId = bannerBundleId,
            sortOrder = sortOrder,
            contentType = contentType,
            resourceType = resourceType,
            mobileBannerUrl = mobileBannerUrl,
            tabletBannerUrl = tabletBannerUrl,
            tvBannerUrl = tvBannerUrl,
            content = content?.let { it.transformToTVCategory() },
            link = link,
            externalId = content?.priceSettings?.firstOrNull()?.contentSet?.externalId,
            priceSettings = content?.priceSettings?.let { it.transform() })
        "VOD_CATEGORY" -> BannersContentEntity(
            bannerBundleId = bannerBundleId,
            sortOrder = sortOrder,
            contentType = contentType,
            resourceType = resourceType,
            mobileBannerUrl = mobileBannerUrl,
            tabletBannerUrl = tabletBannerUrl,
            tvBannerUrl = tvBannerUrl,
            content = content?.let { it.transformToMovieCategory() },
            link = link,
            externalId = content?.priceSettings?.firstOrNull()?.contentSet?.externalId,
            priceSettings = content?.priceSettings?.let { it.transform() })
        "VOD" -> BannersContentEntity(
            bannerBundleId = bannerBundleId,
            sortOrder = sortOrder,
            contentType = contentType,
            resourceType = resourceType,
            mobileBannerUrl = mobileBannerUrl,
            tabletBannerUrl = tabletBannerUrl,
            tvBannerUrl = tvBannerUrl,
            content = content?.let { it.transformToMovie() },
            link = link,
            externalId = content?.priceSettings?.firstOrNull()?.contentSet?.externalId,
            priceSettings = content?.priceSettings?.let { it.transform() })
        "VOD_SUBCATEGORY" -> BannersContentEntity(
            bannerBundleId = bannerBundleId,
            sortOrder = sortOrder,
            contentType = contentType,
            resourceType = resourceType,
            mobileBannerUrl = mobileBannerUrl,
            tabletBannerUrl = tabletBannerUrl,
            tvBannerUrl = tvBannerUrl,
            content = content?.let { it.transformToMovieCategory() },
            link = link,
            externalId = content?.priceSettings?.firstOrNull()?.contentSet?.externalId,
            priceSettings = content?.priceSettings?.let { it.transform() })
        "TV_SHOW" -> BannersContentEntity(
            bannerBundleId = bannerBundleId,
            sortOrder = sortOrder,
            contentType = contentType,
            resourceType = resourceType,
            mobileBannerUrl = mobileBannerUrl,
            tabletBannerUrl = tabletBannerUrl,
            tvBannerUrl = tvBannerUrl,
            content = content?.let { it.transformToTvShow() },
            link = link,
            externalId = content?.priceSettings?.firstOrNull()?.contentSet?.externalId,
            priceSettings = content?.priceSettings?.let { it.transform() })
        "TV_SHOW_CATEGORY" -> BannersContentEntity(
            bannerBundleId = bannerBundleId,
            sortOrder = sortOrder,
            contentType = contentType,
            resourceType = resourceType,
            mobileBannerUrl = mobileBannerUrl,
            tabletBannerUrl = tabletBannerUrl,
            tvBannerUrl = tvBannerUrl,
            content = content?.let { it.transformToTvShowCategory() },
            link = link,
            externalId = content?.priceSettings?.firstOrNull()?.contentSet?.externalId,
            priceSettings = content?.priceSettings?.let { it.transform() })
        "TV_SHOW_SUBCATEGORY" -> BannersContentEntity(
            bannerBundleId = bannerBundleId,
            sortOrder = sortOrder,
            contentType = contentType,
            resourceType = resourceType,
            mobileBannerUrl = mobileBannerUrl,
            tabletBannerUrl = tabletBannerUrl,
            tvBannerUrl = tvBannerUrl,
            content = content?.let { it.transformToTvShowCategory() },
            link = link,
            externalId = content?.priceSettings?.firstOrNull()?.contentSet?.externalId,
            priceSettings = content?.priceSettings?.let { it.transform() })
        else -> BannersContentEntity(
            bannerBundleId = bannerBundleId,
            sortOrder = sortOrder,
            contentType = contentType,
            resourceType = resourceType,
            mobileBannerUrl = mobileBannerUrl,
            tabletBannerUrl = tabletBannerUrl,
            tvBannerUrl = tvBannerUrl,
            content = null,
            link = link,
            externalId = content?.priceSettings?.firstOrNull()?.contentSet?.externalId,
            priceSettings = content?.priceSettings?.let { it.transform() })
    }
}
