/*
 * Holds one banner: its bundle id, sort order, per-device image URLs, link, prices and the
 * optional content it points to.
 */
package com.tordanor.android.base_core.domain.media

import com.tordanor.android.base_core.domain.BaseNameEntity
import com.tordanor.android.base_core.domain.content_set.PriceSettings

data class BannersContentEntity(
        val bannerBundleId: Int,
        val sortOrder: Int,
        val contentType: String?,
        val resourceType: String?,
        val mobileBannerUrl: String?,
        val tabletBannerUrl: String?,
        val tvBannerUrl: String?,
        var content: BaseNameEntity?,
        val link: String?,
        val externalId: String?,
        val priceSettings: List<PriceSettings>?
) : BaseNameEntity {
        /**
         * Reuses the banner bundle id as the BaseNameEntity id.
         */
        override val id: Int
                get() = bannerBundleId
        /**
         * Read from the attached content, so it is null whenever content is null.
         */
        override val name: String?
                get() = content?.name
}
