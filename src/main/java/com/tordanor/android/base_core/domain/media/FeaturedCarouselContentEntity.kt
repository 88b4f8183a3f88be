/*
 * Ties one content item, its type string and optional order to a featured carousel record.
 */
package com.tordanor.android.base_core.domain.media

import com.tordanor.android.base_core.domain.BaseNameEntity

data class FeaturedCarouselContentEntity(
        val featuredCarouselDtoId: Int,
        val contentItemId: Int,
        val contentType: String?,
        val order: Int?,
        val baseNameEntity: BaseNameEntity?
)
