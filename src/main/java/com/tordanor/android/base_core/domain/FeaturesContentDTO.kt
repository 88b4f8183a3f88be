/*
 * Featured carousel entries of one carousel type, with a flag saying whether they are enabled on
 * the module page.
 */
package com.tordanor.android.base_core.domain

import com.tordanor.android.base_core.domain.media.FeaturedCarouselContentEntity
import com.tordanor.android.base_core.domain.media.FeaturedCarouselType

data class FeaturesContentDTO(
    val type: FeaturedCarouselType,
    val isEnabledOnModulePage: Boolean,
    val content: List<FeaturedCarouselContentEntity>
)
